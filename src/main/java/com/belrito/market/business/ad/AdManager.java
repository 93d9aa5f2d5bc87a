package com.belrito.market.business.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.belrito.market.bean.AdBean;
import com.belrito.market.business.ad.customnative.CustomNativeAdView;
import com.belrito.market.business.ad.facebook.FacebookNativeAd;
import com.belrito.market.business.ad.inmobinative.InMobiNativeAdView;
import com.belrito.market.business.ad.mopub.MoPubNativeAd;

import java.util.List;

/**
 * Fills one ad slot from the server's list of AdBeans. The beans are tried in order, each handed
 * to the wrapper of its adSource; the first one that loads fills the container, and the callback
 * hears onAdFailed only when none of them did.
 */
public class AdManager {

    /**
     * adSource values of the ad networks; any other value is a self-built ad (AdBean.custom).
     */
    public static final int SOURCE_FACEBOOK = 2;
    public static final int SOURCE_MOPUB = 7;
    public static final int SOURCE_INMOBI = 8;

    private static AdManager instance;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    private AdManager() {
    }

    /**
     * @param style the layout style code handed to each wrapper (see CustomNativeAdView and
     *              MoPubNativeAd for the layouts it picks)
     */
    public void loadAdList(Context context, List<AdBean> ads, ViewGroup container, int style, AdCallback callback) {
        loadAt(context, ads, 0, container, style, callback);
    }

    private void loadAt(final Context context, final List<AdBean> ads, final int index,
                        final ViewGroup container, final int style, final AdCallback callback) {
        if (ads == null || index >= ads.size()) {
            if (callback != null) {
                callback.onAdFailed();
            }
            return;
        }
        AdBean ad = ads.get(index);
        // Each wrapper reports here; a failure moves on to the next bean of the list.
        AdCallback next = new AdCallback() {
            @Override
            public void onAdLoaded() {
                if (callback != null) {
                    callback.onAdLoaded();
                }
            }

            @Override
            public void onAdFailed() {
                loadAt(context, ads, index + 1, container, style, callback);
            }

            @Override
            public void onAdClicked() {
                if (callback != null) {
                    callback.onAdClicked();
                }
            }

            @Override
            public void onAdClosed() {
                if (callback != null) {
                    callback.onAdClosed();
                }
            }
        };
        if (ad == null) {
            next.onAdFailed();
            return;
        }
        switch (ad.adSource) {
            case SOURCE_FACEBOOK:
                FacebookNativeAd facebookAd = new FacebookNativeAd(context, style, ad.adId, container);
                facebookAd.setListener(next);
                facebookAd.load();
                break;
            case SOURCE_MOPUB:
                MoPubNativeAd moPubAd = new MoPubNativeAd(context, style, ad.adId, container);
                moPubAd.setListener(next);
                moPubAd.load();
                break;
            case SOURCE_INMOBI:
                InMobiNativeAdView inMobiAd = new InMobiNativeAdView(context, style, ad.adId, container);
                inMobiAd.setListener(next);
                inMobiAd.load();
                break;
            default:
                if (ad.custom == null) {
                    next.onAdFailed();
                } else {
                    CustomNativeAdView customAd = new CustomNativeAdView(context, style, ad.custom, container);
                    customAd.setListener(next);
                    customAd.load();
                }
                break;
        }
    }
}

/*
 * Loads one MoPub native ad for a placement, draws it with a static renderer into a layout chosen
 * by adFormat, and puts it into the host container, reporting results to an AdCallback. load()
 * builds a ViewBinder whose layout and ids match what inflateAdView later inflates. MoPubNative
 * then calls onNativeLoad or onNativeFail, and clicks on the shown ad arrive in onClick. The
 * API-level failure in load() calls the listener right away, so setListener has to come first for
 * that case to be reported.
 */
package com.belrito.market.business.ad.mopub;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.ViewBinder;
import com.belrito.market.R;
import com.belrito.market.business.ad.AdCallback;

public class MoPubNativeAd implements MoPubNative.MoPubNativeNetworkListener, NativeAd.MoPubNativeEventListener {
    private ViewGroup container;
    private Context context;
    private String placementId;
    /**
     * Chooses the layout in both buildViewBinder and inflateAdView; the two switches use the same
     * grouping.
     */
    private int adFormat = 0;
    private AdCallback listener;

    public MoPubNativeAd(Context context, int adFormat, String placementId, ViewGroup container) {
        this.context = context;
        this.placementId = placementId;
        this.container = container;
        this.adFormat = adFormat;
    }


    /**
     * 开始加载原生广告
     */
    public void load() {
        // Below API 17, the listener gets onAdFailed at once. A null or empty placement id sends
        // no request and triggers no callback. Exceptions while starting the request are printed
        // and reported as onAdFailed.
        if (Build.VERSION.SDK_INT < 17) {
            if (listener != null) {
                listener.onAdFailed();
            }
        } else {
            try {
                if (!TextUtils.isEmpty(placementId)) {
                    if (adFormat == 9) {
                        loadUnsupported();
                    } else {
                        loadSingleAd();
                    }
                }
            } catch (Exception e) {
                if (listener != null) {
                    listener.onAdFailed();
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置加载广告回调监听
     */
    public void setListener(AdCallback listener) {
        this.listener = listener;
    }

    public Context getContext() {
        return container != null ? container.getContext().getApplicationContext() : context;
    }

    /**
     * 加载单条广告
     */
    private void loadSingleAd() {
        // The renderer fills the view inflated in onNativeLoad by the binder's ids, so those ids
        // must exist in that layout.
        ViewBinder viewBinder = buildViewBinder();
        MoPubStaticNativeAdRenderer adRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
        MoPubNative moPubNative = new MoPubNative(context, placementId, this);
        // Set up how you would like to render static native ads
        // with MoPubStaticNativeAdRenderer
        moPubNative.registerAdRenderer(adRenderer);
        // The request is sent only after the renderer is registered, so the loaded ad has a
        // renderer to draw with.
        moPubNative.makeRequest();
        Log.e("Mopub", "Mopub loadSingleAd..." + placementId);
    }

    /**
     * 以列表形式显示的广告,mopub暂不支持
     */
    private void loadUnsupported() {

    }

    /**
     * Maps adFormat to a layout and to the ids MoPub fills: 4, 6 and 7 use the list layout (7 the
     * card variant), 3 and 8 the card or large layout, 5 the picture layout, and any other value
     * the banner. Only the card, large and picture layouts bind a main image (ad_pic), and the
     * banner binds no body text. A change to one branch needs the same change in inflateAdView.
     */
    private ViewBinder buildViewBinder() {
        ViewBinder vb = null;
        switch (adFormat) {
            case 4:
            case 6:
            case 7:
                int layout1;
                if (adFormat == 7) {
                    layout1 = R.layout.ad_native_list_card_style;
                } else {
                    layout1 = R.layout.ad_native_list_style;
                }
                vb = new ViewBinder.Builder(layout1)
                        .iconImageId(R.id.native_image)
                        .titleId(R.id.ad_title)
                        .textId(R.id.ad_text)
                        .callToActionId(R.id.ad_action)
                        .build();
                break;
            case 3:
            case 8:
                int layout2;
                if (adFormat == 3) {
                    layout2 = R.layout.ad_native_card_style;
                } else {
                    layout2 = R.layout.ad_native_large_style;
                }
                vb = new ViewBinder.Builder(layout2)
                        .mainImageId(R.id.ad_pic)
                        .iconImageId(R.id.ad_icon)
                        .titleId(R.id.ad_name)
                        .textId(R.id.ad_text)
                        .callToActionId(R.id.ad_action)
                        .build();
                break;
            case 5:
                vb = new ViewBinder.Builder(R.layout.ad_native_picture_style)
                        .mainImageId(R.id.ad_pic)
                        .iconImageId(R.id.ad_icon)
                        .titleId(R.id.ad_name)
                        .textId(R.id.ad_text)
                        .callToActionId(R.id.ad_action)
                        .build();
                break;
            default:
                vb = new ViewBinder.Builder(R.layout.ad_native_banner_style)
                        .iconImageId(R.id.ad_icon)
                        .titleId(R.id.ad_name)
                        .callToActionId(R.id.ad_action)
                        .build();
                break;
        }
        return vb;
    }

    /**
     * Inflates, without attaching, the layout that buildViewBinder picked for the same adFormat;
     * it returns null only for a null ad.
     */
    private View inflateAdView(NativeAd nativeAd) {
        View view = null;
        if (nativeAd != null) {
            switch (adFormat) {
                case 4:
                case 6:
                case 7:
                    int layout1;
                    if (adFormat == 7) {
                        layout1 = R.layout.ad_native_list_card_style;
                    } else {
                        layout1 = R.layout.ad_native_list_style;
                    }
                    view = View.inflate(context, layout1, null);
                    break;
                case 3:
                case 8:
                    int layout2;
                    if (adFormat == 3) {
                        layout2 = R.layout.ad_native_card_style;
                    } else {
                        layout2 = R.layout.ad_native_large_style;
                    }
                    view = View.inflate(context, layout2, null);
                    break;
                case 5:
                    view = View.inflate(context, R.layout.ad_native_picture_style, null);
                    break;
                default:
                    view = View.inflate(context, R.layout.ad_native_banner_style, null);
                    break;
            }
        }
        return view;
    }

    @Override
    public void onNativeLoad(NativeAd nativeAd) {
        // The event listener is set before the view is prepared, so impressions and clicks on it
        // reach onImpression and onClick.
        nativeAd.setMoPubNativeEventListener(this);
        View view = inflateAdView(nativeAd);
        if (view == null) {
            if (listener != null) {
                listener.onAdLoaded();
            }
        } else {
            // renderAdView fills the bound ids with the ad's assets, and prepare lets the SDK
            // track impressions and clicks on the view; both rely on the view coming from the
            // binder's layout.
            nativeAd.renderAdView(view);
            nativeAd.prepare(view);
            // Old children are removed so the container holds only this ad, sized to the full
            // width and its own height.
            container.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            container.addView(view, params);
            if (listener != null) {
                listener.onAdLoaded();
            }
            Log.e("Mopub", "==onAdLoaded==");
        }
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
        // Only the error code's name is logged; the listener gets a bare onAdFailed.
        if (listener != null) {
            listener.onAdFailed();
        }
        Log.e("Mopub", "==onNativeFail==" + errorCode.name());
    }

    @Override
    public void onImpression(View view) {

    }

    @Override
    public void onClick(View view) {
        // Clicks on the prepared view are passed on as onAdClicked.
        if (listener != null) {
            listener.onAdClicked();
        }
    }
}

/*
 * Requests a native ad from the InMobi SDK for a numeric placement id and, once the SDK reports
 * success, renders it into a layout chosen by style. load() calls loadSingleAd(), which creates an
 * InMobiNative with this object as its listener. The SDK then calls onAdLoadSucceeded, which
 * stores the ad, builds the view through createAdView (fed by the JSON parsed in
 * createNativeAdBean), binds it, makes taps report the click, swaps it into the container and
 * fires onAdLoaded. Load errors, a non-Activity context, SDK failures and rendering exceptions go
 * to onAdFailed, so setListener must come before load.
 */
package com.belrito.market.business.ad.inmobinative;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.belrito.market.R;
import com.belrito.market.bean.NativeAdBean;
import com.belrito.market.business.ad.AdCallback;

import org.json.JSONObject;

public class InMobiNativeAdView implements InMobiNative.NativeAdListener {
    private Context context;
    private InMobiNative inMobiNative;
    private String placementId;
    private ViewGroup container;
    private AdCallback listener;
    /**
     * Uses the same style-to-layout mapping as the custom ad view; the value 9 makes load()
     * request no ad at all.
     */
    private int adStyle = 0;

    public InMobiNativeAdView(Context context, int style, String placementId, ViewGroup container) {
        this.context = context;
        this.placementId = placementId;
        this.container = container;
        this.adStyle = style;
    }

    /**
     * An empty placement id does nothing and reports nothing. A non-numeric id makes
     * Long.parseLong throw, which is caught below and reported as a failure.
     */
    public void load(){
        try {
            if (!TextUtils.isEmpty(placementId)) {
                if (adStyle == 9) {
                    release();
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

    public void setListener(AdCallback listener) {
        this.listener = listener;
    }

    public Context getContext() {
        return container != null ? container.getContext().getApplicationContext() : context;
    }

    private void loadSingleAd() {
        // InMobiNative is built from an Activity here, so any other context fails at once without
        // a request.
        if (context instanceof Activity) {
            // The placement id string is parsed to a long, for example "1234" becomes 1234L; the
            // result arrives later through the NativeAdListener callbacks on this object.
            new InMobiNative((Activity) context, Long.parseLong(placementId), this).load();
            Log.e("InMobi", "InMobi loadSingleAd..." + placementId);
        } else {
            if (listener != null) {
                listener.onAdFailed();
            }
        }
    }

    private void release() {
    }

    /**
     * The parameter is only checked for null, because the content is read by createNativeAdBean
     * from the inMobiNative field, which must therefore be set first.
     */
    private View createAdView(InMobiNative nativeAd) {
        View view = null;
        if (nativeAd != null) {
            NativeAdBean ad = createNativeAdBean();
            switch (adStyle) {
                case 4:
                case 6:
                case 7:
                    view = View.inflate(context, adStyle == 7 ?
                            R.layout.ad_native_list_card_style : R.layout.ad_native_list_style, null);

                    ImageView adIconView = (ImageView) view.findViewById(R.id.native_image);
                    Glide.with(context).load(ad.getIconImageUrl()).centerCrop().placeholder(R.drawable.place_holder_small).crossFade().into(adIconView);

                    ((TextView) view.findViewById(R.id.ad_title)).setText(ad.getTitle());
                    ((TextView) view.findViewById(R.id.ad_action)).setText(ad.getCallToAction());
                    ((TextView) view.findViewById(R.id.ad_text)).setText(ad.getText());
                    break;
                case 5:
                    // 图片样式
                    view = View.inflate(context, R.layout.ad_native_picture_style, null);

                    ImageView icon = (ImageView) view.findViewById(R.id.ad_icon);
                    Glide.with(context).load(ad.getIconImageUrl()).centerCrop().placeholder(R.drawable.place_holder_small).crossFade().into(icon);

                    ((TextView) view.findViewById(R.id.ad_name)).setText(ad.getTitle());

                    ((TextView) view.findViewById(R.id.ad_text)).setText("      " + ad.getText());

                    ImageView adImg = (ImageView) view.findViewById(R.id.ad_pic);
                    Glide.with(context).load(ad.getMainImageUrl()).centerCrop().placeholder(R.drawable.place_holder_large).crossFade().into(adImg);

                    ((TextView) view.findViewById(R.id.ad_action)).setText(ad.getCallToAction());
                    break;
                case 3:
                case 8:
                    // 卡片样式
                    view = View.inflate(context, adStyle == 3 ?
                            R.layout.ad_native_card_style : R.layout.ad_native_large_style, null);

                    ImageView adIcon = (ImageView) view.findViewById(R.id.ad_icon);
                    Glide.with(context).load(ad.getIconImageUrl()).centerCrop().placeholder(R.drawable.place_holder_small).crossFade().into(adIcon);

                    ((TextView) view.findViewById(R.id.ad_name)).setText(ad.getTitle());
                    ((TextView) view.findViewById(R.id.ad_text)).setText(ad.getText());

                    ImageView pic = (ImageView) view.findViewById(R.id.ad_pic);
                    Glide.with(context).load(ad.getMainImageUrl()).centerCrop().placeholder(R.drawable.place_holder_large).crossFade().into(pic);

                    ((TextView) view.findViewById(R.id.ad_action)).setText(ad.getCallToAction());
                    break;
                default:
                    // 默认横幅样式
                    view = View.inflate(context, R.layout.ad_native_banner_style, null);

                    ImageView iconView = (ImageView) view.findViewById(R.id.ad_icon);
                    Glide.with(context).load(ad.getIconImageUrl()).centerCrop().placeholder(R.drawable.place_holder_small).crossFade().into(iconView);

                    ((TextView) view.findViewById(R.id.ad_name)).setText(ad.getTitle());
                    ((TextView) view.findViewById(R.id.ad_action)).setText(ad.getCallToAction());
                    break;
            }
        }

        return view;
    }

    @Override
    public void onAdLoadSucceeded(InMobiNative inMobiNative) {
        try {
            // Must be stored before createAdView runs, because createNativeAdBean parses this
            // field.
            this.inMobiNative = inMobiNative;
            View view = createAdView(this.inMobiNative);
            if (view == null) {
                if (listener != null) {
                    listener.onAdFailed();
                }
                return;
            }

            // Registers the inflated view with the SDK as the one showing this ad.
            InMobiNative.bind(view, this.inMobiNative);

            // Taps are forwarded to the stored ad object, which reports the click and opens the
            // landing page.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (InMobiNativeAdView.this.inMobiNative != null) {
                        InMobiNativeAdView.this.inMobiNative.reportAdClickAndOpenLandingPage(null);
                    }
                }
            });

            // Clearing first keeps exactly one ad in the container when a new ad arrives.
            container.removeAllViews();
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(view, lp2);
            if (listener != null) {
                listener.onAdLoaded();
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onAdFailed();
            }
        }

        // Logged on every call, whether rendering succeeded or failed.
        Log.e("InMobi", "==onAdLoaded==");
    }

    @Override
    public void onAdLoadFailed(InMobiNative nativeAd, InMobiAdRequestStatus inMobiAdRequestStatus) {
        // The listener is told first, and the SDK's status message is only logged.
        if (listener != null) {
            listener.onAdFailed();
        }

        Log.e("InMobi", "==onNativeFail==" + inMobiAdRequestStatus.getMessage());
    }

    /**
     * Dismiss, display and leave-application events are received but ignored.
     */
    @Override
    public void onAdDismissed(InMobiNative inMobiNative) {

    }

    @Override
    public void onAdDisplayed(InMobiNative inMobiNative) {

    }

    @Override
    public void onUserLeftApplication(InMobiNative inMobiNative) {

    }

    /**
     * Parses getAdContent() as a JSON string with title, description, cta, icon.url and
     * screenshots.url. For example,
     * {"title":"A","description":"B","cta":"Install","icon":{"url":"i"},"screenshots":{"url":"s"}}
     * fills all five fields.
     */
    private NativeAdBean createNativeAdBean() {
        NativeAdBean ad = new NativeAdBean();

        try {
            JSONObject obj = new JSONObject((String) inMobiNative.getAdContent());
            ad.setTitle(obj.getString("title"));
            ad.setText(obj.getString("description"));
            ad.setCallToAction(obj.getString("cta"));
            JSONObject icon = obj.getJSONObject("icon");
            ad.setIconImageUrl(icon.getString("url"));
            JSONObject main_icon = obj.getJSONObject("screenshots");
            ad.setMainImageUrl(main_icon.getString("url"));
        } catch (Exception e) {
            e.printStackTrace();
            // A missing key or content that is not a JSON string gives null. createAdView then
            // throws when it reads the bean, and the catch in onAdLoadSucceeded turns that into
            // onAdFailed.
            ad = null;
        }

        return ad;
    }
}

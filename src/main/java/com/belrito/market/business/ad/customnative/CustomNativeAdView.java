/*
 * Turns a server-supplied ad record into an on-screen native ad and makes taps on it open the
 * screen the record points to. load() calls showAd(), which builds the view with createAdView(),
 * puts it into the container, attaches the tap handler and then fires onAdLoaded. createAdView()
 * picks a layout from the style number and fills its text and images with Glide. Call setListener
 * before load, because the callback is read only at the end of showAd. Exceptions are printed and
 * not passed to the caller or the listener.
 */
package com.belrito.market.business.ad.customnative;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belrito.market.R;
import com.belrito.market.bean.CustomAdBean;
import com.belrito.market.bean.HotGameTopic;
import com.belrito.market.business.ad.AdCallback;
import com.belrito.market.ui.app.AppDetailActivity;
import com.belrito.market.ui.news.NewsDetailActivity;
import com.belrito.market.ui.news.NewsWebActivity;
import com.belrito.market.util.Navigator;
import com.belrito.market.util.ResourceParser;

public class CustomNativeAdView {
    private Context context;
    private View adView;
    private CustomAdBean ad;
    private ViewGroup container;
    private AdCallback listener;
    /**
     * Style number that picks the layout: 4, 6 and 7 are list layouts, 5 is the picture layout, 3
     * and 8 are card or large layouts, and any other value gives the banner.
     */
    private int adStyle = 0;

    public CustomNativeAdView(Context context, int style, CustomAdBean ad, ViewGroup container) {
        this.context = context;
        this.ad = ad;
        this.container = container;
        this.adStyle = style;
    }

    /**
     * With a null ad nothing is built and the listener hears nothing, not even a failure.
     */
    public void load() {
        try {
            if (ad != null) {
                showAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View getAdView() {
        return adView;
    }

    /**
     * Returns the ViewGroup given to the constructor unchanged, which may be null.
     */
    public View getContainer() {
        return container;
    }

    public void release() {
    }

    public void setListener(AdCallback listener) {
        this.listener = listener;
    }

    /**
     * With a null container the view is still built and given its tap handler, but it is only
     * reachable through getAdView().
     */
    private void showAd() {
        try {
            adView = createAdView();

            if (adView != null) {
                if (container != null) {
                    LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Clearing first means a repeated load replaces the earlier ad instead of
                    // stacking a second one under it.
                    container.removeAllViews();
                    container.addView(adView, lp2);
                }

                adView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ad != null) {
                            // A redirectType of 2 opens a web page and 1 opens an in-app screen
                            // chosen by resType; any other value leaves the tap with no effect.
                            switch (ad.redirectType) {
                                case 2:
                                    // 网页
                                    Navigator.openWebPage(context, ad.redirectUrl, ad.title);
                                    break;
                                case 1:
                                    Class<?> c = null;
                                    switch (ad.resType) {
                                        case 1:
                                            // app
                                            c = AppDetailActivity.class;
                                            break;
                                        case 2:
                                            // 新闻
                                            Uri uri = Uri.parse(ad.redirectUrl);
                                            // Only a redirectUrl whose native query parameter
                                            // equals "1" opens the native news screen, for example
                                            // "...?native=1"; a missing, empty or different value
                                            // such as "0" falls back to the web news screen.
                                            String nat = uri.getQueryParameter("native");
                                            c = TextUtils.isEmpty(nat) || !nat.equals("1") ? NewsWebActivity.class : NewsDetailActivity.class;
                                            break;
                                        case 4:
                                            // 礼物
                                            Navigator.openGiftDetailUrl(context, ad.redirectUrl);
                                            // The gift case navigates by itself, so it returns
                                            // before the shared Intent code below runs.
                                            return;
                                        case 32:
                                            // 标签话题
                                            HotGameTopic top = new HotGameTopic();

                                            // The topic's position and positionIndex are read from
                                            // the redirect URL, and the ad title serves as the tag
                                            // name.
                                            ResourceParser.PositionParams position = ResourceParser.parsePositionParams(ad.redirectUrl);
                                            top.position = position.position;
                                            top.positionIndex = position.positionIndex;
                                            top.tagName = ad.title;
                                            top.tagDetailUrl = ad.redirectUrl;

                                            String tag = ResourceParser.getQueryParam(ad.redirectUrl, "tagId");
                                            // Navigation happens only when tagId parses as an int;
                                            // an empty or non-numeric value, such as "abc", opens
                                            // nothing and the tap has no effect.
                                            try {
                                                if (!TextUtils.isEmpty(tag)) {
                                                    top.tagId = Integer.parseInt(tag);
                                                    Navigator.openHotGameTopic(context, top);
                                                }
                                            } catch (Exception e) {
                                                // tagId is not a number
                                            }

                                            return;
                                        default:
                                            // an unknown resource type opens nothing
                                            return;
                                    }

                                    // Only resType 1 and 2 reach this point, so c is always set
                                    // here; the target screen gets the ad title and redirect URL
                                    // under the extras TITLE and URL.
                                    Intent intent = new Intent(context, c);
                                    intent.putExtra("TITLE", ad.title);
                                    intent.putExtra("URL", ad.redirectUrl);

                                    context.startActivity(intent);
                                    break;
                            }
                        }
                    }
                });
            }

            // Fires once the view has been built, even when there was no container to place it in.
            if (listener != null) {
                listener.onAdLoaded();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Context getContext() {
        // Prefers the application context of the container's context, and falls back to the
        // constructor's context only when the container is null.
        return container != null ? container.getContext().getApplicationContext() : context;
    }

    /**
     * Returns null only when ad is null. Calling it directly gives a detached view with no tap
     * handler.
     */
    public View createAdView() {
        View view = null;
        if (ad != null) {
            switch (adStyle) {
                case 4:
                case 6:
                case 7:
                    // Style 7 uses the card variant of the list layout, while 4 and 6 share the
                    // plain list layout.
                    view = View.inflate(context, adStyle == 7 ?
                            R.layout.ad_native_custom_list_card_style : R.layout.ad_native_custom_list_style, null);

                    ImageView adIconView = (ImageView) view.findViewById(R.id.native_image);
                    Glide.with(context).load(ad.icon).centerCrop().placeholder(R.drawable.place_holder_small).crossFade().into(adIconView);

                    ((TextView) view.findViewById(R.id.ad_title)).setText(ad.title);
                    ((TextView) view.findViewById(R.id.ad_text)).setText(ad.content);

                    // The action label is overwritten only when btnText is non-empty, so otherwise
                    // the label defined in the layout stays.
                    if (!TextUtils.isEmpty(ad.btnText)) {
                        ((TextView) view.findViewById(R.id.ad_action)).setText(ad.btnText);
                    }
                    break;
                case 5:
                    // 图片样式
                    view = View.inflate(context, R.layout.ad_native_custom_picture_style, null);

                    ImageView icon = (ImageView) view.findViewById(R.id.ad_icon);
                    Glide.with(context).load(ad.icon).centerCrop().placeholder(R.drawable.place_holder_small).crossFade().into(icon);

                    ((TextView) view.findViewById(R.id.ad_name)).setText(ad.title);

                    ((TextView) view.findViewById(R.id.ad_text)).setText(ad.content);

                    ImageView media = (ImageView) view.findViewById(R.id.ad_media);
                    // Only the first picture is shown; with a null or empty picList the media view
                    // keeps whatever the layout defines.
                    if (ad.picList != null && ad.picList.size() > 0) {
                        Glide.with(context).load(ad.picList.get(0).url).centerCrop().placeholder(R.drawable.place_holder_large).crossFade().into(media);
                    }

                    if (!TextUtils.isEmpty(ad.btnText)) {
                        ((TextView) view.findViewById(R.id.ad_action)).setText(ad.btnText);
                    }
                    break;
                case 3:
                case 8:
                    // 卡片样式
                    view = View.inflate(context, adStyle == 3 ?
                            R.layout.ad_native_custom_card_style : R.layout.ad_native_custom_large_style, null);

                    ImageView adIcon = (ImageView) view.findViewById(R.id.ad_icon);
                    Glide.with(context).load(ad.icon).centerCrop().placeholder(R.drawable.place_holder_small).crossFade().into(adIcon);

                    ((TextView) view.findViewById(R.id.ad_name)).setText(ad.title);
                    ((TextView) view.findViewById(R.id.ad_text)).setText(ad.content);


                    ImageView mediaView = (ImageView) view.findViewById(R.id.ad_media);
                    if (ad.picList != null && ad.picList.size() > 0) {
                        Glide.with(context).load(ad.picList.get(0).url).centerCrop().placeholder(R.drawable.place_holder_large).crossFade().into(mediaView);
                    }

                    if (!TextUtils.isEmpty(ad.btnText)) {
                        ((TextView) view.findViewById(R.id.ad_action)).setText(ad.btnText);
                    }
                    break;
                // Style 0, the field's default, and every unlisted value land here; the banner
                // shows only the icon and the title.
                default:
                    // 默认横幅样式
                    view = View.inflate(context, R.layout.ad_native_banner_style, null);

                    ImageView iconView = (ImageView) view.findViewById(R.id.ad_icon);
                    Glide.with(context).load(ad.icon).centerCrop().placeholder(R.drawable.place_holder_small).crossFade().into(iconView);

                    ((TextView) view.findViewById(R.id.ad_name)).setText(ad.title);
                    break;
            }
        }
        return view;
    }
}

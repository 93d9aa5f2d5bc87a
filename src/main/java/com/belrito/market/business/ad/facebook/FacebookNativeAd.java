/*
 * Loads Audience Network native ads for one placement, shows the result in a host container and
 * reports success, failure and clicks to an AdCallback. load() picks a single NativeAd or a
 * NativeAdsManager batch by adType. A single ad comes back through onAdLoaded, and bindNativeAd
 * turns it into a NativeAdBean and a layout view, swaps that view into the container and registers
 * it for clicks. A batch comes back through onAdsLoaded: one ad is shown with the card layout, and
 * two or more go into a horizontal RecyclerView fed by ScrollViewAdapter. The listener is read
 * when each callback fires, so it must be set before the SDK answers.
 */
package com.belrito.market.business.ad.facebook;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.belrito.market.R;
import com.belrito.market.bean.NativeAdBean;
import com.belrito.market.business.ad.AdCallback;

import java.util.ArrayList;
import java.util.List;

public class FacebookNativeAd implements AdListener, NativeAdsManager.Listener {
    private NativeAdsManager adsManager;
    /**
     * The ad being shown. onAdLoaded compares callbacks against it, and onAdsLoaded overwrites it
     * when a batch holds exactly one ad.
     */
    private NativeAd nativeAd;
    /**
     * Only the single-ad path sets this, in bindNativeAd; it stays null until then and is not
     * updated by batch loads.
     */
    private NativeAdBean adBean;
    private ViewGroup container;
    private Context context;
    private String placementId;
    /**
     * The last view built by bindNativeAd. Batch loads build their view locally and do not store
     * it here.
     */
    private View adView;
    private AdCallback listener;
    /**
     * Drives both the load path (9 loads a batch) and the layout chosen in buildAdView.
     * onAdsLoaded sets it to 3 when a batch returns one ad, and later builds on this instance then
     * use the card layout.
     */
    private int adType = 0;

    public FacebookNativeAd(Context context, int adType, String placementId, ViewGroup container) {
        this.context = context;
        this.placementId = placementId;
        this.container = container;
        this.adType = adType;
    }

    /**
     * Sends a request only on API 9 or higher and only for a non-empty placement id; otherwise it
     * returns and no callback follows. Exceptions while setting up the request are printed, and no
     * callback follows them either.
     */
    public void load() {
        if (Build.VERSION.SDK_INT < 9) {
            return;
        }
        try {
            if (!(placementId == null || placementId.length() <= 0)) {
                if (adType == 9) {
                    loadMultiAd();
                } else {
                    loadSingleAd();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View getAdView() {
        return this.adView;
    }

    public View getContainer() {
        return this.container;
    }

    public void release() {
    }

    public void setListener(AdCallback listener) {
        this.listener = listener;
    }

    public NativeAdBean getAdBean() {
        return this.adBean;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // A callback for any ad other than the current one, such as an earlier request whose
        // NativeAd was since replaced by a new load(), is ignored.
        if (ad == this.nativeAd) {
                bindNativeAd();
                Log.e("Facebook", "Facebook native ad loaded successfully. Showing ad...");
        }
    }

    /**
     * Failure of a single-ad request. The message is only logged; the listener gets a bare
     * onAdFailed.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("Facebook", "Facebook native ad failed to load==" + adError.getErrorMessage());
        if (listener != null) {
            listener.onAdFailed();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.e("Facebook", "Facebook native ad clicked.");
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    /**
     * The order of steps matters here. The ad is first unregistered from any earlier view. Then
     * the bean and view are rebuilt and the container's old children are cleared so that only this
     * ad shows. The new view is registered only after it has been placed, which routes its clicks
     * to onAdClicked.
     */
    private void bindNativeAd() {
        if (this.nativeAd != null) {
            try {
                /* 解除注册接收广告展示的视图 */
                this.nativeAd.unregisterView();
                this.adBean = toAdBean(this.nativeAd);
                this.adView = buildAdView();
                if (this.adView != null) {
                    if (this.container != null) {
                        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the ad fills the
                        // container's width and takes its own content's height.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                        this.container.removeAllViews();
                        this.container.addView(this.adView, params);
                    }
                    this.nativeAd.registerViewForInteraction(this.adView);
                }
                // Success is reported even without a container; the built view is still reachable
                // through getAdView().
                if (this.listener != null) {
                    this.listener.onAdLoaded();
                }
            } catch (Exception ex) {
                // A failure here, such as a layout lacking an id the build step looks up, is
                // printed, and onAdLoaded is skipped.
                ex.printStackTrace();
            }
        }
    }

    /**
     * 加载单条广告
     */
    private void loadSingleAd() {
        // Each call creates a new NativeAd and replaces the field, which is what lets onAdLoaded
        // drop callbacks from earlier requests. MediaCacheFlag.ALL asks the SDK to cache all of
        // the ad's media before it reports the load.
        this.nativeAd = new NativeAd(this.context, this.placementId);
        this.nativeAd.setAdListener(this);
        this.nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
        Log.e("Facebook", "Facebook loadSingleAd..." + this.placementId);
    }

    private void loadMultiAd() {
        // Asks for up to 5 ads in one batch; the answer arrives in onAdsLoaded or onAdError, not
        // in the single-ad callbacks.
        this.adsManager = new NativeAdsManager(this.context, this.placementId, 5);
        this.adsManager.setListener(this);
        this.adsManager.loadAds(NativeAd.MediaCacheFlag.ALL);
        Log.e("Facebook", "Facebook loadMultiAd..." + this.placementId);
    }

    /**
     * Uses the application context of the container's context when there is a container, so the
     * result holds no reference to an Activity; otherwise it returns the constructor's context.
     */
    public Context getContext() {
        return this.container != null ? this.container.getContext().getApplicationContext() : this.context;
    }

    /**
     * Copies the ad's text, image URLs and call-to-action into a new bean. The optional star
     * rating is rounded to the nearest whole star: 4.6 becomes 5 and 4.4 becomes 4. Without a
     * rating, setStarRating is not called.
     */
    private NativeAdBean toAdBean(NativeAd nativeAd) {
        if (nativeAd == null) {
            return null;
        }
        NativeAdBean adBean = new NativeAdBean();
        adBean.setTitle(nativeAd.getAdTitle());
        adBean.setText(nativeAd.getAdBody());
        adBean.setIconImageUrl(nativeAd.getAdIcon().getUrl());
        adBean.setMainImageUrl(nativeAd.getAdCoverImage().getUrl());
        adBean.setCallToAction(nativeAd.getAdCallToAction());
        if (!(nativeAd.getAdStarRating() == null)) {
            adBean.setStarRating((int) Math.round(nativeAd.getAdStarRating().getValue()));
        }
        return adBean;
    }

    /**
     * 创建显示的view
     */
    public View buildAdView() {
        // Inflates the layout chosen by adType and fills it from nativeAd; it returns null only
        // when there is no current ad. Types 4, 6 and 7 use the list layout with a native_image
        // icon (7 uses the card variant). Types 3 and 8 use the card or large layout with a
        // MediaView. Type 5 uses the picture layout. Every branch expects its layout to contain
        // each id it looks up.
        View adView = null;
        if (nativeAd != null) {
            switch (adType) {
                case 4:
                case 6:
                case 7:
                    if (adType == 7) {
                        adView = View.inflate(context, R.layout.ad_native_list_card_style, null);
                    } else {
                        adView = View.inflate(context, R.layout.ad_native_list_style, null);
                    }
                    final ImageView imageView = (ImageView) adView.findViewById(R.id.native_image);
                    final TextView titleView = (TextView) adView.findViewById(R.id.ad_title);
                    final TextView actionBtn = (TextView) adView.findViewById(R.id.ad_action);
                    final TextView textView = (TextView) adView.findViewById(R.id.ad_text);
                    LinearLayout relativeLayout1 = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
                    NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), imageView);
                    titleView.setText(nativeAd.getAdTitle());
                    actionBtn.setText(nativeAd.getAdCallToAction());
                    textView.setText(nativeAd.getAdBody());
                    // Each build adds a new AdChoices view to the layout's container. The list
                    // layouts give it the ad_choices_bg color; the card, large and picture layouts
                    // use say_box_text_color.
                    AdChoicesView adChoicesView1 = new AdChoicesView(context, nativeAd, true);
                    adChoicesView1.setBackgroundColor(context.getResources().getColor(R.color.ad_choices_bg));
                    relativeLayout1.addView(adChoicesView1);
                    break;
                case 3:
                case 8:
                    if (adType == 3) {
                        adView = View.inflate(context, R.layout.ad_native_card_style, null);
                    } else {
                        adView = View.inflate(context, R.layout.ad_native_large_style, null);
                    }
                    ImageView iconView = (ImageView) adView.findViewById(R.id.ad_icon);
                    NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), iconView);
                    TextView nameView = (TextView) adView.findViewById(R.id.ad_name);
                    nameView.setText(nativeAd.getAdTitle());
                    TextView descView = (TextView) adView.findViewById(R.id.ad_text);
                    descView.setText(nativeAd.getAdBody());
                    MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
                    mediaView.setNativeAd(nativeAd);
                    LinearLayout relativeLayout = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                    adChoicesView.setBackgroundColor(context.getResources().getColor(R.color.say_box_text_color));
                    relativeLayout.addView(adChoicesView);
                    TextView actionView = (TextView) adView.findViewById(R.id.ad_action);
                    actionView.setText(nativeAd.getAdCallToAction());
                    break;
                case 5:
                    adView = View.inflate(context, R.layout.ad_native_picture_style, null);
                    ImageView iconView1 = (ImageView) adView.findViewById(R.id.ad_icon);
                    NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), iconView1);
                    TextView nameView1 = (TextView) adView.findViewById(R.id.ad_name);
                    nameView1.setText(nativeAd.getAdTitle());
                    TextView descView1 = (TextView) adView.findViewById(R.id.ad_text);
                    descView1.setText("      "+nativeAd.getAdBody());

                    MediaView mediaView1 = (MediaView) adView.findViewById(R.id.ad_media);
                    mediaView1.setNativeAd(nativeAd);
                    LinearLayout relativeLayout2 = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView2 = new AdChoicesView(context, nativeAd, true);
                    adChoicesView2.setBackgroundColor(context.getResources().getColor(R.color.say_box_text_color));
                    relativeLayout2.addView(adChoicesView2);
                    TextView actionView1 = (TextView) adView.findViewById(R.id.ad_action);
                    actionView1.setText(nativeAd.getAdCallToAction());
                    break;
                default:
                    // Any other value, 0 included, falls back to the banner layout, which is
                    // filled only with icon, title and call-to-action, and no AdChoices view is
                    // added.
                    adView = View.inflate(context, R.layout.ad_native_banner_style, null);
                    ImageView iconView2 = (ImageView) adView.findViewById(R.id.ad_icon);
                    NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), iconView2);
                    TextView nameView2 = (TextView) adView.findViewById(R.id.ad_name);
                    nameView2.setText(nativeAd.getAdTitle());
                    TextView actionView2 = (TextView) adView.findViewById(R.id.ad_action);
                    actionView2.setText(nativeAd.getAdCallToAction());
                    break;
            }
        }
        return adView;
    }

    /**
     * Batch success. It collects the manager's ads, skipping nulls, and treats an empty result as
     * a failure. One ad is shown with the card layout and registered directly. Two or more go into
     * a horizontal RecyclerView whose adapter registers each item when it binds. The view is added
     * with default layout params, and any exception along the way is reported as onAdFailed.
     */
    @Override
    public void onAdsLoaded() {
        Log.e("Facebook", "Facebook onAdsLoaded...");
        try {
            // Only loadMultiAd sets adsManager, so this callback without a manager counts as a
            // failed load.
            if (adsManager == null) {
                if (listener != null) {
                    listener.onAdFailed();
                }
            } else {
                List<NativeAd> ads = new ArrayList<>();
                // The loop runs once per unique ad: with 5 requested and 3 unique ads returned,
                // nextNativeAd is called 3 times, and the list holds at most 3 entries.
                for (int i = 0; i < adsManager.getUniqueNativeAdCount(); ++i) {
                    NativeAd native_ad = adsManager.nextNativeAd();
                    if (native_ad != null) {
                        ads.add(native_ad);
                    }
                }
                if (ads.size() == 0) {
                    if (listener != null) {
                        listener.onAdFailed();
                    }
                } else {
                    View adView = null;
                    if (ads.size() == 1) {
                        nativeAd = ads.get(0);
                        // Setting type 3 makes buildAdView pick the card layout; the change stays
                        // on this instance.
                        adType = 3;
                        adView = buildAdView();
                        nativeAd.registerViewForInteraction(adView);
                    } else {
                        adView = View.inflate(context, R.layout.ad_recyclerview, null);
                        RecyclerView recyclerView = (RecyclerView) adView.findViewById(R.id.recycle_view);
                        ScrollViewAdapter adapter = new ScrollViewAdapter(ads);
                        // Nested scrolling is turned off so the horizontal list does not join the
                        // scrolling of an enclosing scrolling parent.
                        recyclerView.setNestedScrollingEnabled(false);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setAdapter(adapter);
                    }
                    // A null container throws here, and the catch below turns that into
                    // onAdFailed.
                    container.removeAllViews();
                    container.addView(adView);
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                }
            }
        } catch (Exception ex) {
            if (listener != null) {
                listener.onAdFailed();
            }
            ex.printStackTrace();
        }

    }

    /**
     * Batch failure. The message is logged, and the listener gets onAdFailed.
     */
    @Override
    public void onAdError(AdError adError) {
        Log.e("Facebook", "Facebook onAdError..." + adError.getErrorMessage());
        if (listener != null) {
            listener.onAdFailed();
        }
    }


    /**
     * Shows one batch of NativeAds as horizontal cards, one ad per item. Each item view is
     * registered with its own ad at bind time.
     */
    public class ScrollViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<NativeAd> ads = new ArrayList<>();

        /**
         * ButterKnife.bind fills these fields through
         * FacebookNativeAd$ScrollViewAdapter$ScrollItemViewHolder_ViewBinding, which assigns them
         * directly. Each id must therefore exist in ad_scroll_view_item, and the fields must stay
         * reachable from that class's package.
         */
        class ScrollItemViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_icon)
            ImageView icon;
            @BindView(R.id.tv_title)
            TextView title;
            @BindView(R.id.tv_install)
            TextView install;
            @BindView(R.id.iv_pic)
            MediaView picture;
            @BindView(R.id.ad_choices_container)
            LinearLayout choices;
            @BindView(R.id.tv_desc)
            TextView desc;

            public ScrollItemViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        public ScrollViewAdapter(List<NativeAd> ads) {
            this.ads = ads;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing the parent with attachToRoot false gives the item RecyclerView layout params
            // without adding the view to the parent here.
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_scroll_view_item, parent, false);
            return new ScrollItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // A null list, a position past the end or a null entry leave the holder untouched, so
            // a recycled holder keeps whatever it showed before.
            if (ads == null || position >= ads.size() || ads.get(position) == null) {
                //resource null do nothing
            } else {
                Context viewContext = holder.itemView.getContext();
                final NativeAd ad = ads.get(position);
                ScrollItemViewHolder adViewHolder = (ScrollItemViewHolder) holder;
                adViewHolder.title.setText(ad.getAdTitle());
                adViewHolder.install.setText(ad.getAdCallToAction());
                // The description shows the ad's subtitle, not its body.
                adViewHolder.desc.setText(ad.getAdSubtitle());
                NativeAd.downloadAndDisplayImage(ad.getAdIcon(), adViewHolder.icon);
                adViewHolder.picture.setNativeAd(ad);
                AdChoicesView adChoicesView = new AdChoicesView(viewContext, ad, true);
                adChoicesView.setBackgroundColor(viewContext.getResources().getColor(R.color.say_box_text_color));
                // A recycled item's earlier AdChoices view is removed before the new one is added.
                adViewHolder.choices.removeAllViews();
                adViewHolder.choices.addView(adChoicesView);
                // The whole item is registered, so a tap anywhere on the card counts as an
                // interaction with this ad.
                ad.registerViewForInteraction(adViewHolder.itemView);
            }
        }

        @Override
        public int getItemCount() {
            return ads == null ? 0 : ads.size();
        }
    }
}

/*
 * Renders hot-recommendation rows in which each App entry is either an ad slot or a ranked app.
 * getDataType gives type 2 to entries with a non-empty ads list and type 1 to all others, but both
 * types share one layout and holder. For ad entries, bindRecommendItem hides the app row and loads
 * the ads into the ad container. For other entries it hides the ad container and fills rank, name,
 * downloads, size, stars, icon and an install or start button. The ad container's tag remembers
 * which ads list it holds, so rebinding does not reload the same ads.
 */
package com.belrito.market.ui.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrito.commonlib.base.BaseRecyclerAdapter;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.market.R;
import com.belrito.market.bean.App;
import com.belrito.market.business.ad.AdCallback;
import com.belrito.market.business.ad.AdManager;
import com.belrito.market.data.DeviceInfo;
import com.belrito.market.util.Navigator;
import com.belrito.market.util.NumberFormatter;

import java.io.Serializable;

public class SearchHotRecommendAdapter extends BaseRecyclerAdapter {

    @Override
    protected int getLayoutId(int dataType) {
        return R.layout.search_hot_app_item;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return newViewHolder(itemView, viewType);
    }

    @Override
    protected void bindViewHolder(Serializable item, RecyclerView.ViewHolder viewHolder, int position) {
        bindRecommendItem((App) item, (ViewHolder) viewHolder, position);
    }

    @Override
    protected int getDataType(Serializable serializable) {
        // The cast requires every item to be an App.
        return resolveViewType((App) serializable);
    }

    protected int resolveViewType(App app){
        // For example, ads that are null or of size 0 give type 1, and one or more ads give type
        // 2.
        return app.ads != null && app.ads.size() > 0? 2:1;
    }

    protected ViewHolder newViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    protected void bindRecommendItem(final App app, final ViewHolder holder, int position) {
        final Context context = holder.itemView.getContext();

        // Ad entries show only the ad container, so any app fields they carry are not displayed.
        if (app != null && app.ads != null && app.ads.size() > 0) {
            holder.itemLayout.setVisibility(View.GONE);
            // Ads load only while the ad container is hidden or shows another item's ads, so a
            // holder bound again with its ads already showing does not load them a second time.
            if (holder.adLayout.getVisibility() == View.GONE || holder.adLayout.getTag() != app.ads) {
                // The tag is compared by reference, so a different list object with equal contents
                // still triggers a reload.
                holder.adLayout.setTag(app.ads);
                holder.adLayout.setVisibility(View.VISIBLE);
                // Ads load into adLayout through AdManager, and failure is the only callback that
                // acts, by hiding the container.
                AdManager.getInstance().loadAdList(context, app.ads, holder.adLayout, 7, new AdCallback() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailed() {
                        if (holder != null) {
                            // Once hidden after a failure, the container counts as GONE, so the
                            // next bind of this holder tries loading again even for the same ads.
                            holder.adLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdClosed() {

                    }
                });
            }
        } else {
            // Both containers are set on every bind because a recycled holder can move between ad
            // entries and app entries.
            holder.adLayout.setVisibility(View.GONE);
            holder.itemLayout.setVisibility(View.VISIBLE);
            // The rank shows app.index as given, not the adapter position.
            holder.rankingNumber.setText(String.valueOf(app.index));
            holder.title.setText(app.name);
            holder.downloads.setText(app.download);
            holder.sizes.setText(NumberFormatter.formatFileSize(app.fileSize, true));
            holder.star.setText(String.valueOf(app.star));

            // Installed state is read only at bind time, so a change shows only when the row is
            // rebound.
            if (DeviceInfo.installedPackages.containsKey(app.identifier)) {
                holder.install.setText(R.string.start);
                // A fresh listener is set on every bind, so a recycled holder never keeps another
                // app's click target.
                holder.install.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.openDownloadLink(context, app.downloadUrl);
                    }
                });
            } else {
                holder.install.setText(R.string.install);
                holder.install.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Installs from this list always use this fixed event name.
                        EventTracker.trackEvent(context, "search_recommend_click_install");
                        Navigator.recordDownload(context, app.downloadUrl);
                    }
                });
            }
            // Icons load only for app entries. The placeholder stays until app.icon arrives.
            com.bumptech.glide.Glide.with(context).load(app.icon).placeholder(R.drawable.place_holder_media).crossFade().into(holder.icon);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_ranking_number)
        public TextView rankingNumber;

        @BindView(R.id.iv_icon)
        public ImageView icon;

        @BindView(R.id.tv_title)
        public TextView title;

        @BindView(R.id.tv_size)
        public TextView sizes;

        @BindView(R.id.tv_star)
        public TextView star;

        @BindView(R.id.tv_downloads)
        public TextView downloads;

        @BindView(R.id.tv_install)
        public TextView install;

        /**
         * These two containers are package-private, unlike the text fields, and bindRecommendItem
         * toggles them for each item.
         */
        @BindView(R.id.item_layout)
        ViewGroup itemLayout;

        @BindView(R.id.ad_layout)
        ViewGroup adLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

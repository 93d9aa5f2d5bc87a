/*
 * Fills the rows of a ranking list from App items, where each item is either a ranked app or a
 * block of ads. The base adapter calls createViewHolder and bindViewHolder, which hand off to
 * newViewHolder and bindRankingItem. Every row uses one layout that holds both an app part and an
 * ad part, and binding shows one part and hides the other. The rank name given at construction
 * goes with tracked clicks and to the install-button binder shared with RankingAppFragment.
 */
package com.belrito.market.ui.ranking;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.belrito.commonlib.base.BaseRecyclerAdapter;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.market.R;
import com.belrito.market.bean.App;
import com.belrito.market.business.ad.AdCallback;
import com.belrito.market.business.ad.AdManager;
import com.belrito.market.util.Navigator;

import java.io.Serializable;

public class RankingAdapter extends BaseRecyclerAdapter {
    private String rankName;

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewId) {
        return newViewHolder(view, viewId);
    }

    @Override
    protected void bindViewHolder(Serializable item, RecyclerView.ViewHolder holder, int position) {
        // Items are cast to App and holders to ViewHolder, so the list must hold only App objects.
        bindRankingItem((App) item, (ViewHolder) holder, position);
    }

    public RankingAdapter(String rankName) {
        this.rankName = rankName;
    }

    @Override
    protected int getLayoutId(int viewId) {
        // The view id is ignored: app rows and ad rows share one layout and differ only in which
        // part is visible.
        return R.layout.ranking_item;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_ranking_number)
        TextView rankingNumber;

        @BindView(R.id.tv_title)
        TextView title;

        @BindView(R.id.iv_icon)
        ImageView icon;

        @BindView(R.id.tv_star)
        TextView star;

        @BindView(R.id.tv_downloads)
        TextView downloads;

        @BindView(R.id.tv_install)
        TextView install;

        @BindView(R.id.item_layout)
        ViewGroup itemLayout;

        @BindView(R.id.ad_layout)
        ViewGroup adLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    protected ViewHolder newViewHolder(View view, int viewId) {
        return new ViewHolder(view);
    }

    protected void bindRankingItem(final App app, final ViewHolder holder, int position) {
        final Context context = holder.itemView.getContext();
        // An item with a null or empty ads list is an app row, and one with ads is an ad row; a
        // null item leaves the holder as it was.
        if (app != null && (app.ads == null || app.ads.size() <= 0)) {
            holder.adLayout.setVisibility(View.GONE);
            holder.itemLayout.setVisibility(View.VISIBLE);
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.trackEventWithValue(context, "top_chart_click_game", "RankName", rankName);
                    Navigator.openAppDetail(v.getContext(), app);
                }
            });
            // index is the rank written by RankingAppFragment.assignPositions, so list rows
            // continue after the three header entries.
            holder.rankingNumber.setText(String.valueOf(app.index));
            holder.title.setText(app.name);
            holder.downloads.setText(app.download);
            holder.star.setText(String.valueOf(app.star));
            // This is the binder the header uses too, so list and header buttons show the same
            // installed or not-installed state.
            RankingAppFragment.bindInstallButton(holder.install, app, rankName);
            Glide.with(context).load(app.icon).placeholder(R.drawable.place_holder_media).crossFade().into(holder.icon);
        } else if (app != null) {
            holder.itemLayout.setVisibility(View.GONE);
            // A visible ad layout tagged with this item means this holder already requested its
            // ads, so a rebind does not load them a second time.
            if (holder.adLayout.getVisibility() == View.GONE || holder.adLayout.getTag(R.id.ad_layout) != app) {
                holder.adLayout.setVisibility(View.VISIBLE);
                holder.adLayout.setTag(R.id.ad_layout, app);
                // Loads this item's ads into the ad layout. On failure the callback hides the
                // layout again, and the next bind then sees GONE and requests the ads once more.
                AdManager.getInstance().loadAdList(context, app.ads, holder.adLayout, 7, new AdCallback() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdFailed() {
                        if (holder != null) {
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
        }
    }
}

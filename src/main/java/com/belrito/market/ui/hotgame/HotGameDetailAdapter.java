/*
 * Turns a list of App records into a mixed list of cards, ad rows and date headers for a hot-game
 * detail screen. A row's type flows from resolveItemType through getLayoutId to createViewHolder,
 * which pick the numeric type, its layout and the holder class. bindItem then fills whichever
 * holder arrived by testing its class. The HotGameDetail given to setDetail is read both when rows
 * are typed and when they are bound, and rows typed while it is null all get the plain item
 * layout. A single YoutubePlayerView from the constructor is shared by every custom card and moved
 * into the card whose play button was pressed last.
 */
package com.belrito.market.ui.hotgame;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrito.commonlib.base.BaseRecyclerAdapter;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.commonlib.util.Logger;
import com.belrito.commonlib.util.DensityUtil;
import com.belrito.commonlib.util.TaskRunner;
import com.belrito.market.MarketApplication;
import com.belrito.market.R;
import com.belrito.market.bean.App;
import com.belrito.market.bean.HotGameDetail;
import com.belrito.market.business.RecommendMenu;
import com.belrito.market.business.ad.AdCallback;
import com.belrito.market.business.ad.AdManager;
import com.belrito.market.data.DeviceInfo;
import com.belrito.market.ui.common.YoutubePlayerView;
import com.belrito.market.util.Navigator;
import com.belrito.market.util.NumberFormatter;
import com.belrito.market.util.PackageUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;

/**
 * Adapter for the hot-game detail list. Each App row gets one of several card layouts, chosen from
 * its ads, the current detail type and the row's own display fields. The header-adapter overrides
 * below also supply per-day date headers for those rows.
 */
public class HotGameDetailAdapter extends BaseRecyclerAdapter implements StickyHeaderAdapter, FlexibleDividerDecoration.VisibilityProvider {

    /**
     * Read by resolveItemType, by the custom-card colours and by the ad divider callback.
     */
    private HotGameDetail detail;
    /**
     * A single player instance shared by all custom cards; it is only moved between their video
     * layouts, never replaced.
     */
    private YoutubePlayerView youtubePlayer;

    /**
     * There is no setter for the player, so the instance passed here serves the adapter for its
     * whole lifetime.
     */
    public HotGameDetailAdapter(YoutubePlayerView youtubePlayer) {
        this.youtubePlayer = youtubePlayer;
    }

    /**
     * Only stores the value and triggers no rebind itself; rows already typed and bound keep their
     * layout until the list binds them again.
     */
    public void setDetail(HotGameDetail detail) {
        this.detail = detail;
    }


    // Maps the view types from resolveItemType to their layouts
    @Override
    protected int getLayoutId(int viewType) {

        // The parameter is reused to hold the result. For example, type 103 becomes
        // hot_game_card_three_pic, while 101 and any other unlisted number fall to the big-picture
        // layout.
        switch (viewType) {
            case 100:
                viewType = R.layout.hot_game_card_no_pic;
                break;

            case 4:
                viewType = R.layout.hot_game_card_navigator;
                break;

            case 3:
                viewType = R.layout.hot_game_card_topic;
                break;

            case 2:
                viewType = R.layout.hot_game_card_grid;
                break;

            case 105:
                viewType = R.layout.hot_game_detail_item;
                break;

            case 104:
                viewType = R.layout.ad_container_with_divider;
                break;

            case 106:
                viewType = R.layout.hot_game_card_big_pic_pgc;
                break;

            case 107:
                viewType = R.layout.hot_game_card_big_pic_custom;
                break;

            case 108:
                viewType = R.layout.hot_game_card_big_pic_ugc;
                break;

            case 102:
                viewType = R.layout.hot_game_card_small_pic;
                break;

            case 103:
                viewType = R.layout.hot_game_card_three_pic;
                break;

            default:
                viewType = R.layout.hot_game_card_big_pic;
                break;
        }

        return viewType;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        // The holder class follows the layout, not the raw type, so the big-picture, small-picture
        // and PGC layouts, which share the same view ids, all get AppSingleViewHolder. Layouts
        // with no case here, such as the grid, topic and navigator cards, leave vh null.
        int layoutId = getLayoutId(viewType);
        RecyclerView.ViewHolder vh = null;
        switch (layoutId) {
            case R.layout.hot_game_card_big_pic:
            case R.layout.hot_game_card_small_pic:
            case R.layout.hot_game_card_big_pic_pgc:
                vh = new AppSingleViewHolder(view);
                break;
            case R.layout.hot_game_card_big_pic_custom:
                vh = new CustomViewHolder(view);
                break;
            case R.layout.hot_game_card_big_pic_ugc:
                vh = new UGCViewHolder(view);
                break;
            case R.layout.hot_game_card_three_pic:
                vh = new AppThreePicViewHolder(view);
                break;

            case R.layout.hot_game_card_no_pic:
                vh = new AppNoPicViewHolder(view);
                break;

            case R.layout.hot_game_detail_item:
                vh = new AppViewHolder(view);
                break;

            case R.layout.ad_container_with_divider:
                vh = new AdViewHolder(view);
                break;
            default:
                break;

        }
        return vh;
    }

    /**
     * Ads win over everything: a non-empty ads list gives 104 whatever the detail is. Without ads,
     * a null detail or detail type 1 or 3 keeps 105, and detail type 4 makes every row a custom
     * card (107). Any other detail type picks by fileTypeShow and, for big pictures, by
     * contentType. For example, no ads, detailType 2, fileTypeShow 2 and contentType 4 give 108,
     * the UGC layout; contentType 3 in the same case gives 101, the plain big picture.
     */
    protected int resolveItemType(App model) {
        int type = 105;
        if (model.ads != null && model.ads.size() > 0) {
            type = 104;
        } else if (detail != null && detail.detailType != 1 && detail.detailType != 3) {
            // Detail types 1 and 3 keep the plain item layout
            if (detail != null && detail.detailType == 4) {
                type = 107;
            } else {
                switch (model.fileTypeShow) {
                    case 1:
                        type = 100;
                        break;

                    case 2:
                        switch (model.contentType) {
                            case 2:
                                type = 106;
                                break;
                            case 4:
                                type = 108;
                                break;
                            default:
                                type = 101;
                                break;
                        }
                        break;
                    case 3:
                        type = 102;
                        break;
                    case 4:
                        type = 103;
                        break;
                    default:
                        // Unknown fileTypeShow values fall back to the base adapter's own type for
                        // the row.
                        type = super.getDataType(model);
                        break;
                }
            }
        }


        return type;
    }

    @Override
    protected int getDataType(Serializable data) {
        // Every item is assumed to be an App; any other Serializable in the data list throws
        // ClassCastException here.
        return resolveItemType((App) data);
    }

    /**
     * Row that hosts loaded ad views. adDivider is shown under it for detail type 2 and
     * adThinDivider for detail type 1, and either one only after an ad has loaded.
     */
    static class AdViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ad_container)
        public ViewGroup adContainer;
        @BindView(R.id.ad_divider)
        public ViewGroup adDivider;
        @BindView(R.id.ad_divider_thin)
        public ViewGroup adThinDivider;

        public AdViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Plain list row, used when detail is missing or of type 1 or 3. It shows an icon, counts and
     * an install or start button.
     */
    static class AppViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        public ImageView icon;
        @BindView(R.id.tv_title)
        public TextView title;
        @BindView(R.id.tv_follows)
        public TextView follows;
        @BindView(R.id.tv_star)
        public TextView stars;
        @BindView(R.id.tv_downloads)
        public TextView downloads;
        @BindView(R.id.tv_install)
        public TextView install;
        @BindView(R.id.item_layout)
        ViewGroup itemLayout;

        public AppViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Shared by the big-picture, small-picture and PGC layouts. Each of them must carry every id
     * bound below, since every binding is required.
     */
    static class AppSingleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_icon)
        ImageView icon;

        @BindView(R.id.tv_title)
        TextView title;

        @BindView(R.id.iv_follow)
        ImageView follow;

        @BindView(R.id.iv_pic)
        ImageView picture;

        @BindView(R.id.tv_content)
        TextView content;

        @BindView(R.id.tv_star)
        TextView star;

        @BindView(R.id.tv_follow)
        TextView followNum;

        @BindView(R.id.tv_comment)
        TextView comment;

        @BindView(R.id.tv_editor)
        TextView editor;

        @BindView(R.id.fl_follow_guide_tips)
        FrameLayout followGuide;

        @BindView(R.id.click_layout)
        View clickLayout;

        @BindView(R.id.iv_contributor)
        public ImageView mImageViewContributor;


        public AppSingleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for the custom card used with detail type 4. Besides the single-card views, it
     * carries a play button, an install button, a bottom divider and the layout that receives the
     * shared video player.
     */
    static class CustomViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_icon)
        ImageView icon;

        @BindView(R.id.tv_title)
        TextView title;

        @BindView(R.id.iv_follow)
        ImageView follow;

        @BindView(R.id.iv_pic)
        ImageView picture;

        @BindView(R.id.tv_content)
        TextView content;

        @BindView(R.id.tv_star)
        TextView star;

        @BindView(R.id.tv_follow)
        TextView followNum;

        @BindView(R.id.tv_comment)
        TextView comment;

        @BindView(R.id.tv_editor)
        TextView editor;

        @BindView(R.id.tv_install)
        TextView install;

        @BindView(R.id.fl_follow_guide_tips)
        FrameLayout followGuide;

        @BindView(R.id.click_layout)
        View clickLayout;

        @BindView(R.id.iv_play)
        ImageView play;

        @BindView(R.id.divider)
        View divider;

        @BindView(R.id.video_layout)
        ViewGroup videoLayout;

        @BindView(R.id.iv_contributor)
        public ImageView mImageViewContributor;

        public CustomViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Community card, which shows an author name and avatar in place of the editor line.
     */
    static class UGCViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_icon)
        ImageView icon;

        @BindView(R.id.tv_title)
        TextView title;

        @BindView(R.id.iv_follow)
        ImageView follow;

        @BindView(R.id.iv_pic)
        ImageView picture;

        @BindView(R.id.tv_content)
        TextView content;

        @BindView(R.id.tv_star)
        TextView star;

        @BindView(R.id.tv_follow)
        TextView followNum;

        @BindView(R.id.tv_comment)
        TextView comment;

        @BindView(R.id.tv_author)
        TextView author;

        @BindView(R.id.fl_follow_guide_tips)
        FrameLayout followGuide;

        @BindView(R.id.click_layout)
        View clickLayout;

        @BindView(R.id.iv_avatar)
        public ImageView avatar;

        @BindView(R.id.iv_contributor)
        public ImageView mImageViewContributor;

        public UGCViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Card with three preview pictures, filled from the first three entries of picList.
     */
    static class AppThreePicViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_icon)
        ImageView icon;

        @BindView(R.id.tv_title)
        TextView title;

        @BindView(R.id.iv_follow)
        ImageView follow;

        @BindView(R.id.iv_pic1)
        ImageView picture1;

        @BindView(R.id.iv_pic2)
        ImageView picture2;

        @BindView(R.id.iv_pic3)
        ImageView picture3;

        @BindView(R.id.tv_content)
        TextView content;

        @BindView(R.id.tv_star)
        TextView star;

        @BindView(R.id.tv_follow)
        TextView followNum;

        @BindView(R.id.tv_comment)
        TextView comment;

        @BindView(R.id.tv_editor)
        TextView editor;

        @BindView(R.id.fl_follow_guide_tips)
        FrameLayout followGuide;

        @BindView(R.id.click_layout)
        View clickLayout;

        @BindView(R.id.iv_contributor)
        public ImageView mImageViewContributor;


        public AppThreePicViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Card without a preview picture; its text and icon are bound much like the single-picture
     * card.
     */
    static class AppNoPicViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_icon)
        ImageView icon;

        @BindView(R.id.tv_title)
        TextView title;

        @BindView(R.id.iv_follow)
        ImageView follow;

        @BindView(R.id.tv_content)
        TextView content;

        @BindView(R.id.tv_star)
        TextView star;

        @BindView(R.id.tv_follow)
        TextView followNum;

        @BindView(R.id.tv_comment)
        TextView comment;

        @BindView(R.id.tv_editor)
        TextView editor;

        @BindView(R.id.fl_follow_guide_tips)
        FrameLayout followGuide;

        @BindView(R.id.click_layout)
        View clickLayout;

        @BindView(R.id.iv_contributor)
        public ImageView mImageViewContributor;


        public AppNoPicViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Dispatches on the holder's class rather than on the item's type, which works because
     * createViewHolder chose the class from the same type. Holders are recycled, so each branch
     * sets the texts, visibilities and listeners it owns on every call; a value set in only some
     * cases would carry over into the next row bound to the same holder. position is kept for the
     * ad callback and the last-row divider check.
     */
    protected void bindItem(final App model, RecyclerView.ViewHolder vh, final int position) {

        // Taken from the row's own view, so listeners and image loads use the context the row
        // lives in.
        final Context context = vh.itemView.getContext();
        if (vh instanceof AppViewHolder) {
            final AppViewHolder holder = (AppViewHolder) vh;
            // Forced visible on every bind, so no visibility from an earlier row carries over.
            holder.itemLayout.setVisibility(View.VISIBLE);
            holder.title.setText(model.name);
            holder.downloads.setText(model.download);
            holder.follows.setText(model.follow);
            // Converted with String.valueOf, because setText given an int would treat it as a
            // string resource id rather than as text.
            holder.stars.setText(String.valueOf(model.star));

            // installedPackages is keyed by package identifier. An installed app shows start and
            // opens its download link; any other app shows install and records the download. The
            // listener is replaced on each bind, so a recycled button never acts on an earlier
            // row's app.
            if (DeviceInfo.installedPackages.containsKey(model.identifier)) {
                holder.install.setText(R.string.start);
                holder.install.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.openDownloadLink(context, model.downloadUrl);
                    }
                });
            } else {
                holder.install.setText(R.string.install);
                holder.install.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.recordDownload(context, model.downloadUrl);
                    }
                });
            }

            // Glide shows the placeholder until the icon arrives. Loading into the same view again
            // replaces any earlier request for it, which keeps recycled rows from showing a stale
            // icon.
            com.bumptech.glide.Glide.with(context)
                    .load(model.icon)
                    .placeholder(R.drawable.place_holder_media)
                    .crossFade()
                    .into(holder.icon);

        } else if (vh instanceof AppSingleViewHolder) {
            final AppSingleViewHolder holder = (AppSingleViewHolder) vh;

            holder.title.setText(model.name);

            holder.content.setText(model.summary);
            holder.clickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The overflow menu gets the tapped view as its anchor together with this
                    // row's App, and the tap is also recorded as an event.
                    RecommendMenu.getInstance().showMenu(view, model);
                    EventTracker.trackEvent(context, "app_recommend_card_more_menu_click");
                }
            });
            holder.star.setText(String.valueOf(model.star));
            holder.followNum.setText(model.follow);
            holder.comment.setText(String.valueOf(model.comment));

            // Editor line rules. contentType 2 shows the app name followed by the recommendation
            // text, with no contributor badge. Otherwise a non-empty editor is shown through the
            // hotgame_editor format, with the badge following isContributor. With no editor, the
            // line is blanked and the badge hidden.
            if (model.contentType == 2) {
                holder.mImageViewContributor.setVisibility(View.GONE);
                holder.editor.setText(context.getString(R.string.app_name)
                        + " "
                        + context.getString(R.string.hot_game_belrito_recommond));
            } else if (!TextUtils.isEmpty(model.editor)) {
                if (model.isContributor) {
                    holder.mImageViewContributor.setVisibility(View.VISIBLE);
                } else {
                    holder.mImageViewContributor.setVisibility(View.GONE);
                }
                holder.editor.setText(context.getString(R.string.hotgame_editor, model.editor));
            } else {
                holder.mImageViewContributor.setVisibility(View.GONE);
                holder.editor.setText("");
            }

            com.bumptech.glide.Glide.with(context)
                    .load(model.icon)
                    .centerCrop()
                    .placeholder(R.drawable.place_holder_small)
                    .crossFade()
                    .into(holder.icon);

            // The preview image URL comes from PackageUtils.getAppImageUrl, not straight from a
            // field of the App.
            com.bumptech.glide.Glide.with(context)
                    .load(PackageUtils.getAppImageUrl(model))
                    .centerCrop()
                    .placeholder(R.drawable.place_holder_large)
                    .crossFade()
                    .into(holder.picture);
        } else if (vh instanceof AppNoPicViewHolder) {
            final AppNoPicViewHolder holder = (AppNoPicViewHolder) vh;

            holder.title.setText(model.name);

            holder.content.setText(model.summary);
            holder.star.setText(String.valueOf(model.star));
            holder.followNum.setText(model.follow);
            holder.comment.setText(String.valueOf(model.comment));

            // The editor text is chosen as on the single-picture card; the empty case blanks the
            // text, so a recycled card drops the previous name.
            if (model.contentType == 2) {
                holder.editor.setText(context.getString(R.string.app_name)
                        + " "
                        + context.getString(R.string.hot_game_belrito_recommond));
            } else if (!TextUtils.isEmpty(model.editor)) {
                if (model.isContributor) {
                    holder.mImageViewContributor.setVisibility(View.VISIBLE);
                } else {
                    holder.mImageViewContributor.setVisibility(View.GONE);
                }
                holder.editor.setText(context.getString(R.string.hotgame_editor, model.editor));
            } else {
                holder.mImageViewContributor.setVisibility(View.GONE);
                holder.editor.setText("");
            }
            holder.clickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RecommendMenu.getInstance().showMenu(view, model);
                    EventTracker.trackEvent(context, "app_recommend_card_more_menu_click");
                }
            });

            com.bumptech.glide.Glide.with(context)
                    .load(model.icon)
                    .centerCrop()
                    .placeholder(R.drawable.place_holder_small)
                    .crossFade()
                    .into(holder.icon);
        } else if (vh instanceof AppThreePicViewHolder) {
            final AppThreePicViewHolder holder = (AppThreePicViewHolder) vh;

            holder.title.setText(model.name);

            holder.content.setText(model.summary);
            holder.star.setText(String.valueOf(model.star));
            holder.followNum.setText(model.follow);
            holder.comment.setText(String.valueOf(model.comment));

            if (model.contentType == 2) {
                holder.editor.setText(context.getString(R.string.app_name)
                        + " "
                        + context.getString(R.string.hot_game_belrito_recommond));
            } else if (!TextUtils.isEmpty(model.editor)) {
                if (model.isContributor) {
                    holder.mImageViewContributor.setVisibility(View.VISIBLE);
                } else {
                    holder.mImageViewContributor.setVisibility(View.GONE);
                }
                holder.editor.setText(context.getString(R.string.hotgame_editor, model.editor));
            } else {
                holder.mImageViewContributor.setVisibility(View.GONE);
                holder.editor.setText("");
            }

            holder.clickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RecommendMenu.getInstance().showMenu(view, model);
                    EventTracker.trackEvent(context, "app_recommend_card_more_menu_click");
                }
            });

            com.bumptech.glide.Glide.with(context)
                    .load(model.icon)
                    .centerCrop()
                    .placeholder(R.drawable.place_holder_small)
                    .crossFade()
                    .into(holder.icon);

            // Pictures are requested only when picList holds exactly three entries; a null list or
            // any other count skips all three requests.
            if (model.picList != null && model.picList.size() == 3) {
                com.bumptech.glide.Glide.with(context)
                        .load(model.picList.get(0).url)
                        .centerCrop()
                        .placeholder(R.drawable.place_holder)
                        .crossFade()
                        .into(holder.picture1);

                com.bumptech.glide.Glide.with(context)
                        .load(model.picList.get(1).url)
                        .centerCrop()
                        .placeholder(R.drawable.place_holder)
                        .crossFade()
                        .into(holder.picture2);

                com.bumptech.glide.Glide.with(context)
                        .load(model.picList.get(2).url)
                        .centerCrop()
                        .placeholder(R.drawable.place_holder)
                        .crossFade()
                        .into(holder.picture3);
            }

        } else if (vh instanceof AdViewHolder) {
            final AdViewHolder holder = (AdViewHolder) vh;
            // Rows without ads make no request and change nothing on the holder.
            if (model != null && model.ads != null && model.ads.size() > 0) {
                // Row visibility and the container's tag act as the loaded flag. Ads are requested
                // only while the row is GONE or shows another item's ads, so rebinding a visible
                // ad row to its own item does not request them again. A failure sets the row back
                // to GONE, which lets a later bind retry.
                if (holder.itemView.getVisibility() == View.GONE || holder.adContainer.getTag() != model.ads) {
                    // The check above compares the tag by reference, so a new list holding the
                    // same ads still counts as different and triggers a new load.
                    holder.adContainer.setTag(model.ads);
                    holder.itemView.setVisibility(View.VISIBLE);
                    // The callbacks below use the position captured at bind time and this holder,
                    // which AdManager fills through adContainer.
                    AdManager.getInstance().loadAdList(context, model.ads, holder.adContainer, 5, new AdCallback() {
                        @Override
                        public void onAdLoaded() {
                            // The divider is shown only for rows before the last one. For example,
                            // with 10 rows an ad at position 8 gets a divider and an ad at
                            // position 9 does not. Detail type 2 uses the thick divider, type 1
                            // the thin one, and other types neither.
                            if (HotGameDetailAdapter.this.detail != null
                                    && holder != null
                                    && HotGameDetailAdapter.this.getData() != null
                                    && position < HotGameDetailAdapter.this.getData().size() - 1) {
                                if (HotGameDetailAdapter.this.detail.detailType == 2) {
                                    holder.adDivider.setVisibility(View.VISIBLE);
                                } else if (HotGameDetailAdapter.this.detail.detailType == 1) {
                                    holder.adThinDivider.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        @Override
                        public void onAdFailed() {
                            if (holder != null && holder.itemView != null) {
                                // Any views already placed in the container are removed, along
                                // with both dividers, before the row collapses.
                                holder.adContainer.removeAllViews();
                                holder.adThinDivider.setVisibility(View.GONE);
                                holder.adDivider.setVisibility(View.GONE);
                                holder.itemView.setVisibility(View.GONE);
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

        } else if (vh instanceof CustomViewHolder) {
            final CustomViewHolder holder = (CustomViewHolder) vh;
            // Colours come from the detail's tag style and apply to the whole card.
            // Color.parseColor throws on a string it cannot read, and the catch keeps that from
            // failing the bind. Colours applied before the bad string stay in place.
            try {
                if (detail != null && detail.tag != null && detail.tag.style != null) {
                    if (!TextUtils.isEmpty(detail.tag.style.backgroundColor)) {
                        holder.itemView.setBackgroundColor(Color.parseColor(detail.tag.style.backgroundColor));
                    }

                    if (!TextUtils.isEmpty(detail.tag.style.fontColor)) {
                        holder.title.setTextColor(Color.parseColor(detail.tag.style.fontColor));
                        holder.content.setTextColor(Color.parseColor(detail.tag.style.fontColor));
                        holder.star.setTextColor(Color.parseColor(detail.tag.style.fontColor));
                        holder.comment.setTextColor(Color.parseColor(detail.tag.style.fontColor));
                        holder.followNum.setTextColor(Color.parseColor(detail.tag.style.fontColor));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.title.setText(model.name);

            holder.content.setText(model.summary);
            holder.clickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RecommendMenu.getInstance().showMenu(view, model);
                    EventTracker.trackEvent(context, "app_recommend_card_more_menu_click");
                }
            });
            holder.star.setText(String.valueOf(model.star));
            // On this card, the follow-count view shows the download figure and the comment view
            // shows the follow figure.
            holder.followNum.setText(model.download);
            holder.comment.setText(String.valueOf(model.follow));

            // The editor line and badge follow the same three cases as on the single-picture card.
            if (model.contentType == 2) {
                holder.mImageViewContributor.setVisibility(View.GONE);
                holder.editor.setText(context.getString(R.string.app_name)
                        + " "
                        + context.getString(R.string.hot_game_belrito_recommond));
            } else if (!TextUtils.isEmpty(model.editor)) {
                holder.editor.setText(context.getString(R.string.hotgame_editor, model.editor));
                holder.mImageViewContributor.setVisibility(model.isContributor ? View.VISIBLE : View.GONE);
            } else {
                holder.mImageViewContributor.setVisibility(View.GONE);
                holder.editor.setText("");
            }

            com.bumptech.glide.Glide.with(context)
                    .load(model.icon)
                    .centerCrop()
                    .placeholder(R.drawable.place_holder_small_transparent)
                    .crossFade()
                    .into(holder.icon);

            com.bumptech.glide.Glide.with(context)
                    .load(PackageUtils.getAppImageUrl(model))
                    .centerCrop()
                    .crossFade()
                    .into(holder.picture);

            // Each bind collapses the video area, so a recycled card never shows a player started
            // for another row; the player itself is moved only on a play click.
            holder.videoLayout.setVisibility(View.GONE);

            // The play button appears only when videoUrl is non-empty; its listener below is set
            // either way.
            if (TextUtils.isEmpty(model.videoUrl)) {
                holder.play.setVisibility(View.GONE);
            } else {
                holder.play.setVisibility(View.VISIBLE);
            }

            holder.play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    holder.videoLayout.setVisibility(View.GONE);
                    // The player is reset and loaded with page HTML for this video id, using the
                    // video site's address as base URL, before it is detached from its old card
                    // and attached here.
                    final String videoId = YoutubePlayerView.extractVideoId(model.videoUrl);
                    youtubePlayer.reset();
                    youtubePlayer.loadDataWithBaseURL("https://www.youtube.com", youtubePlayer.buildHtml(videoId), "text/html", "utf-8", null);
                    // The shared player can only live in one card at a time
                    if (youtubePlayer.getParent() != null && youtubePlayer.getParent() instanceof ViewGroup) {
                        ViewGroup parentView = (ViewGroup) youtubePlayer.getParent();
                        parentView.removeView(youtubePlayer);
                        parentView.setVisibility(View.GONE);
                    }

                    // addView throws IllegalStateException for a view that still has a parent, so
                    // the detach above must come first. If the old parent is this card's own video
                    // layout, the player is simply removed and added back.
                    holder.videoLayout.addView(youtubePlayer);

                    // The layout hidden at the start of the click is shown 500 ms later on the
                    // main thread, after the player has been attached and has started loading.
                    TaskRunner.postMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.videoLayout.setVisibility(View.VISIBLE);
                        }
                    }, 500L);
                    EventTracker.trackEvent(context, "topic_detail_video_click");

                }
            });
            // The same install-or-start choice as on the plain item row.
            if (DeviceInfo.installedPackages.containsKey(model.identifier)) {
                holder.install.setText(R.string.start);
                holder.install.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.openDownloadLink(context, model.downloadUrl);
                    }
                });
            } else {
                holder.install.setText(R.string.install);
                holder.install.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.recordDownload(context, model.downloadUrl);
                    }
                });
            }

            // The last row keeps its divider's space but hides it. For example, with 5 rows,
            // position 4 gets INVISIBLE and positions 0 to 3 get VISIBLE.
            if (getData().size() - 1 == position) {
                holder.divider.setVisibility(View.INVISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

        } else if (vh instanceof UGCViewHolder) {
            final UGCViewHolder holder = (UGCViewHolder) vh;

            holder.title.setText(model.name);

            holder.content.setText(model.summary);
            holder.clickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RecommendMenu.getInstance().showMenu(view, model);
                    EventTracker.trackEvent(context, "app_recommend_card_more_menu_click");
                }
            });
            holder.star.setText(String.valueOf(model.star));
            holder.followNum.setText(model.follow);
            holder.comment.setText(String.valueOf(model.comment));
            // Unlike the other cards, the editor name is shown as it is, as the author, and the
            // badge follows isContributor alone, whatever contentType is.
            holder.author.setText(model.editor);
            holder.mImageViewContributor.setVisibility(model.isContributor ? View.VISIBLE : View.GONE);

            com.bumptech.glide.Glide.with(context)
                    .load(model.avatar)
                    .placeholder(R.drawable.default_avatar)
                    .crossFade()
                    .into(holder.avatar);

            com.bumptech.glide.Glide.with(context)
                    .load(model.icon)
                    .centerCrop()
                    .placeholder(R.drawable.place_holder_small)
                    .crossFade()
                    .into(holder.icon);

            com.bumptech.glide.Glide.with(context)
                    .load(PackageUtils.getAppImageUrl(model))
                    .centerCrop()
                    .placeholder(R.drawable.place_holder_large)
                    .crossFade()
                    .into(holder.picture);

        }
    }

    @Override
    protected void bindViewHolder(Serializable o, RecyclerView.ViewHolder holder, int position) {
        // Every data item is cast to App, as in getDataType.
        bindItem((App) o, holder, position);
    }

    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        boolean result = false;
        if (getData() != null && getData().size() > position) {
            try {
                Object object = getData().get(position);
                if (object instanceof App) {
                    App data = (App) getData().get(position);
                    if (data.ads != null && data.ads.size() > 0) {
                        result = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Rows past the end and ad rows take the header of the row before them, recursively, so ads
     * join the day group above. For example, rows [app, ad, ad] at position 2 ask position 1, then
     * 0, and all get the app's day. An ad at position 0 asks for position -1, where get throws and
     * the catch returns -1.
     */
    @Override
    public long getHeaderId(int position) {
        try {
            if (getData().size() <= position) {
                return getHeaderId(position - 1);
            } else {
                App data = (App) getData().get(position);
                if (data.ads != null && data.ads.size() > 0) {
                    return getHeaderId(position - 1);
                } else {
                    if (data.bindTime <= 0) {
                        // No bind time means no day group; -1 is also the value returned on any
                        // exception.
                        return -1;
                    }
                    // bindTime is in seconds. Multiplying by a long constant gives milliseconds
                    // for Date and keeps the product in long arithmetic.
                    Date date = new Date(data.bindTime * 1000L);
                    // The yyyyMMdd text parses as an eight-digit number in year, month, day order,
                    // so rows of one day share an id and later days get larger ids.
                    // SimpleDateFormat uses the device's default time zone, so day boundaries
                    // follow the device.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                    return Long.parseLong(sdf.format(date));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderHolder(parent);
    }

    public HeaderViewHolder createHeaderHolder(ViewGroup parent) {
        // Inflated against parent for its layout params but not attached; the sticky-header
        // decoration places it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_line, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHeader((HeaderViewHolder) viewHolder, position);
    }

    /**
     * Shows the day as yyyy-MM-dd, in the same default time zone as the id. Positions past the end
     * leave the header's text as it was.
     */
    public void bindHeader(HeaderViewHolder holder, int position) {

        // Ad rows leave the header text untouched. A non-positive bindTime is formatted here as it
        // stands, even though getHeaderId returns -1 for it.
        if (getData().size() > position) {
            App data = (App) getData().get(position);
            if (data.ads == null || data.ads.size() <= 0) {
                Date date = new Date(data.bindTime * 1000L);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                holder.dateText.setText(sdf.format(date));
            }
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView dateText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            // The header layout's root view is itself the date text, so a root of any other class
            // would throw ClassCastException here.
            dateText = (TextView) itemView;
        }
    }

    private class HotGameJsBridge {
        private String html;

        public HotGameJsBridge(String html) {
            this.html = html;
        }

        @JavascriptInterface
        public void log(String msg) {
            // Forwards the page's log text to the debug logger.
            Logger.debug(msg);
        }

        @JavascriptInterface
        public void onLoadFinish() {

        }

        @JavascriptInterface
        public void showImages(final String[] imageUrls, final String currentUrl) {
            // Uses the application context, since the bridge holds no activity.
            Navigator.openImages(MarketApplication.getAppContext(), imageUrls, currentUrl);
        }

        /**
         * Returns one JSON string with the primary text colour as an int, the screen width from
         * DensityUtil, a zero body margin, the image-delay flag off, and the stored HTML passed
         * through NumberFormatter.wrapLazyImages. Any exception during the build returns null, so
         * the page must cope with a null result.
         */
        @JavascriptInterface
        public String getData() {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("font_color", android.support.v4.content.ContextCompat.getColor(MarketApplication.getAppContext(), R.color.text_color_primary));
                jsonObject.put("screen_width", DensityUtil.getScreenWidth(MarketApplication.getAppContext()));
                jsonObject.put("body_margin", 0);
                jsonObject.put("load_image_delay", false);
                String content = html;
                jsonObject.put("content", NumberFormatter.wrapLazyImages(content));
                return jsonObject.toString();
            } catch (Exception ignored) {
                return null;
            }
        }
    }
}

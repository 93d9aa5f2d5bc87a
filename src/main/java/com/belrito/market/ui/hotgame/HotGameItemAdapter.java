/*
 * Feeds one HotGame section into a RecyclerView of cards. bindHotGame replaces the item list with
 * the section's tags, apps or categories, and may pick one app for a one-time follow tip.
 * getDataType gives an item its view type, getLayoutId turns that type into a layout, and
 * createViewHolder turns the layout into one of the nested holders. bindViewHolder fills a holder
 * by matching item class with holder class, loads images with Glide, wires clicks and starts ad
 * loading. hotGame, followTipAppId and showCountItem are shared across these calls, and
 * shouldHideDivider keeps the divider decoration off ad rows.
 */
package com.belrito.market.ui.hotgame;

import android.content.Context;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.belrito.commonlib.base.BaseRecyclerAdapter;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.commonlib.util.PrefUtils;
import com.belrito.commonlib.util.ViewAnimUtil;
import com.belrito.market.R;
import com.belrito.market.util.NumberFormatter;
import com.belrito.market.bean.App;
import com.belrito.market.bean.HotGame;
import com.belrito.market.bean.HotGameCategory;
import com.belrito.market.bean.HotGameTopic;
import com.belrito.market.bean.ShowCountItem;
import com.belrito.market.business.RecommendMenu;
import com.belrito.market.business.ad.AdCallback;
import com.belrito.market.business.ad.AdManager;
import com.belrito.market.data.DeviceInfo;
import com.belrito.market.util.Navigator;
import com.belrito.market.util.PackageUtils;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Gets data, clearData, addAll and getData by inheritance and overrides the type, layout, holder
 * and bind hooks. Adding a card touches four places here: a type constant reached from
 * getDataType, a getLayoutId case, a createViewHolder case for its layout and a bindViewHolder
 * branch for its holder.
 */
public class HotGameItemAdapter extends BaseRecyclerAdapter implements FlexibleDividerDecoration.VisibilityProvider {

    /**
     * Types from 100 up are chosen per App item in getDataType when showType is 1. The smaller
     * ones are reached because getDataType otherwise returns hotGame.showType itself. A showType
     * with no matching case in getLayoutId falls to the default big-picture card.
     */
    private static final int TYPE_APP_1 = 100; //无图
    private static final int TYPE_APP_2 = 101; //单图
    private static final int TYPE_TOPIC = 3; //主题
    private static final int TYPE_NAVIGATOR = 4; //导航
    private static final int TYPE_APP_3 = 102; //小图
    private static final int TYPE_APP_4 = 103; //3张图
    private static final int TYPE_GRID_APP = 2;
    private static final int TYPE_AD = 104; //广告
    private static final int TYPE_TOPIC_DELUXE_LIST = 6;
    private static final int TYPE_GRID_SINGLE = 7;
    private static final int TYPE_APP_LIST = 8;// App 列表
    private static final int TYPE_APP_RECOMMEND = 10;
    private static final int TYPE_PIC_GRID = 9;
    private static final int TYPE_APP_GRID_PICTURE = 11;
    private static final int TYPE_APP_PGC = 106; //app pgc
    private static final int TYPE_APP_DEVELOPER = 108; //app developer
    private static final int TYPE_CATEGORY = 14;
    /**
     * Optional. When set, bindViewHolder raises lastShowPosition to the highest position bound so
     * far. For example, binding positions 0 to 7 and then scrolling back to 3 leaves it at 7.
     */
    public ShowCountItem showCountItem;
    /**
     * Section last passed to bindHotGame. While it is null, getDataType defers to the base class.
     */
    private HotGame hotGame;
    /**
     * Id of the app whose card shows the follow tip, with -1 meaning none. Each bindHotGame call
     * sets it at most once, because the search breaks on the first match. Tapping the tip's OK
     * button resets it to -1.
     */
    private long followTipAppId = -1;

    /**
     * Setting null turns off position tracking in bindViewHolder.
     */
    public void setShowCountItem(ShowCountItem showCountItem) {
        this.showCountItem = showCountItem;
    }

    public ShowCountItem getShowCountItem() {
        return showCountItem;
    }

    /**
     * hotGame is stored before the list is rebuilt so that getDataType sees the new section.
     * Exactly one array is used, in priority order tags, apps, category. A non-null tags wins even
     * when it is empty, and apps and category are then ignored. A null hotGame throws
     * NullPointerException at the tags check.
     */
    public void bindHotGame(HotGame hotGame) {
        this.hotGame = hotGame;
        clearData();
        if (hotGame.tags != null) {
            addAll(Arrays.asList(hotGame.tags));
        } else if (hotGame.apps != null) {
            addAll(Arrays.asList(hotGame.apps));
        } else if (hotGame.category != null) {
            addAll(Arrays.asList(hotGame.category));
        }

        // The follow tip is offered only for showType 1, and only while the show_follow_tips
        // preference is still true, with true as its default. The flag is written false before the
        // search, so it is spent even when no app qualifies. For example, in a list of three items
        // the loop never runs.
        if (!data.isEmpty() && hotGame.showType == 1 && PrefUtils.getBoolean("show_follow_tips", true)) {
            PrefUtils.putBoolean("show_follow_tips", false);
            // The scan starts at index 3, the fourth item, and takes the first App without ads.
            // For [app, app, app, ad app, app id 42], index 3 is skipped as an ad and
            // followTipAppId becomes 42. Topics and categories are passed over.
            for (int i = 3; i < data.size(); i++) {
                Object obj = data.get(i);
                if (obj instanceof App) {
                    App app = (App) obj;
                    if (app.ads == null || app.ads.size() <= 0) { //非广告
                        followTipAppId = app.id;//第四个条目显示app才显示
                        break;
                    }
                }
            }
        }
    }

    /**
     * Non-App items, and every item when showType is not 1, get showType as their type, so the
     * whole section renders as one card kind. With showType 1, each App picks its own card.
     * Example: showType 1, no ads, fileTypeShow 2 and contentType 4 give TYPE_APP_DEVELOPER.
     * getLayoutId maps that to hot_game_card_big_pic_ugc, and createViewHolder maps that layout to
     * UGCViewHolder.
     */
    @Override
    protected int getDataType(Serializable data) {
        int type;
        if (hotGame != null) {
            if (data instanceof App && hotGame.showType == 1) {
                final App app = (App) data;
                // Ads take precedence over fileTypeShow: any App with a non-empty ads list becomes
                // an ad row, whatever its other fields hold.
                if (app.ads != null && app.ads.size() > 0) {//广告
                    type = TYPE_AD;
                } else {
                    if (app.fileTypeShow == 1) {// 无图
                        type = TYPE_APP_1;
                    } else if (app.fileTypeShow == 2) {// 单图
                        if (app.contentType == 2) {// PGC
                            type = TYPE_APP_PGC;
                        } else if (app.contentType == 4) {// UGC
                            type = TYPE_APP_DEVELOPER;
                        } else {
                            type = TYPE_APP_2;
                        }
                    } else if (app.fileTypeShow == 3) { // 小图
                        type = TYPE_APP_3;
                    } else if (app.fileTypeShow == 4) { // 3张大图
                        type = TYPE_APP_4;
                    } else {
                        // An unknown fileTypeShow falls back to showType, which is 1 here.
                        // getLayoutId has no case 1, so such an app gets the default big-picture
                        // layout and an AppSingleViewHolder.
                        type = hotGame.showType;
                    }
                }

            } else {
                type = hotGame.showType;
            }
        } else {
            // Without a bound section, the base class decides the type.
            type = super.getDataType(data);
        }
        return type;
    }

    /**
     * Maps a view type to its layout. TYPE_GRID_APP and TYPE_PIC_GRID share hot_game_card_grid.
     * Any type not listed, including showType 1, gets hot_game_card_big_pic.
     */
    @Override
    protected int getLayoutId(int viewType) {
        final int layoutId;
        switch (viewType) {
            case TYPE_APP_1:
                layoutId = R.layout.hot_game_card_no_pic;
                break;
            case TYPE_APP_2:
                layoutId = R.layout.hot_game_card_big_pic;
                break;
            case TYPE_TOPIC:
                layoutId = R.layout.hot_game_card_topic;
                break;
            case TYPE_NAVIGATOR:
                layoutId = R.layout.hot_game_card_navigator;
                break;
            case TYPE_APP_3:
                layoutId = R.layout.hot_game_card_small_pic;
                break;
            case TYPE_APP_4:
                layoutId = R.layout.hot_game_card_three_pic;
                break;
            case TYPE_AD:
                layoutId = R.layout.ad_container_with_divider;
                break;
            case TYPE_GRID_APP:
                layoutId = R.layout.hot_game_card_grid;
                break;
            case TYPE_APP_DEVELOPER:
                layoutId = R.layout.hot_game_card_big_pic_ugc;
                break;
            case TYPE_APP_PGC:
                layoutId = R.layout.hot_game_card_big_pic_pgc;
                break;
            case TYPE_TOPIC_DELUXE_LIST:
                layoutId = R.layout.hot_game_card_topic_deluxe_list;
                break;
            case TYPE_GRID_SINGLE:
                layoutId = R.layout.hot_game_card_grid_single;
                break;
            case TYPE_APP_LIST:
                layoutId = R.layout.hot_game_card_app_list;
                break;
            case TYPE_APP_RECOMMEND:
                layoutId = R.layout.hot_game_card_app_recommend;
                break;
            case TYPE_PIC_GRID:
                layoutId = R.layout.hot_game_card_grid;
                break;
            case TYPE_APP_GRID_PICTURE:
                layoutId = R.layout.hot_game_card_grid_picture;
                break;
            case TYPE_CATEGORY:
                layoutId = R.layout.hot_game_card_category;
                break;
            default:
                layoutId = R.layout.hot_game_card_big_pic;
        }

        return layoutId;
    }

    /**
     * Picks the holder from the layout rather than from the view type, so every type that shares a
     * layout shares a holder. small_pic, big_pic and big_pic_pgc all build AppSingleViewHolder,
     * and grid serves both grid types. Each holder binds its views as required in its constructor,
     * so a layout must contain every id its holder lists.
     */
    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        final RecyclerView.ViewHolder vh;
        switch (getLayoutId(viewType)) {
            case R.layout.hot_game_card_app_list:
                vh = new AppListViewHolder(view);
                break;
            case R.layout.hot_game_card_app_recommend:
                vh = new AppRecommendViewHolder(view);
                break;
            case R.layout.hot_game_card_no_pic:
                vh = new AppNoPicViewHolder(view);
                break;
            case R.layout.hot_game_card_small_pic:
            case R.layout.hot_game_card_big_pic:
            case R.layout.hot_game_card_big_pic_pgc:
                vh = new AppSingleViewHolder(view);
                break;
            case R.layout.hot_game_card_big_pic_ugc:
                vh = new UGCViewHolder(view);
                break;
            case R.layout.hot_game_card_three_pic:
                vh = new AppThreePicViewHolder(view);
                break;
            case R.layout.hot_game_card_grid:
                vh = new AppGridViewHolder(view);
                break;
            case R.layout.hot_game_card_topic:
                vh = new TopicViewHolder(view);
                break;
            case R.layout.hot_game_card_navigator:
                vh = new NavigatorViewHolder(view);
                break;
            case R.layout.ad_container_with_divider:
                vh = new AdViewHolder(view);
                break;
            case R.layout.hot_game_card_topic_deluxe_list:
                vh = new TopicDeluxeListViewHolder(view);
                break;
            case R.layout.hot_game_card_grid_single:
                vh = new AppSingleGridViewHolder(view);
                break;
            case R.layout.hot_game_card_grid_picture:
                vh = new PictureGridViewHolder(view);
                break;
            case R.layout.hot_game_card_category:
                vh = new CategoryViewHolder(view);
                break;
            // Every layout that getLayoutId can return has a case above. Null comes back only if a
            // layout is added there without a matching case here.
            default:
                vh = null;
        }
        return vh;
    }

    /**
     * Runs three independent steps: the visibility counter, then the follow tip for holders that
     * implement FollowGuideHolder, then one branch chosen by the pair of item class and holder
     * class. The holders are unrelated classes, so at most one branch matches. A pair with no
     * branch, such as a HotGameTopic in an AppGridViewHolder under showType 2, leaves the row as
     * it was.
     */
    @Override
    protected void bindViewHolder(final Serializable data, final RecyclerView.ViewHolder holder, final int position) {
        final Context context = holder.itemView.getContext();
        if (showCountItem != null && showCountItem.lastShowPosition < position) {
            showCountItem.lastShowPosition = position;
        }

        // The tip is decided on every bind because recycled holders keep their last visibility.
        // The else branch hides a guide that this view showed for another app.
        if (data instanceof App && holder instanceof FollowGuideHolder) {
            final View followGuide = ((FollowGuideHolder) holder).getFollowGuide();
            // Matches by app id rather than by position, so the tip goes with that app wherever it
            // is bound.
            if (((App) data).id == followTipAppId) {
                View okBtn = followGuide.findViewById(R.id.tv_ok);
                // The listener is reattached on each matching bind. It hides this view's guide and
                // sets followTipAppId to -1, so no app matches afterwards and later binds hide the
                // guide.
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        followGuide.setVisibility(View.GONE);
                        followTipAppId = -1;
                    }
                });
                ViewAnimUtil.expandTouchArea(followGuide.findViewById(R.id.ll_follow_tips), okBtn, 10);
                followGuide.setVisibility(View.VISIBLE);
            } else {
                followGuide.setVisibility(View.GONE);
            }
        }

        // This branch serves small-picture, big-picture, PGC and fallback cards. The click area
        // opens RecommendMenu for this app and logs app_recommend_card_more_menu_click. The
        // listener is replaced on every bind, so it always refers to the app currently shown.
        if (data instanceof App && holder instanceof AppSingleViewHolder) {
            final App app = (App) data;
            AppSingleViewHolder vh = (AppSingleViewHolder) holder;
            vh.title.setText(app.name);
            vh.content.setText(app.summary);
            vh.clickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RecommendMenu.getInstance().showMenu(view, app);
                    EventTracker.trackEvent(context, "app_recommend_card_more_menu_click");
                }
            });
            vh.star.setText(String.valueOf(app.star));
            vh.followNum.setText(app.follow);
            vh.comment.setText(String.valueOf(app.comment));
            //pgc UGC ui 一样
            if (app.contentType != 2 && app.contentType != 4) {
                // Runs only for contentType other than 2 and 4. A non-empty editor shows the
                // formatted hotgame_editor line, plus the contributor badge when isContributor is
                // true. An empty editor hides both views and clears the text. Apps with
                // contentType 2 or 4 leave these two views untouched in this branch.
                if (!TextUtils.isEmpty(app.editor)) {
                    vh.editor.setVisibility(View.VISIBLE);
                    vh.editor.setText(context.getString(R.string.hotgame_editor, app.editor));
                    vh.mImageViewContributor.setVisibility(app.isContributor ? View.VISIBLE : View.GONE);
                } else {
                    vh.editor.setVisibility(View.GONE);
                    vh.mImageViewContributor.setVisibility(View.GONE);
                    vh.editor.setText("");
                }
            }

            // Icon and large picture load independently, and each shows its own placeholder until
            // Glide delivers the image; centerCrop fills the view.
            Glide.with(context)
                    .load(app.icon)
                    .centerCrop()
                    .placeholder(R.drawable.place_holder_small)
                    .crossFade()
                    .into(vh.icon);

            // The picture URL is whatever PackageUtils.getAppImageUrl returns for this app.
            Glide.with(context)
                    .load(PackageUtils.getAppImageUrl(app))
                    .centerCrop()
                    .placeholder(R.drawable.place_holder_large)
                    .crossFade()
                    .into(vh.picture);
        } else if (data instanceof App && holder instanceof AppNoPicViewHolder) {
            // Used for fileTypeShow 1 apps. Unlike the single-picture branch, it always sets the
            // editor text and the badge, in one of the three ways below.
            final App app = (App) data;
            AppNoPicViewHolder vh = (AppNoPicViewHolder) holder;

            vh.title.setText(app.name);
            vh.content.setText(app.summary);
            vh.star.setText(String.valueOf(app.star));
            vh.followNum.setText(app.follow);
            vh.comment.setText(String.valueOf(app.comment));

            // contentType 2 shows the app name plus the hot_game_belrito_recommond text, with no
            // badge. Otherwise a non-empty editor gives the hotgame_editor line, and the badge
            // when isContributor. Otherwise both are cleared. Each case writes both views, so a
            // recycled card never keeps another app's editor.
            if (app.contentType == 2) {
                vh.mImageViewContributor.setVisibility(View.GONE);
                vh.editor.setText(context.getString(R.string.app_name) + " " + context.getString(R.string.hot_game_belrito_recommond));
            } else if (!TextUtils.isEmpty(app.editor)) {
                vh.mImageViewContributor.setVisibility(app.isContributor ? View.VISIBLE : View.GONE);
                vh.editor.setText(context.getString(R.string.hotgame_editor, app.editor));
            } else {
                vh.mImageViewContributor.setVisibility(View.GONE);
                vh.editor.setText("");
            }
            vh.clickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RecommendMenu.getInstance().showMenu(view, app);
                    EventTracker.trackEvent(context, "app_recommend_card_more_menu_click");
                }
            });

            Glide.with(context)
                    .load(app.icon)
                    .centerCrop()
                    .placeholder(R.drawable.place_holder_small)
                    .crossFade()
                    .into(vh.icon);

        } else if (data instanceof App && holder instanceof AppThreePicViewHolder) {
            // Same text, editor and click rules as the no-picture card, with three screenshots
            // added.
            final App app = (App) data;
            AppThreePicViewHolder vh = (AppThreePicViewHolder) holder;
            vh.title.setText(app.name);
            vh.content.setText(app.summary);
            vh.star.setText(String.valueOf(app.star));
            vh.followNum.setText(app.follow);
            vh.comment.setText(String.valueOf(app.comment));

            if (app.contentType == 2) {//pgc
                vh.mImageViewContributor.setVisibility(View.GONE);
                vh.editor.setText(context.getString(R.string.app_name) + " " + context.getString(R.string.hot_game_belrito_recommond));
            } else if (!TextUtils.isEmpty(app.editor)) {
                vh.mImageViewContributor.setVisibility(app.isContributor ? View.VISIBLE : View.GONE);
                vh.editor.setText(context.getString(R.string.hotgame_editor, app.editor));
            } else {
                vh.editor.setText("");
                vh.mImageViewContributor.setVisibility(View.GONE);
            }
            vh.clickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RecommendMenu.getInstance().showMenu(view, app);
                    EventTracker.trackEvent(context, "app_recommend_card_more_menu_click");
                }
            });
            Glide.with(context)
                    .load(app.icon)
                    .centerCrop()
                    .placeholder(R.drawable.place_holder_small)
                    .crossFade()
                    .into(vh.icon);

            // The screenshots load only when picList has exactly three entries, index 0 to 2 going
            // into picture1 to picture3. A null list, or any other size, skips all three loads.
            if (app.picList != null && app.picList.size() == 3) {
                Glide.with(context)
                        .load(app.picList.get(0).url)
                        .centerCrop()
                        .placeholder(R.drawable.place_holder)
                        .crossFade()
                        .into(vh.picture1);

                Glide.with(context)
                        .load(app.picList.get(1).url)
                        .centerCrop()
                        .placeholder(R.drawable.place_holder)
                        .crossFade()
                        .into(vh.picture2);

                Glide.with(context)
                        .load(app.picList.get(2).url)
                        .centerCrop()
                        .placeholder(R.drawable.place_holder)
                        .crossFade()
                        .into(vh.picture3);
            }
        } else if (data instanceof App && holder instanceof AppGridViewHolder) {
            // Grid cells show only the name and icon, and get no click listener in this branch.
            final App app = (App) data;
            AppGridViewHolder vh = (AppGridViewHolder) holder;
            vh.title.setText(app.name);

            Glide.with(context)
                    .load(app.icon)
                    .centerCrop()
                    .placeholder(R.drawable.place_holder_media)
                    .crossFade()
                    .into(vh.icon);

        } else if (data instanceof HotGameTopic && holder instanceof TopicViewHolder) {
            // Tapping the icon opens the topic through Navigator and logs game_topic_detail_click.
            // data and topic are the same object, so either can be passed.
            final HotGameTopic topic = (HotGameTopic) data;
            TopicViewHolder vh = (TopicViewHolder) holder;
            vh.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigator.openHotGameTopic(context, (HotGameTopic) data);
                    EventTracker.trackEvent(context, "game_topic_detail_click");
                }
            });
            vh.name.setText(topic.tagName);

            Glide.with(context).load(topic.icon)
                    .centerCrop()
                    .placeholder(R.drawable.place_holder)
                    .crossFade()
                    .into(vh.icon);
        } else if (data instanceof HotGameTopic && holder instanceof NavigatorViewHolder) {
            // Navigator rows show the topic's tagName and icon, and get no listener here.
            final HotGameTopic topic = (HotGameTopic) data;
            NavigatorViewHolder vh = (NavigatorViewHolder) holder;
            vh.title.setText(topic.tagName);

            Glide.with(context)
                    .load(topic.icon)
                    .centerCrop()
                    .placeholder(R.drawable.place_holder_small)
                    .crossFade()
                    .into(vh.icon);

        } else if (data instanceof App && holder instanceof AdViewHolder) {
            final App app = (App) data;
            final AdViewHolder adHolder = (AdViewHolder) holder;
            // A visible ad row showing this item's ads is treated as already loaded and is not
            // requested again on rebind. The row is made visible before the request, and a failure
            // hides it again so a later bind retries.
            if (app != null && app.ads != null && app.ads.size() > 0
                    && (adHolder.itemView.getVisibility() == View.GONE || adHolder.adContainer.getTag() != app.ads)) {
                // The tag stores the ads list itself, and the check above compares by reference. A
                // rebind with the same list object on a visible row makes no request, while an
                // equal but distinct list object loads again.
                adHolder.adContainer.setTag(app.ads);
                adHolder.itemView.setVisibility(View.VISIBLE);
                // The ads go into adContainer. The callback uses position as it was captured at
                // this bind.
                AdManager.getInstance().loadAdList(context, app.ads, adHolder.adContainer, 5, new AdCallback() {
                    @Override
                    public void onAdLoaded() {
                        if (adHolder != null && adHolder.adDivider != null) {
                            // The divider under an ad shows only when the ad is not the last item.
                            // With 10 items, position 9 keeps it hidden and position 8 shows it. A
                            // null list also keeps it hidden.
                            if (getData() == null || position >= getData().size() - 1) {//最后一个条目不显示 分割线
                                return;
                            }
                            adHolder.adDivider.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAdFailed() {
                        if (adHolder != null && adHolder.itemView != null) {
                            // On failure the container is emptied and both the divider and the
                            // whole row are set to GONE, so the failed ad takes no space in the
                            // list.
                            adHolder.adContainer.removeAllViews();
                            adHolder.adDivider.setVisibility(View.GONE);
                            adHolder.itemView.setVisibility(View.GONE);
                        }
                    }

                    // Clicks and closes need no handling here.
                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdClosed() {

                    }
                });
            }
        } else if (data instanceof App && holder instanceof TopicDeluxeListViewHolder) {
            // Only the App icon is loaded; no text or listener is set for this card.
            final App app = (App) data;
            TopicDeluxeListViewHolder vh = (TopicDeluxeListViewHolder) holder;

            Glide.with(context)
                    .load(app.icon)
                    .centerCrop()
                    .placeholder(R.drawable.place_holder_media)
                    .crossFade()
                    .into(vh.icon);

        } else if (data instanceof App && holder instanceof AppSingleGridViewHolder) {
            // Like the grid cell, this card shows only the name and icon.
            final App app = (App) data;
            AppSingleGridViewHolder vh = (AppSingleGridViewHolder) holder;
            vh.title.setText(app.name);

            Glide.with(context)
                    .load(app.icon)
                    .centerCrop()
                    .placeholder(R.drawable.place_holder_media)
                    .crossFade()
                    .into(vh.icon);
        } else if (data instanceof App && holder instanceof AppListViewHolder) {
            // The size text comes from NumberFormatter.formatFileSize of fileSize, and downloads
            // is shown as given.
            final App app = (App) data;
            AppListViewHolder vh = (AppListViewHolder) holder;
            vh.title.setText(app.name);
            vh.size.setText(NumberFormatter.formatFileSize(app.fileSize, true));
            vh.downloads.setText(app.download);

            Glide.with(context)
                    .load(app.icon)
                    .centerCrop()
                    .placeholder(R.drawable.place_holder_media)
                    .crossFade()
                    .into(vh.icon);

            // Installed state is read from DeviceInfo.installedPackages, keyed by identifier, at
            // bind time, so the label changes only when the row is rebound. Both branches set the
            // label and a listener, replacing whatever a recycled button had. Installed apps show
            // start and open downloadUrl through Navigator.openDownloadLink. Others show install,
            // record the download and log game_install_click.
            if (DeviceInfo.installedPackages.containsKey(app.identifier)) {
                vh.install.setText(R.string.start);
                vh.install.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Navigator.openDownloadLink(context, app.downloadUrl);
                    }
                });
            } else {
                vh.install.setText(R.string.install);
                vh.install.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Navigator.recordDownload(context, app.downloadUrl);
                        EventTracker.trackEvent(context, "game_install_click");
                    }
                });
            }


        } else if (data instanceof App && holder instanceof AppRecommendViewHolder) {
            // Unlike the other editor cards, this one shows the raw editor string without the
            // hotgame_editor format. An empty editor hides both the editor and the badge.
            final App app = (App) data;
            AppRecommendViewHolder vh = (AppRecommendViewHolder) holder;
            vh.title.setText(app.name);
            if (!TextUtils.isEmpty(app.editor)) {
                vh.editor.setText(app.editor);
                vh.editor.setVisibility(View.VISIBLE);
                vh.mImageViewContributor.setVisibility(app.isContributor ? View.VISIBLE : View.GONE);
            } else {
                vh.editor.setVisibility(View.GONE);
                vh.mImageViewContributor.setVisibility(View.GONE);
            }
            vh.content.setText(app.summary);

            Glide.with(context)
                    .load(app.icon)
                    .centerCrop()
                    .placeholder(R.drawable.place_holder_small)
                    .crossFade()
                    .into(vh.icon);

            Glide.with(context)
                    .load(PackageUtils.getAppImageUrl(app))
                    .centerCrop()
                    .placeholder(R.drawable.place_holder_large)
                    .crossFade()
                    .into(vh.picture);

            // Same start or install choice and listeners as the app list card.
            if (DeviceInfo.installedPackages.containsKey(app.identifier)) {
                vh.install.setText(R.string.start);
                vh.install.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Navigator.openDownloadLink(context, app.downloadUrl);
                    }
                });
            } else {
                vh.install.setText(R.string.install);
                vh.install.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Navigator.recordDownload(context, app.downloadUrl);
                        EventTracker.trackEvent(context, "game_install_click");
                    }
                });
            }

        } else if (data instanceof HotGameTopic && holder instanceof PictureGridViewHolder) {
            // Picture grid cells show a topic's tagName and load its icon into pic. No listener is
            // set here.
            final HotGameTopic topic = (HotGameTopic) data;
            PictureGridViewHolder vh = (PictureGridViewHolder) holder;
            vh.title.setText(topic.tagName);

            Glide.with(context)
                    .load(topic.icon)
                    .centerCrop()
                    .placeholder(R.drawable.place_holder_media)
                    .crossFade()
                    .into(vh.pic);
        } else if (data instanceof HotGameCategory && holder instanceof CategoryViewHolder) {
            // Category cards show only the category name.
            HotGameCategory category = (HotGameCategory) data;
            CategoryViewHolder vh = (CategoryViewHolder) holder;
            vh.title.setText(category.name);
        } else if (data instanceof App && holder instanceof UGCViewHolder) {
            // The editor string is shown as the author with no prefix, and the contributor badge
            // always follows isContributor. The avatar loads without centerCrop, with
            // default_avatar as its placeholder.
            final App app = (App) data;
            UGCViewHolder vh = (UGCViewHolder) holder;
            vh.title.setText(app.name);
            vh.content.setText(app.summary);
            vh.clickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RecommendMenu.getInstance().showMenu(view, app);
                    EventTracker.trackEvent(context, "app_recommend_card_more_menu_click");
                }
            });
            vh.star.setText(String.valueOf(app.star));
            vh.followNum.setText(app.follow);
            vh.comment.setText(String.valueOf(app.comment));
            vh.author.setText(app.editor);
            vh.mImageViewContributor.setVisibility(app.isContributor ? View.VISIBLE : View.GONE);

            Glide.with(context).load(app.avatar)
                    .placeholder(R.drawable.default_avatar)
                    .crossFade()
                    .into(vh.avatar);

            Glide.with(context)
                    .load(app.icon)
                    .centerCrop()
                    .placeholder(R.drawable.place_holder_small)
                    .crossFade()
                    .into(vh.icon);

            Glide.with(context)
                    .load(PackageUtils.getAppImageUrl(app))
                    .centerCrop()
                    .placeholder(R.drawable.place_holder_large)
                    .crossFade()
                    .into(vh.picture);
        }
    }

    /**
     * Called by FlexibleDividerDecoration for a position. Returns true only for App items with a
     * non-empty ads list, so ad rows get no decoration divider and rely on their own adDivider.
     * Positions past the end, non-App items and any exception while reading the list all give
     * false, so those rows keep the divider.
     */
    @Override
    public boolean shouldHideDivider(int itemPosition, RecyclerView parent) {
        try {
            if (getData() != null && getData().size() > itemPosition) {
                Object obj = getData().get(itemPosition);
                if (obj instanceof App) {
                    App app = (App) obj;
                    if (app.ads != null && app.ads.size() > 0) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //begin UI
    interface FollowGuideHolder {
        /**
         * Implemented by the four holders that carry a follow tip (single, no-picture, UGC and
         * three-picture). This lets bindViewHolder reach the tip view without knowing the card
         * type.
         */
        View getFollowGuide();
    }

    static class AppSingleViewHolder extends RecyclerView.ViewHolder implements FollowGuideHolder {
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
        ImageView mImageViewContributor;

        public AppSingleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public View getFollowGuide() {
            return followGuide;
        }
    }

    /**
     * Holder for the no-picture card: the same views as the single-picture holder, minus the large
     * picture.
     */
    static class AppNoPicViewHolder extends RecyclerView.ViewHolder implements FollowGuideHolder {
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
        ImageView mImageViewContributor;

        public AppNoPicViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public View getFollowGuide() {
            return followGuide;
        }
    }

    /**
     * Holder for the UGC big-picture card. It has author and avatar views instead of an editor
     * view.
     */
    static class UGCViewHolder extends RecyclerView.ViewHolder implements FollowGuideHolder {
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

        @BindView(R.id.fl_follow_guide_tips)
        FrameLayout followGuide;

        @BindView(R.id.click_layout)
        View clickLayout;

        @BindView(R.id.tv_author)
        TextView author;

        @BindView(R.id.iv_avatar)
        public ImageView avatar;

        @BindView(R.id.iv_contributor)
        ImageView mImageViewContributor;

        public UGCViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public View getFollowGuide() {
            return followGuide;
        }
    }

    /**
     * Holder for the three-picture card; picture1 to picture3 are filled from picList.
     */
    static class AppThreePicViewHolder extends RecyclerView.ViewHolder implements FollowGuideHolder {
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
        ImageView mImageViewContributor;

        public AppThreePicViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public View getFollowGuide() {
            return followGuide;
        }
    }

    /**
     * Holder for hot_game_card_grid, shared by TYPE_GRID_APP and TYPE_PIC_GRID. Only App items are
     * bound into it.
     */
    static class AppGridViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView icon;

        @BindView(R.id.tv_title)
        TextView title;

        public AppGridViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for topic cards; icon is both the image and the click target.
     */
    static class TopicViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        public ImageView icon;

        @BindView(R.id.item_name)
        public TextView name;

        public TopicViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for navigator rows, filled from a HotGameTopic.
     */
    static class NavigatorViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        public ImageView icon;

        @BindView(R.id.tv_title)
        public TextView title;

        public NavigatorViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * adContainer receives the loaded ads and holds the requested ads list as its tag, so a rebind
     * can be detected. adDivider is shown after a successful load unless the row is last, and it
     * is hidden on failure.
     */
    static class AdViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ad_container)
        public ViewGroup adContainer;
        @BindView(R.id.ad_divider)
        public ViewGroup adDivider;

        public AdViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for the deluxe topic list card; it binds only an icon.
     */
    static class TopicDeluxeListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView icon;

        public TopicDeluxeListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for the single grid card, with an icon and a title.
     */
    static class AppSingleGridViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView icon;

        @BindView(R.id.tv_title)
        TextView title;

        public AppSingleGridViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Uses the item view itself as its text, so it can only wrap a view that is a TextView. The
     * cast throws ClassCastException otherwise.
     */
    static class TextViewHolder extends RecyclerView.ViewHolder {
        public TextView text;

        public TextViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView;
        }
    }

    /**
     * install is a TextView used as a button. Its label and listener are reset on every bind.
     */
    static class AppListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView icon;

        @BindView(R.id.tv_title)
        TextView title;

        @BindView(R.id.tv_size)
        TextView size;

        @BindView(R.id.tv_downloads)
        TextView downloads;

        @BindView(R.id.tv_install)
        TextView install;

        public AppListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for the recommend card. It has its own install button and editor line, but no follow
     * tip.
     */
    static class AppRecommendViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView icon;

        @BindView(R.id.tv_title)
        TextView title;

        @BindView(R.id.iv_pic)
        ImageView picture;

        @BindView(R.id.tv_install)
        TextView install;

        @BindView(R.id.tv_content)
        TextView content;

        @BindView(R.id.tv_editor)
        TextView editor;

        @BindView(R.id.iv_contributor)
        ImageView mImageViewContributor;

        public AppRecommendViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for hot_game_card_grid_picture rows; pic takes the topic icon.
     */
    static class PictureGridViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_pic)
        ImageView pic;

        @BindView(R.id.tv_title)
        TextView title;

        public PictureGridViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for category cards; it binds only the title.
     */
    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView title;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    //end UI
}

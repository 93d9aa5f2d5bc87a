/*
 * Renders a feed of HotGame cards in which each card's showType picks both the row layout and the
 * holder class. Most holders host a nested RecyclerView whose HotGameItemAdapter shows the card's
 * entries. On bind, that item adapter is reused or attached, given the card, and registered once
 * for show counting. Click listeners then route taps to Navigator screens with event tracking.
 * Banner, invite, ad and deluxe-topic rows have their own handling: banner height follows the
 * banner count, ads hide the row when loading fails, and a topic guide shows once, remembered in
 * PrefUtils.
 */
package com.belrito.market.ui.hotgame;

import android.content.Context;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jude.rollviewpager.RollPagerView;
import com.belrito.commonlib.base.BaseRecyclerAdapter;
import com.belrito.commonlib.util.ActivityLauncher;
import com.belrito.commonlib.util.DensityUtil;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.commonlib.util.PrefUtils;
import com.belrito.commonlib.util.ViewAnimUtil;
import com.belrito.market.R;
import com.bumptech.glide.Glide;
import com.belrito.market.bean.App;
import com.belrito.market.bean.HotGame;
import com.belrito.market.bean.HotGameCategory;
import com.belrito.market.bean.HotGameTopic;
import com.belrito.market.bean.ShowCountItem;
import com.belrito.market.business.FunctionLogSync;
import com.belrito.market.business.NewsReadHelper;
import com.belrito.market.business.ad.AdCallback;
import com.belrito.market.business.ad.AdManager;
import com.belrito.market.ui.app.AppInviteFriendActivity;
import com.belrito.market.ui.common.BannerPagerAdapter;
import com.belrito.market.ui.common.IconHintView;
import com.belrito.market.util.Navigator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HotGameAdapter extends BaseRecyclerAdapter<HotGame, RecyclerView.ViewHolder> {
    private static final int TYPE_APP_GRID = 2;

    private static final int TYPE_APP_GRID_ALT = 2;
    private static final int TYPE_TOPIC = 3;

    /**
     * Tag id of the deluxe card that showed the topic guide during this adapter's life; -1 means
     * no card has shown it yet.
     */
    private long topicTipTagId = -1;

    /**
     * Receives one ShowCountItem per distinct item adapter seen during binding; getShowCountItems
     * hands out this same list.
     */
    private List<ShowCountItem> showCountItems = new ArrayList<>();

    /**
     * Keeps the caller's list object itself, not a copy.
     */
    public HotGameAdapter(ArrayList<HotGame> data) {
        super.data = data;
    }

    /**
     * A subclass that overrides this changes both the chosen layout and the holder class, because
     * getDataType returns this value as the view type.
     */
    protected int getShowType(HotGame hotGame) {
        return hotGame.showType;
    }

    @Override
    protected int getLayoutId(int viewType) {
        int layoutId = R.layout.hot_game_card_recyclerview;
        switch (viewType) {
            case 1:
            case 4:
            case 14:
                layoutId = R.layout.hot_game_recyclerview;
                break;
            case 5:
                layoutId = R.layout.hot_game_roll_pager_view;
                break;
            case 6:
                layoutId = R.layout.hot_game_card_topic_deluxe;
                break;
            case 12:
                layoutId = R.layout.hot_game_card_invite_friend;
                break;
            case 13:
                layoutId = R.layout.ad_container_margin_with_divider;
                break;
            default:
                break;
        }
        return layoutId;
    }

    @Override
    protected int getDataType(HotGame hotGame) {
        // Returning showType here makes getLayoutId and createViewHolder switch on the same
        // number.
        return getShowType(hotGame);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 6:
                viewHolder = new TopicDeluxeViewHolder(view);
                break;
            case 5:
                viewHolder = new BannerViewHolder(view);
                break;
            case 4:
                viewHolder = new NavigatorViewHolder(view);
                break;
            case 1:
                viewHolder = new AppSingleViewHolder(view);
                break;
            case 7:
                viewHolder = new AppSingleGridViewHolder(view);
                break;
            case 8:
                viewHolder = new AppListViewHolder(view);
                break;
            case 9:
                viewHolder = new AppGridRefreshViewHolder(view);
                break;
            case 10:
                viewHolder = new AppRecommendViewHolder(view);
                break;
            case 2:
                viewHolder = new AppGridViewHolder(view);
                break;
            case 11:
                viewHolder = new PictureGridViewHolder(view);
                break;
            case 12:
                viewHolder = new InviteFriendViewHolder(view);
                break;
            case 13:
                viewHolder = new AdViewHolder(view);
                break;
            case 14:
                viewHolder = new CategoryViewHolder(view);
                break;
            case 3:
                viewHolder = new TopicViewHolder(view);
                break;
            default:
                viewHolder = new AppSingleViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    protected void bindViewHolder(HotGame hotGame, RecyclerView.ViewHolder holder, int position) {
        // All binding goes through bindHotGameHolder, which is protected so a subclass can
        // override it or call it.
        bindHotGameHolder(hotGame, holder, position);
    }

    /**
     * The branch is picked by the holder's runtime class, not by the view type number, and no
     * holder class shown here extends another, so exactly one branch matches. The context comes
     * from the item view and is captured by every listener created below. Listeners are set again
     * on each bind, so a recycled holder acts for the card it currently shows.
     */
    protected void bindHotGameHolder(final HotGame hotGame, RecyclerView.ViewHolder holder, int position) {
        final Context context = holder.itemView.getContext();
        if (holder instanceof AppSingleViewHolder) {
            // obtainItemAdapter already attaches a new adapter to the list, so this branch needs
            // no setAdapter call.
            HotGameItemAdapter adapter = obtainItemAdapter(((AppSingleViewHolder) holder).mRecyclerView);
            adapter.bindHotGame(hotGame);
            addShowCountItem(hotGame.showType, adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View itemView, Object data) {
                    if (data instanceof App) {
                        App item = (App) data;
                        // Items that carry a non-empty ads list do nothing when tapped. For the
                        // rest, contentType 2 opens the recommendation screen, 4 marks the news id
                        // read and then opens its detail URL, and any other value opens the app
                        // detail page; each path logs a different event.
                        if (item.ads == null || item.ads.size() == 0) {
                            if (item.contentType == 2) {
                                Navigator.openAppRecommend(context, item);
                                EventTracker.trackEvent(context, "app_recommend_card_pgc_click");
                            } else if (item.contentType == 4) {
                                NewsReadHelper.markNewsAsRead(item.id);
                                Navigator.openNewsDetail(context, item.detailUrl);
                                EventTracker.trackEvent(context, "ugc_entrance_click");
                            } else {
                                Navigator.openAppDetail(context, item);
                                EventTracker.trackEvent(context, "app_recommend_card_click");
                            }
                        }
                    }
                }

                @Override
                public void onItemLongClick(View itemView, Object data) {

                }
            });
        } else if (holder instanceof AppGridViewHolder) {
            final AppGridViewHolder vh = (AppGridViewHolder) holder;
            // The card title comes from tagName, and the same holds for every titled card below.
            vh.title.setText(hotGame.tagName);

            HotGameItemAdapter adapter = obtainItemAdapter(vh.mRecyclerView);
            adapter.bindHotGame(hotGame);
            addShowCountItem(hotGame.showType, adapter);
            vh.mRecyclerView.setAdapter(adapter);

            // The more-layout listener opens the whole card through openHotGame, while item taps
            // below open one app.
            vh.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigator.openHotGame(context, hotGame);
                    EventTracker.trackEvent(context, "game_more_click");
                }
            });

            adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {

                @Override
                public void onItemClick(View v, Object item) {
                    // The cast requires every item this inner adapter reports to be an App; any
                    // other object throws ClassCastException.
                    Navigator.openAppDetail(context, (App) item);
                }

                @Override
                public void onItemLongClick(View view, Object data) {

                }
            });

        } else if (holder instanceof TopicViewHolder) {
            final TopicViewHolder vh = (TopicViewHolder) holder;
            vh.title.setText(hotGame.tagName);

            // Like the grid branch, except that no item click listener is set here and the more
            // view opens the topic detail screen instead.
            HotGameItemAdapter adapter = obtainItemAdapter(vh.mRecyclerView);
            adapter.bindHotGame(hotGame);
            addShowCountItem(hotGame.showType, adapter);
            vh.mRecyclerView.setAdapter(adapter);

            vh.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigator.openHotGameTopicDetail(context, hotGame);
                    EventTracker.trackEvent(context, "game_more_click");
                }
            });

        } else if (holder instanceof NavigatorViewHolder) {
            NavigatorViewHolder vh = (NavigatorViewHolder) holder;
            // Navigator rows only bind and count their entries; no click handling is set here.
            HotGameItemAdapter adapter = obtainItemAdapter(vh.mRecyclerView);
            adapter.bindHotGame(hotGame);
            addShowCountItem(hotGame.showType, adapter);
            vh.mRecyclerView.setAdapter(adapter);

        } else if (holder instanceof BannerViewHolder) {
            BannerViewHolder vh = (BannerViewHolder) holder;
            // The params object is changed in place and then set back so that the new height takes
            // effect.
            ViewGroup.LayoutParams params = vh.rollImage.getLayoutParams();
            // Exactly one banner gets no hint dots and the single height. A null array, an empty
            // array or two or more banners get the IconHintView dots and the multiple height; a
            // null array also yields an empty page list.
            if (hotGame.banners != null && hotGame.banners.length == 1) {
                vh.rollImage.setHintView(null);
                params.height = context.getResources().getDimensionPixelSize(R.dimen.banner_single_height);
            } else {
                vh.rollImage.setHintView(new IconHintView(context, R.drawable.banner_hint_focus, R.drawable.banner_hint));
                params.height = context.getResources().getDimensionPixelSize(R.dimen.banner_multiple_height);
            }
            vh.rollImage.setLayoutParams(params);

            // A new pager adapter is built on every bind; asListOrEmpty turns a null banners array
            // into an empty list.
            BannerPagerAdapter mAdapter = new BannerPagerAdapter(context, vh.rollImage, asListOrEmpty(hotGame.banners));
            vh.rollImage.setAdapter(mAdapter);
        } else if (holder instanceof TopicDeluxeViewHolder) {
            final TopicDeluxeViewHolder vh = (TopicDeluxeViewHolder) holder;
            vh.mName.setText(hotGame.tagName);
            // The card icon loads center-cropped over a large placeholder and fades in once
            // loaded.
            Glide.with(context).load(hotGame.icon).centerCrop().placeholder(R.drawable.place_holder_large).crossFade().into(vh.mPic);

            HotGameItemAdapter adapter = obtainItemAdapter(vh.mRecyclerView);
            adapter.bindHotGame(hotGame);
            addShowCountItem(hotGame.showType, adapter);
            vh.mRecyclerView.setAdapter(adapter);

            // Tapping the picture hides the guide for this holder before it opens the card.
            vh.mPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    vh.topicGuide.setVisibility(View.GONE);
                    Navigator.openHotGame(context, hotGame);
                    EventTracker.trackEvent(context, "event_hot_game_newest_topic_click_pic");
                }
            });

            adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {

                @Override
                public void onItemClick(View v, Object item) {
                    Navigator.openAppDetail(context, (App) item);
                    EventTracker.trackEvent(context, "event_hot_game_newest_topic_click_icon");
                }

                @Override
                public void onItemLongClick(View view, Object data) {

                }
            });

            // tv_ok inside the guide overlay dismisses it. expandTouchArea is given the
            // ll_topic_tips container, the ok view and 10, to widen where the ok view accepts
            // taps.
            View view = vh.topicGuide.findViewById(R.id.tv_ok);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    vh.topicGuide.setVisibility(View.GONE);
                }
            });
            ViewAnimUtil.expandTouchArea(vh.topicGuide.findViewById(R.id.ll_topic_tips), view, 10);

            // The topic guide is shown only once, on the first deluxe topic card
            if (topicTipTagId < 0 && PrefUtils.getBoolean("show_topic_tips", false) == false) {
                // The flag is written on first display, so in later runs the first branch is never
                // taken. topicTipTagId keeps the card's id for this adapter, so rebinding that
                // same card leaves the guide's visibility unchanged.
                topicTipTagId = hotGame.tagId;
                PrefUtils.putBoolean("show_topic_tips", true);
                vh.topicGuide.setVisibility(View.VISIBLE);
            } else if (hotGame.tagId != topicTipTagId) {
                // Recycled holders may still show the guide from another card, so every other card
                // hides it. Example: card tagId 7 shows the guide; card 9 bound later into that
                // holder sets it GONE; in a later run topicTipTagId is -1 and every card hides it.
                vh.topicGuide.setVisibility(View.GONE);
            }
        } else if (holder instanceof AppSingleGridViewHolder) {
            final AppSingleGridViewHolder vh = (AppSingleGridViewHolder) holder;
            // Same wiring as the grid branch: title, reused item adapter, a count item, "more"
            // opening the card, and item taps opening app detail without tracking.
            vh.title.setText(hotGame.tagName);

            HotGameItemAdapter adapter = obtainItemAdapter(vh.mRecyclerView);
            adapter.bindHotGame(hotGame);
            addShowCountItem(hotGame.showType, adapter);
            vh.mRecyclerView.setAdapter(adapter);

            vh.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigator.openHotGame(context, hotGame);
                    EventTracker.trackEvent(context, "game_more_click");
                }
            });

            adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {

                @Override
                public void onItemClick(View v, Object item) {
                    Navigator.openAppDetail(context, (App) item);
                }

                @Override
                public void onItemLongClick(View view, Object data) {

                }
            });
        } else if (holder instanceof AppListViewHolder) {
            final AppListViewHolder vh = (AppListViewHolder) holder;
            // Same pattern as the grid branch, with a vertical list and each item tap opening app
            // detail.
            vh.title.setText(hotGame.tagName);

            HotGameItemAdapter adapter = obtainItemAdapter(vh.mRecyclerView);
            adapter.bindHotGame(hotGame);
            addShowCountItem(hotGame.showType, adapter);
            vh.mRecyclerView.setAdapter(adapter);

            vh.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigator.openHotGame(context, hotGame);
                    EventTracker.trackEvent(context, "game_more_click");
                }
            });

            adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {

                @Override
                public void onItemClick(View v, Object item) {
                    Navigator.openAppDetail(context, (App) item);
                }

                @Override
                public void onItemLongClick(View view, Object data) {

                }
            });
        } else if (holder instanceof AppGridRefreshViewHolder) {
            final AppGridRefreshViewHolder vh = (AppGridRefreshViewHolder) holder;
            // Same pattern as the grid branch; the holder differs only in its left margin.
            vh.title.setText(hotGame.tagName);

            HotGameItemAdapter adapter = obtainItemAdapter(vh.mRecyclerView);
            adapter.bindHotGame(hotGame);
            addShowCountItem(hotGame.showType, adapter);
            vh.mRecyclerView.setAdapter(adapter);

            vh.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigator.openHotGame(context, hotGame);
                    EventTracker.trackEvent(context, "game_more_click");
                }
            });

            adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {

                @Override
                public void onItemClick(View v, Object item) {
                    Navigator.openAppDetail(context, (App) item);
                }

                @Override
                public void onItemLongClick(View view, Object data) {

                }
            });
        } else if (holder instanceof AppRecommendViewHolder) {
            final AppRecommendViewHolder vh = (AppRecommendViewHolder) holder;
            vh.title.setText(hotGame.tagName);

            HotGameItemAdapter adapter = obtainItemAdapter(vh.mRecyclerView);
            adapter.bindHotGame(hotGame);
            addShowCountItem(hotGame.showType, adapter);
            vh.mRecyclerView.setAdapter(adapter);

            vh.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigator.openHotGame(context, hotGame);
                    EventTracker.trackEvent(context, "game_more_click");
                }
            });

            adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {

                @Override
                public void onItemClick(View v, Object item) {
                    // Routes by contentType like the single-app card but skips the ads check and
                    // logs no events: 2 opens the recommendation, 4 marks the news read and opens
                    // it, other values open app detail.
                    App app = (App) item;
                    if (app.contentType == 2) {
                        Navigator.openAppRecommend(context, app);
                    } else if (app.contentType == 4) {
                        NewsReadHelper.markNewsAsRead(app.id);
                        Navigator.openNewsDetail(context, app.detailUrl);
                    } else {
                        Navigator.openAppDetail(context, app);
                    }
                }

                @Override
                public void onItemLongClick(View view, Object data) {

                }
            });
        } else if (holder instanceof PictureGridViewHolder) {
            final PictureGridViewHolder vh = (PictureGridViewHolder) holder;
            // Here the item adapter's entries are HotGameTopic objects, not App, and "more" opens
            // the topic detail screen.
            vh.title.setText(hotGame.tagName);

            HotGameItemAdapter adapter = obtainItemAdapter(vh.mRecyclerView);
            adapter.bindHotGame(hotGame);
            addShowCountItem(hotGame.showType, adapter);
            vh.mRecyclerView.setAdapter(adapter);

            vh.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigator.openHotGameTopicDetail(context, hotGame);
                    EventTracker.trackEvent(context, "game_more_click");
                }
            });

            adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {

                @Override
                public void onItemClick(View v, Object item) {
                    // Each item this inner adapter reports must be a HotGameTopic or the cast
                    // throws.
                    Navigator.openHotGameTopic(context, (HotGameTopic) item);
                    EventTracker.trackEvent(context, "game_developer_click");
                }

                @Override
                public void onItemLongClick(View view, Object data) {

                }
            });
        } else if (holder instanceof InviteFriendViewHolder) {
            InviteFriendViewHolder vh = (InviteFriendViewHolder) holder;
            // The whole row is clickable and starts the invite activity through ActivityLauncher.
            // It then logs both a tracked event and a FunctionLogSync record with fixed arguments.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, AppInviteFriendActivity.class);
                    ActivityLauncher.startActivity(context, intent);
                    EventTracker.trackEvent(context, "game_recommend_banner_click");
                    FunctionLogSync.recordEvent(40001521, 3, 1);
                }
            });

        } else if (holder instanceof AdViewHolder) {
            // Only the first app of the card is read for ads; a null card or a missing or empty
            // apps array leaves the row untouched.
            if (hotGame == null || hotGame.apps == null || hotGame.apps.length == 0) {
                return;
            }
            App app = hotGame.apps[0];
            final AdViewHolder vh = (AdViewHolder) holder;
            if (app != null && app.ads != null && app.ads.size() > 0) {
                // Ads are requested only while the row is GONE or shows another item's ads. Once
                // it is VISIBLE, rebinding the same holder to the same item doesn't load again. A
                // failed load sets it back to GONE, so the next bind retries.
                if (vh.itemView.getVisibility() == View.GONE || vh.adContainer.getTag() != app.ads) {
                    // The tag holds the ads list object itself, and the check above compares by
                    // reference, so an equal but different list instance still triggers a new
                    // load.
                    vh.adContainer.setTag(app.ads);
                    vh.itemView.setVisibility(View.VISIBLE);
                    vh.adDivider.setVisibility(View.VISIBLE);
                    // The container is passed to AdManager, and the callback below only reacts to
                    // failure.
                    AdManager.getInstance().loadAdList(context, app.ads, vh.adContainer, 5, new AdCallback() {
                        @Override
                        public void onAdLoaded() {
                        }

                        @Override
                        public void onAdFailed() {
                            // On failure the container is emptied, and both divider and row go
                            // GONE, which lets the next bind request ads again.
                            if (vh == null || vh.itemView == null) {
                                return;
                            }
                            vh.adContainer.removeAllViews();
                            vh.adDivider.setVisibility(View.GONE);
                            vh.itemView.setVisibility(View.GONE);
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
        } else if (holder instanceof CategoryViewHolder) {
            CategoryViewHolder vh = (CategoryViewHolder) holder;
            // Category cards report HotGameCategory items, opened in the category screen with a
            // tracked event.
            HotGameItemAdapter adapter = obtainItemAdapter(vh.mRecyclerView);
            adapter.bindHotGame(hotGame);
            addShowCountItem(hotGame.showType, adapter);
            vh.mRecyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {

                @Override
                public void onItemClick(View v, Object item) {
                    Navigator.openHotGameCategory(context, (HotGameCategory) item);
                    EventTracker.trackEvent(context, "discover_category_click");
                }

                @Override
                public void onItemLongClick(View view, Object data) {

                }
            });
        }
    }

    /**
     * A null adapter is ignored. Because obtainItemAdapter reuses the adapter already on a list, a
     * rebind finds the count item already set and adds nothing. The list therefore grows once per
     * new inner adapter, not once per bind, and each item keeps the showType given when it was
     * created.
     */
    private void addShowCountItem(int showType, HotGameItemAdapter adapter) {
        if (adapter != null && adapter.getShowCountItem() == null) {
            ShowCountItem showCountItem = new ShowCountItem();
            showCountItem.showType = showType;
            adapter.setShowCountItem(showCountItem);
            showCountItems.add(showCountItem);
        }
    }

    /**
     * The live list is returned, so later binds add to what the caller already holds.
     */
    public List<ShowCountItem> getShowCountItems() {
        return showCountItems;
    }

    /**
     * Arrays.asList gives a fixed-size list backed by the array; a null array yields a new empty
     * ArrayList instead.
     */
    private static <T> List<T> asListOrEmpty(T[] array) {
        return array != null ? Arrays.asList(array) : new ArrayList<T>();
    }

    // Reuses the item adapter already attached to the list, or attaches a new one
    private HotGameItemAdapter obtainItemAdapter(RecyclerView recyclerView) {
        HotGameItemAdapter adapter;
        // Something other than a HotGameItemAdapter on the list is replaced by a new one.
        if (recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof HotGameItemAdapter) {
            adapter = (HotGameItemAdapter) recyclerView.getAdapter();
        } else {
            adapter = new HotGameItemAdapter();
            recyclerView.setAdapter(adapter);
        }
        return adapter;
    }

    /**
     * Vertical list of single app entries; nested scrolling is turned off so the outer feed does
     * the scrolling.
     */
    public class AppSingleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.recycle_view)
        public RecyclerView mRecyclerView;

        public AppSingleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            Context context = view.getContext();
            mRecyclerView.setNestedScrollingEnabled(false);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            mRecyclerView.setLayoutManager(layoutManager);

            // obtainItemAdapter attaches the item adapter here, before any bind, so the divider's
            // visibility provider and the adapter later fetched in bindHotGameHolder are the same
            // object. The divider is transparent, sized by recyclerview_item_decoration.
            RecyclerView.ItemDecoration divider = new HorizontalDividerItemDecoration.Builder(context).visibilityProvider(obtainItemAdapter(mRecyclerView))
                    .colorResId(R.color.transparent)
                    .sizeResId(R.dimen.recyclerview_item_decoration).build();
            mRecyclerView.addItemDecoration(divider);
        }
    }

    /**
     * Three-column grid of apps under a title and a more view.
     */
    public class AppGridViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.recycle_view)
        public RecyclerView mRecyclerView;

        @BindView(R.id.tv_title)
        public TextView title;

        @BindView(R.id.more_layout)
        public View moreLayout;

        public AppGridViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            Context context = view.getContext();
            mRecyclerView.setNestedScrollingEnabled(false);

            GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
            mRecyclerView.setLayoutManager(layoutManager);

            int bottom = DensityUtil.dp2px(context, 20);
            // The cast assumes the list's parent in the card layout is a LinearLayout; any other
            // parent throws ClassCastException here. The bottom margin is dp2px(context, 20).
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
            llp.setMargins(0, 0, 0, bottom);
            mRecyclerView.setLayoutParams(llp);
        }
    }

    // Adds spacing before the first item and after the last item of a horizontal list
    static class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            int itemCount = state.getItemCount();
            int index = parent.getChildAdapterPosition(view);

            if (index == 0) {
                // A lone item is both first and last, so it gets spacing on both sides. Example:
                // spacing 9 and 3 items gives item 0 left 9, item 1 nothing, item 2 right 9.
                outRect.set(spacing, 0, index == itemCount - 1 ? spacing : 0, 0);

            } else if (index == itemCount - 1) {
                outRect.set(0, 0, spacing, 0);

            } else {
                // A view with no adapter position returns -1 from getChildAdapterPosition and
                // lands here, unless the state reports zero items.
                outRect.set(0, 0, 0, 0);
            }
        }
    }

    /**
     * Horizontal strip of recommendations, spaced at the ends by dp2px(context, 9) through
     * SpacingItemDecoration.
     */
    public class AppRecommendViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.recycle_view)
        public RecyclerView mRecyclerView;

        @BindView(R.id.tv_title)
        public TextView title;

        @BindView(R.id.more_layout)
        public View moreLayout;

        public AppRecommendViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            Context context = view.getContext();
            mRecyclerView.setNestedScrollingEnabled(false);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(layoutManager);

            int spacing = DensityUtil.dp2px(context, 9);
            SpacingItemDecoration itemDecoration = new SpacingItemDecoration(spacing);
            mRecyclerView.addItemDecoration(itemDecoration);
        }
    }

    /**
     * Horizontal category strip with no spacing decoration; unlike the others this holder is a
     * static nested class.
     */
    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.recycle_view)
        public RecyclerView mRecyclerView;

        public CategoryViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            Context context = view.getContext();
            mRecyclerView.setNestedScrollingEnabled(false);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(layoutManager);
        }
    }


    /**
     * Only binds the invite picture; the click handler is set on the whole item view during bind.
     */
    public class InviteFriendViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_pic)
        public ImageView invite;

        public InviteFriendViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Three-column grid like AppGridViewHolder, plus a left margin of dp2px(context, 5); it relies
     * on the same LinearLayout parent cast.
     */
    public class AppGridRefreshViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.recycle_view)
        public RecyclerView mRecyclerView;

        @BindView(R.id.tv_title)
        public TextView title;

        @BindView(R.id.more_layout)
        public View moreLayout;

        public AppGridRefreshViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            Context context = view.getContext();
            mRecyclerView.setNestedScrollingEnabled(false);

            GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
            mRecyclerView.setLayoutManager(layoutManager);

            int bottom = DensityUtil.dp2px(context, 20);
            int left = DensityUtil.dp2px(context, 5);
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
            llp.setMargins(left, 0, 0, bottom);
            mRecyclerView.setLayoutParams(llp);
        }
    }

    /**
     * Vertical app list with top and bottom margins of dp2px(context, 8); the cast again assumes a
     * LinearLayout parent.
     */
    public class AppListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.recycle_view)
        public RecyclerView mRecyclerView;

        @BindView(R.id.tv_title)
        public TextView title;

        @BindView(R.id.more_layout)
        public View moreLayout;

        public AppListViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            Context context = view.getContext();
            mRecyclerView.setNestedScrollingEnabled(false);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(layoutManager);

            int top_bottom = DensityUtil.dp2px(context, 8);
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
            llp.setMargins(0, top_bottom, 0, top_bottom);
            mRecyclerView.setLayoutParams(llp);
        }
    }

    /**
     * Single horizontal row of apps with no spacing decoration or margin changes.
     */
    public class AppSingleGridViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.recycle_view)
        public RecyclerView mRecyclerView;

        @BindView(R.id.tv_title)
        public TextView title;

        @BindView(R.id.more_layout)
        public View moreLayout;

        public AppSingleGridViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            Context context = view.getContext();
            mRecyclerView.setNestedScrollingEnabled(false);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(layoutManager);
        }
    }


    /**
     * Two-column grid of topic pictures. Left and right margins use top_bottom (dp2px 5) and top
     * and bottom use top_bottom2 (dp2px 12).
     */
    public class PictureGridViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.recycle_view)
        public RecyclerView mRecyclerView;

        @BindView(R.id.tv_title)
        public TextView title;

        @BindView(R.id.more_layout)
        public View moreLayout;

        public PictureGridViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            Context context = view.getContext();
            mRecyclerView.setNestedScrollingEnabled(false);

            GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
            mRecyclerView.setLayoutManager(layoutManager);

            int top_bottom = DensityUtil.dp2px(context, 5);
            int top_bottom2 = DensityUtil.dp2px(context, 12);
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
            llp.setMargins(top_bottom, top_bottom2, top_bottom, top_bottom2);
            mRecyclerView.setLayoutParams(llp);
        }
    }

    /**
     * Holds only the RollPagerView; its height, hint view and adapter are set during bind.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.roll_pager)
        RollPagerView rollImage;

        public BannerViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }

    /**
     * Two-column grid; setHasFixedSize tells the list that adapter changes won't change its own
     * size.
     */
    public class NavigatorViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.recycle_view)
        public RecyclerView mRecyclerView;


        public NavigatorViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            Context context = view.getContext();
            mRecyclerView.setNestedScrollingEnabled(false);

            mRecyclerView.setHasFixedSize(true);
            GridLayoutManager gsm = new GridLayoutManager(context, 2);
            mRecyclerView.setLayoutManager(gsm);

        }
    }

    /**
     * Horizontal topic strip, spaced at both ends by dp2px(context, 10).
     */
    public class TopicViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.recycle_view)
        public RecyclerView mRecyclerView;

        @BindView(R.id.tv_title)
        public TextView title;

        @BindView(R.id.more_layout)
        public View moreLayout;

        public TopicViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            Context context = view.getContext();
            mRecyclerView.setNestedScrollingEnabled(false);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(layoutManager);

            int spacing = DensityUtil.dp2px(context, 10);
            SpacingItemDecoration itemDecoration = new SpacingItemDecoration(spacing);
            mRecyclerView.addItemDecoration(itemDecoration);
        }
    }

    /**
     * Horizontal app strip plus topic picture, name and guide overlay, whose visibility is decided
     * during bind.
     */
    public class TopicDeluxeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.recycle_view)
        public RecyclerView mRecyclerView;

        @BindView(R.id.iv_pic)
        public ImageView mPic;

        @BindView(R.id.tv_name)
        public TextView mName;
        @BindView(R.id.fl_topic_guide_tips)
        FrameLayout topicGuide;

        public TopicDeluxeViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            Context context = view.getContext();
            mRecyclerView.setNestedScrollingEnabled(false);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(layoutManager);

        }
    }

    /**
     * Static holder for an ad row whose visibility is switched on and off by the ad branch of
     * bind.
     */
    static class AdViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ad_container)
        public ViewGroup adContainer;
        @BindView(R.id.ad_divider)
        public ViewGroup adDivider;

        public AdViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

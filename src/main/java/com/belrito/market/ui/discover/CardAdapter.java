/*
 * Turns a list of Card objects into rows of a RecyclerView through the BaseRecyclerAdapter hooks.
 * getDataType maps each card's class to a type number, getLayoutId and createViewHolder map that
 * same number to a layout and a holder, and bindViewHolder passes each card to bindCard to fill
 * the holder. Type 0 covers every card not matched, and bindCard treats it as an AppNewsCard shown
 * through a nested list with its own adapter. The adapter also acts as the divider visibility
 * provider, hiding the outer divider at ad rows. The owning fragment picks the analytics event
 * names and receives clicks on the viewed-tag row.
 */
package com.belrito.market.ui.discover;

import android.content.Context;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.belrito.commonlib.base.BaseRecyclerAdapter;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.market.R;
import com.bumptech.glide.Glide;
import com.belrito.market.bean.AdCard;
import com.belrito.market.bean.App;
import com.belrito.market.bean.AppNewsCard;
import com.belrito.market.bean.Card;
import com.belrito.market.bean.Gift;
import com.belrito.market.bean.HotAppCard;
import com.belrito.market.bean.MissionSummary;
import com.belrito.market.bean.News;
import com.belrito.market.bean.ViewedTagCard;
import com.belrito.market.business.FunctionLogSync;
import com.belrito.market.business.NewsReadHelper;
import com.belrito.market.business.ad.AdCallback;
import com.belrito.market.business.ad.AdManager;
import com.belrito.market.ui.common.AppNewsAdapter;
import com.belrito.market.ui.common.BasePagedListFragment;
import com.belrito.market.ui.gift.GiftActionHelper;
import com.belrito.market.util.Navigator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CardAdapter extends BaseRecyclerAdapter implements FlexibleDividerDecoration.VisibilityProvider {
    /**
     * Owning list fragment. Its class (IndexFragment or not) selects the event names used for
     * nested clicks and follows, and it must be non-null before a viewed-tag row is clicked.
     */
    private BasePagedListFragment cardListener;

    @Override
    protected int getDataType(Serializable data) {
        // Every item in the data list must be a Card, or this cast throws.
        return getCardType((Card) data);
    }

    @Override
    protected void bindViewHolder(Serializable data, RecyclerView.ViewHolder holder, int position) {
        bindCard((Card) data, holder, position);
    }


    public CardAdapter(ArrayList<Card> data, BasePagedListFragment listener) {
        // The caller's list is stored as given in the inherited data field, not copied.
        this.data = data;
        this.cardListener = listener;
    }

    /**
     * The numbers returned here must match the cases in getLayoutId and createViewHolder. For
     * example, an AppNewsCard matches no check and gets 0, which leads to simple_recyclerview and
     * an AppNewsHolder.
     */
    protected int getCardType(Card card) {
        int type = 0;
        if (card instanceof HotAppCard) {
            type = 1;
        } else if (card instanceof ViewedTagCard) {
            type = 2;
        } else if (card instanceof AdCard) {
            type = 3;
        }
        return type;
    }

    @Override
    protected int getLayoutId(int viewType) {
        int layoutId;
        switch (viewType) {
            case 1:
                layoutId = R.layout.hot_app_item;
                break;
            case 2:
                layoutId = R.layout.viewed_tag;
                break;
            case 3:
                layoutId = R.layout.ad_container_margin_with_divider;
                break;
            default:
                // AppNewsHolder looks up recycle_view in this layout, so every type-0 row needs
                // it.
                layoutId = R.layout.simple_recyclerview;
                break;
        }
        return layoutId;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView, int type) {
        RecyclerView.ViewHolder viewHolder;
        // Each holder's constructor looks up ids in the layout chosen for the same type, so the
        // two switches must stay in step.
        switch (type) {
            case 1:
                viewHolder = new HotAppHolder(itemView);
                break;
            case 2:
                viewHolder = new ActionHolder(itemView);
                break;
            case 3:
                viewHolder = new AdViewHolder(itemView);
                break;
            default:
                viewHolder = new AppNewsHolder(itemView);
                break;
        }
        return viewHolder;
    }


    /**
     * Dispatches on the holder's class and casts the card to the matching bean. This only works
     * because getCardType gave both the same type number.
     */
    protected void bindCard(Card card, RecyclerView.ViewHolder holder, int position) {
        // The row's context is used for navigation, image loading and event tracking in every
        // branch.
        final Context context = holder.itemView.getContext();
        if (holder instanceof HotAppHolder) {
            HotAppHolder hotAppHolder = (HotAppHolder) holder;
            final HotAppCard cardHotApp = (HotAppCard) card;
            // The layout has exactly three app slots. Only the first three apps are shown, and
            // slots at or beyond apps.length are made invisible.
            for (int i = 0; i < 3; i++) {
                if (cardHotApp.apps.length > i) {
                    // Declared final so the click listener below can capture the app for this
                    // slot.
                    final App app = cardHotApp.apps[i];
                    hotAppHolder.appLayouts.get(i).setVisibility(View.VISIBLE);
                    hotAppHolder.titles.get(i).setText(app.name);
                    hotAppHolder.followCounts.get(i).setText(String.valueOf(app.follow));
                    // Follow buttons are always hidden in this card.
                    hotAppHolder.followBtns.get(i).setVisibility(View.GONE);
                    // A new listener replaces the old one on each bind, so a recycled row opens
                    // the app now in that slot.
                    hotAppHolder.appLayouts.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Navigator.openAppDetail(context, app);
                        }
                    });
                    // The placeholder covers the slot while the icon loads, so the previous app's
                    // icon does not remain on a recycled row.
                    Glide.with(context).load(app.icon).fitCenter().placeholder(R.drawable.place_holder_media)
                            .crossFade().into(hotAppHolder.icons.get(i));

                } else {
                    // INVISIBLE rather than GONE keeps the empty slot's space. For example, with
                    // two apps the third slot stays blank and the first two keep their positions.
                    hotAppHolder.appLayouts.get(i).setVisibility(View.INVISIBLE);
                }
            }
        } else if (holder instanceof AppNewsHolder) {
            final AppNewsHolder newsHolder = (AppNewsHolder) holder;
            final AppNewsCard appNewsCard = (AppNewsCard) card;

            // Items are added in the order app, offerwalls, gifts, news, and any null part is
            // skipped. For example, an app with two gifts and three news items gives six rows:
            // app, gift, gift, news, news, news.
            ArrayList<Serializable> homeList = new ArrayList();

            if (appNewsCard.app != null) {
                homeList.add(appNewsCard.app);
            }
            if (appNewsCard.offerwalls != null) {
                homeList.addAll(Arrays.asList(appNewsCard.offerwalls));
            }
            if (appNewsCard.gifts != null) {
                homeList.addAll(Arrays.asList(appNewsCard.gifts));
            }
            if (appNewsCard.news != null && appNewsCard.news.length > 0) {
                homeList.addAll(Arrays.asList(appNewsCard.news));
            }
            // A new nested adapter is built on every bind, so the nested list always reflects the
            // current card.
            final AppNewsAdapter newsAdapter = new AppNewsAdapter(homeList, false);
            // Follow and unfollow events are named after the hosting screen.
            if (cardListener instanceof IndexFragment) {
                newsAdapter.setFollowEventNames("index_follow", "index_unfollow");
            } else {
                newsAdapter.setFollowEventNames("video_follow_game", "video_unfollow_game");
            }
            newsHolder.recyclerView.setAdapter(newsAdapter);
            // Dispatches on the clicked item's class. Each branch logs an event and opens the
            // matching screen, and clicks on an item of any other class do nothing.
            newsAdapter.setOnItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, Object object) {
                    if (object instanceof App) {
                        if (cardListener instanceof IndexFragment) {
                            EventTracker.trackEvent(context, "index_app_click");
                        } else {
                            EventTracker.trackEvent(context, "video_click_game");
                        }
                        Navigator.openAppDetail(context, (App) object);
                    } else if (object instanceof News) {
                        if (cardListener instanceof IndexFragment) {
                            EventTracker.trackEvent(context, "index_news_click");
                        } else {
                            EventTracker.trackEvent(context, "video_click_news");
                        }
                        if (((News) object).isTop) {
                            EventTracker.trackEvent(context, "click_top_news");
                        }
                        // Marks the news as read before opening it. The notifyDataSetChanged call
                        // below then rebinds the nested rows after that change.
                        NewsReadHelper.markNewsAsRead(((News) object).id);
                        Navigator.openNews(context, (News) object);
                        newsAdapter.notifyDataSetChanged();
                    } else if (object instanceof Gift) {
                        EventTracker.trackEventWithValue(context, "gift_main_page_click", "gift_type",
                                ((Gift) object).isExchange ? "exchange_gift" : "free_gift");
                        // The card's app is passed along with the gift and may be null when the
                        // card has none.
                        Navigator.openGiftDetail(context, (Gift) object, appNewsCard.app);
                        GiftActionHelper.reportGiftStat(((Gift) object).detailUrl, 3, 1);

                    } else if (object instanceof MissionSummary) {
                        MissionSummary missionSummary = ((MissionSummary) object);
                        // Opens main tab 3 for the offer, then records the offer's position data.
                        Navigator.openMainTab(context, 3, missionSummary.offerId, "page_id_news_list");
                        FunctionLogSync.recordEventForId(missionSummary.offerId, missionSummary.position, missionSummary.positionIndex, 3, 1);
                        EventTracker.trackEvent(context, "offer_news_click");
                    }
                }

                @Override
                public void onItemLongClick(View view, Object object) {
                }
            });
        } else if (holder instanceof ActionHolder) {
            // The whole row is clickable and forwards to the owning fragment.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cardListener.onViewedTagClick();
                }
            });
        } else if (holder instanceof AdViewHolder) {
            final AdViewHolder adHolder = (AdViewHolder) holder;
            AdCard adCard = (AdCard) card;
            // Load the ads only once per card: while the container is still hidden, or when it
            // shows another card's ads
            if (adCard != null && adCard.ad != null
                    && adCard.ad.ads != null
                    && adCard.ad.ads.size() > 0
                    && (adHolder.itemView.getVisibility() == View.GONE || adHolder.adContainer.getTag() != adCard.ad)) {
                // The tag records which ad object this container shows. The check above compares
                // it by reference, so a rebind with the same object skips reloading.
                adHolder.adContainer.setTag(adCard.ad);
                // Shown before loading starts; onAdFailed hides it again.
                adHolder.itemView.setVisibility(View.VISIBLE);
                AdManager.getInstance().loadAdList(context, adCard.ad.ads, adHolder.adContainer, 2,
                        new AdCallback() {
                            @Override
                            public void onAdLoaded() {
                                // No divider under the last item
                                if (adHolder != null
                                        && adHolder.adDivider != null
                                        && getData() != null
                                        && position < getData().size() - 1) {
                                    // The divider is shown only when rows follow this one. For
                                    // example, with five cards, ads at positions 0 to 3 get a
                                    // divider and an ad at position 4 does not. The position used
                                    // is the one captured at bind time.
                                    adHolder.adDivider.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onAdFailed() {
                                if (adHolder != null && adHolder.itemView != null) {
                                    // Clearing views and hiding the row means the next bind sees
                                    // GONE and tries the load again.
                                    adHolder.adContainer.removeAllViews();
                                    adHolder.adDivider.setVisibility(View.GONE);
                                    adHolder.itemView.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onAdClosed() {

                            }

                            @Override
                            public void onAdClicked() {

                            }
                        });


            }
        }
    }

    // True for positions that hold an ad card
    @Override
    public boolean shouldHideDivider(int position, RecyclerView recyclerView) {
        // The size check keeps get in range. With three cards, position 3 returns false without
        // reading the list, and any error from the lookup is printed and also yields false.
        if (getData() != null && getData().size() > position) {
            try {
                if (getData().get(position) instanceof AdCard) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * Bound through ButterKnife: the constructor fills adContainer and adDivider from the ad
     * layout.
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
     * Sets up the nested list once per holder. Nested scrolling is off so the outer list handles
     * scrolling, and the divider is added here rather than in bindCard so recycling does not stack
     * decorations.
     */
    public class AppNewsHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;

        public AppNewsHolder(View view) {
            super(view);
            Context context = view.getContext();
            recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));

            recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).colorResId(R.color.main_diver_color)
                    .sizeResId(R.dimen.diver_line).margin(context.getResources().getDimensionPixelSize(R.dimen.main_padding_lr), 0).build());

        }
    }


    /**
     * Five parallel lists of three views each; index i in every list is the same app slot.
     */
    public class HotAppHolder extends RecyclerView.ViewHolder {
        @BindViews({R.id.ll_app1, R.id.ll_app2, R.id.ll_app3})
        List<LinearLayout> appLayouts;
        @BindViews({R.id.tv_title1, R.id.tv_title2, R.id.tv_title3})
        List<TextView> titles;
        @BindViews({R.id.iv_icon1, R.id.iv_icon2, R.id.iv_icon3})
        List<ImageView> icons;
        @BindViews({R.id.tv_follow_count1, R.id.tv_follow_count2, R.id.tv_follow_count3})
        List<TextView> followCounts;
        @BindViews({R.id.iv_follow1, R.id.iv_follow2, R.id.iv_follow3})
        List<ImageView> followBtns;

        public HotAppHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Binds no views; the row's click listener is set in bindCard.
     */
    public class ActionHolder extends RecyclerView.ViewHolder {


        public ActionHolder(View itemView) {
            super(itemView);
        }

    }


}

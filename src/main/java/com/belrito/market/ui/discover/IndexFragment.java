/*
 * Shows the discover index as a list of cards, first restored from a cached snapshot and then
 * updated from the server through getAppIndex. A refresh or reload sends type 2 and a load-more
 * sends type 1; both carry the paging token and the oldest and newest rectime seen so far, and
 * each successful reply updates those values. A refresh also drops isTop and hot-app cards, moves
 * the viewed marker to the front, and after onRefreshResult saves up to ten head cards under
 * CACHE_INDEX. RxBus handlers for deletes, follows and comments edit the cards in place and then
 * notify the adapter.
 */
package com.belrito.market.ui.discover;

import android.os.Bundle;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.belrito.commonlib.base.BaseRecyclerAdapter;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.commonlib.util.JsonUtils;
import com.belrito.commonlib.util.TaskRunner;
import com.belrito.market.R;
import com.belrito.market.bean.App;
import com.belrito.market.bean.AppNewsCard;
import com.belrito.market.bean.CacheData;
import com.belrito.market.bean.Card;
import com.belrito.market.bean.HotAppCard;
import com.belrito.market.bean.News;
import com.belrito.market.bean.Pager;
import com.belrito.market.bean.PostIndex;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.bean.ViewedTagCard;
import com.belrito.market.business.FollowManager;
import com.belrito.market.business.FunctionLogSync;
import com.belrito.market.data.DatabaseManager;
import com.belrito.market.event.AppFollowEvent;
import com.belrito.market.event.CommentEvent;
import com.belrito.market.gen.CacheDataDao;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;
import com.belrito.market.ui.common.BasePagedListFragment;
import com.belrito.market.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class IndexFragment extends BasePagedListFragment {

    /**
     * List handed to CardAdapter when the adapter is created; refresh handling and onDelete edit
     * it directly, and each such edit is followed by adapter.notifyDataSetChanged().
     */
    private ArrayList<Card> cards = new ArrayList<>();
    /**
     * Paging token copied from the callback field of the last successful reply and sent back in
     * PostIndex on the next request; null until the first success.
     */
    private String pageCallback;

    /**
     * Long.MAX_VALUE means no rectime has been seen yet, and requests send 0 in its place; since
     * maxRectime starts at 0, a first load sends 0 for both bounds.
     */
    private long minRectime = Long.MAX_VALUE;
    private long maxRectime = 0;

    private CacheDataDao cacheDao;

    /**
     * Static, so it is shared by every IndexFragment instance in the process: once any instance
     * has run its first auto refresh, later instances skip it.
     */
    private static boolean firstVisibleLoaded = false;

    /**
     * One marker card reused across refreshes; it is removed before being re-inserted, so the list
     * never holds it twice.
     */
    private ViewedTagCard viewedTag = new ViewedTagCard();

    /**
     * Pull-to-refresh logs a tracking event and then takes the same request path as onReload.
     */
    @Override
    protected void onRefresh() {
        EventTracker.trackEvent(getActivity(), "index_pull_refresh");
        loadNextPage();
    }

    /**
     * Load-more maps to showNoMore, which requests with type 1 and passes the reply to
     * onLoadMoreResult.
     */
    @Override
    protected void onLoadMore() {
        showNoMore();
    }

    @Override
    protected void onReload() {
        loadNextPage();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new CardAdapter(cards, this);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new FixedFirstGoneLinearLayoutManger(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        EventTracker.trackEvent(getActivity(), "enter_index");
    }

    // Tracks the newest and oldest rectime seen; both are sent as paging bounds
    private void collectRectimeRange(Card[] beans) {
        // Example: with fresh fields, news rectimes 500, 300 and 800 give minRectime 300 and
        // maxRectime 800; a later batch of 200 and 900 widens them to 200 and 900. Cards other
        // than AppNewsCard leave both values untouched.
        for (Card bean : beans) {
            if (bean instanceof AppNewsCard) {
                for (News news : ((AppNewsCard) bean).news) {
                    if (news.rectime > maxRectime) {
                        maxRectime = news.rectime;
                    }
                    if (news.rectime < minRectime) {
                        minRectime = news.rectime;
                    }
                }
            }
        }
    }

    /**
     * On success this stores the new token and widens the rectime range but never touches cards
     * itself; what the list shows comes from onLoadMoreResult, which receives every reply, failed
     * or not.
     */
    private void showNoMore() {
        EventTracker.trackEvent(getActivity(), "load_index");
        addSubscription(NetUtils.getApiService().getAppIndex(1, minRectime == Long.MAX_VALUE ? 0 : minRectime, maxRectime, new PostIndex(pageCallback, null)).compose(new RequestResultTransformer<Pager<Card>>())
                .subscribe(new Action1<RequestResult<Pager<Card>>>() {
                    @Override
                    public void call(RequestResult<Pager<Card>> result) {
                        if (result.code == 0 && result.result != null) {
                            pageCallback = result.result.callback;
                            EventTracker.trackEvent(getActivity(), "load_index_success");
                            // The same event id is logged for refresh and load-more: 1 is recorded
                            // on success, and 2 on failure together with the result code as text.
                            FunctionLogSync.recordEvent(40000101, 2, 1);
                            if (result.result.beans != null && result.result.beans.length > 0) {
                                collectRectimeRange(result.result.beans);
                            }
                        } else {
                            EventTracker.trackEvent(getActivity(), "load_index_failed");
                            FunctionLogSync.recordEventWithText(40000101, 2, 2, String.valueOf(result.code));
                        }

                        onLoadMoreResult(result);
                    }


                }));
    }

    /**
     * The order matters here: the old list is trimmed and the marker placed before onRefreshResult
     * runs, while the rectime range, the cache and the adapter are updated only after it, so the
     * snapshot reflects the list as onRefreshResult left it.
     */
    private void loadNextPage() {
        EventTracker.trackEvent(getActivity(), "load_index");
        addSubscription(NetUtils.getApiService().getAppIndex(2, minRectime == Long.MAX_VALUE ? 0 : minRectime, maxRectime, new PostIndex(pageCallback, null)).compose(new RequestResultTransformer<Pager<Card>>())
                .subscribe(new Action1<RequestResult<Pager<Card>>>() {
                    @Override
                    public void call(RequestResult<Pager<Card>> result) {
                        if (result.code == 0 && result.result != null) {
                            pageCallback = result.result.callback;
                            EventTracker.trackEvent(getActivity(), "load_index_success");
                            FunctionLogSync.recordEvent(40000101, 2, 1);

                            if (result.result.beans != null && result.result.beans.length > 0) {
                                // isTop cards and hot-app cards from earlier loads are collected
                                // first and removed in one call, because removing them inside the
                                // for-each would throw ConcurrentModificationException.
                                List<Card> removeList = new ArrayList<>();
                                for (Card card : cards) {
                                    if (card.isTop || card instanceof HotAppCard) {
                                        removeList.add(card);
                                    }
                                }
                                cards.removeAll(removeList);

                                // Marks where the previously loaded cards begin
                                cards.remove(viewedTag);
                                // An empty list has no earlier cards to mark, so the marker is
                                // left out; otherwise it goes to index 0, ahead of the older
                                // cards.
                                if (!cards.isEmpty()) {
                                    cards.add(0, viewedTag);
                                }

                                // This loop only logs show_top_news once for each top card in the
                                // reply; the cards themselves are not added here.
                                for (Card item : result.result.beans) {
                                    if (item.isTop) {
                                        EventTracker.trackEvent(getActivity(), "show_top_news");
                                    }
                                }

                            }
                        } else {
                            EventTracker.trackEvent(getActivity(), "load_index_failed");
                            FunctionLogSync.recordEventWithText(40000101, 2, 2, String.valueOf(result.code));
                        }

                        // Runs for failed and empty replies as well as successful ones.
                        onRefreshResult(result);

                        if (result.code == 0 && result.result != null && result.result.beans != null && result.result.beans.length > 0) {


                            // A successful, non-empty refresh clears the pending notice list held
                            // by MainActivity; under any other host activity this step is skipped.
                            if (getActivity() instanceof MainActivity) {
                                ((MainActivity) getActivity()).getPendingNotices().clear();
                            }

                            collectRectimeRange(result.result.beans);

                            cacheHeadCards();
                            adapter.notifyDataSetChanged();
                        }
                    }


                }));
    }

    /**
     * Saves the first ten cards that are neither isTop nor the viewed marker. Example: [marker,
     * top, c1 … c12] stores c1 through c10. The list is built on the calling thread, and only
     * serialization and the database write run in the background.
     */
    private void cacheHeadCards() {
        final ArrayList<Card> cacheCards = new ArrayList<>();

        int count = 0;
        for (Card card : cards) {
            if (card.isTop || card instanceof ViewedTagCard) {
                continue;
            }
            count++;
            cacheCards.add(card);
            if (count >= 10) {
                break;
            }
        }

        TaskRunner.postBackground(new Runnable() {
            @Override
            public void run() {
                // Using the fixed key CACHE_INDEX with insertOrReplace keeps a single snapshot
                // row, which onActivityCreated reads back later.
                CacheData cacheData = new CacheData("CACHE_INDEX", System.currentTimeMillis(), JsonUtils.serialize(cacheCards));
                cacheDao.insertOrReplace(cacheData);
            }
        });

    }

    /**
     * 跟新关注状态，并填充数据源
     */
    private void refreshFollowState(final ArrayList<Card> newCards) {
        // Each card's follow flag is overwritten from FollowManager's followedIds, so a flag
        // stored in the cache never survives. When called from the cache load this loop runs on a
        // computation thread; the adapter add and the first auto refresh are posted to the main
        // thread.
        for (Card card : newCards) {
            if (card instanceof AppNewsCard) {
                AppNewsCard appNewsCard = ((AppNewsCard) card);
                if (appNewsCard.app != null) {
                    if (FollowManager.getInstance().followedIds.contains(appNewsCard.app.id)) {
                        appNewsCard.app.isFollow = true;
                    } else {
                        appNewsCard.app.isFollow = false;
                    }
                }

            } else if (card instanceof HotAppCard) {
                for (App app : ((HotAppCard) card).apps) {
                    if (FollowManager.getInstance().followedIds.contains(app.id)) {
                        app.isFollow = true;
                    } else {
                        app.isFollow = false;
                    }
                }
            }
        }

        TaskRunner.postMain(new Runnable() {
            @Override
            public void run() {
                adapter.addAll(newCards);
                // The first auto refresh starts here only if no instance has run it yet and the
                // fragment is visible to the user; otherwise onMainPageChanged starts it later.
                if (!firstVisibleLoaded && getUserVisibleHint()) {
                    firstVisibleLoaded = true;
                    autoRefresh();
                }
            }
        });


    }

    /**
     * Handles the page-switch event and reacts only when the event carries this exact fragment and
     * no first auto refresh has happened yet, so that refresh runs at most once.
     */
    @Subscribe(tags = @Tag("EVENT_DISCOVER_PAGE"))
    public void onMainPageChanged(Fragment fragment) {
        if (firstVisibleLoaded == true || !fragment.equals(this)) {
            return;
        }
        firstVisibleLoaded = true;
        autoRefresh();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // cacheDao is assigned here, and both the cache query below and cacheHeadCards depend on
        // it.
        cacheDao = DatabaseManager.getSession().getCacheDataDao();

        // Blocking descendant focus keeps child views from taking focus, and turning clipToPadding
        // off lets items scroll through the list's padding.
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        recyclerView.setClipToPadding(false);
        // A transparent divider of fixed size adds spacing between cards; CardAdapter, acting as
        // visibility provider, decides for each position whether it shows.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).visibilityProvider((CardAdapter) adapter).colorResId(R.color.transparent).sizeResId(R.dimen.recyclerview_item_decoration).build());

        // initialized comes from the base class. While it is false, the cached snapshot is loaded
        // first, and a missing row or a snapshot that fails to deserialize falls back to a network
        // refresh through loadNextPage.
        if (!initialized) {
            addSubscription(cacheDao.queryBuilder().where(CacheDataDao.Properties.Key.eq("CACHE_INDEX")).rx().unique().observeOn(Schedulers.computation()).subscribe(new Action1<CacheData>() {
                @Override
                public void call(CacheData cacheData) {
                    if (cacheData != null) {
                        Object o = JsonUtils.deserialize(cacheData.getCacheData());
                        if (o != null) {
                            ArrayList<Card> cacheCards = (ArrayList<Card>) o;
                            final Card[] cachedBeans = cacheCards.toArray(new Card[cacheCards.size()]);
                            // collectRectimeRange is posted to the main thread because this
                            // callback runs on the computation scheduler.
                            TaskRunner.postMain(new Runnable() {
                                @Override
                                public void run() {
                                    collectRectimeRange(cachedBeans);
                                }
                            });
                            // On a cache hit no loadNextPage runs here; refreshFollowState fills
                            // the adapter and may start the first auto refresh.
                            refreshFollowState(cacheCards);
                        } else {
                            loadNextPage();
                        }
                    } else {
                        loadNextPage();
                    }

                }
            }));

        }

        // This registration is paired with unregister in onDestroyView, so the @Subscribe handlers
        // run only while the view exists.
        RxBus.get().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.get().unregister(this);
    }

    /**
     * Removes a deleted news item from the first AppNewsCard that holds it. A card holding only
     * that item is removed entirely; otherwise its news array is rebuilt without it. Example: news
     * [a, b, c] with b deleted becomes [a, c].
     */
    @Subscribe(tags = @Tag("DELETE"))
    public void onDelete(News news) {
        for (Card card : cards) {
            if (!(card instanceof AppNewsCard)) {
                continue;
            }
            AppNewsCard appNewsCard = ((AppNewsCard) card);

            boolean has = false;

            List<News> sourceNews = new ArrayList<>();
            for (News item : appNewsCard.news) {
                if (item.equals(news)) {
                    has = true;

                    if (appNewsCard.news.length == 1) {
                        // Returning right after the removal stops the for-each over cards from
                        // carrying on over the changed list.
                        cards.remove(appNewsCard);
                        adapter.notifyDataSetChanged();
                        return;
                    }

                } else {
                    sourceNews.add(item);
                }
            }

            if (has) {
                appNewsCard.news = sourceNews.toArray(new News[]{});
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Copies the event app's follow flag into every matching app, whether it sits in an
     * AppNewsCard or a HotAppCard, using equals to match. The adapter is notified once, and only
     * if some app changed.
     */
    @Subscribe
    public void onFollow(AppFollowEvent event) {

        boolean changed = false;

        // This local list shadows the cards field and is read from the adapter.
        List<Card> cards = (List<Card>) adapter.getData();
        for (Card card : cards) {
            if (card instanceof AppNewsCard) {
                AppNewsCard appNewsCard = ((AppNewsCard) card);
                if (appNewsCard.app != null && event.app.equals(appNewsCard.app)) {
                    appNewsCard.app.isFollow = event.app.isFollow;
                    changed = true;
                }
            } else if (card instanceof HotAppCard) {
                for (App app : ((HotAppCard) card).apps) {
                    if (app.equals(event.app)) {
                        app.isFollow = event.app.isFollow;
                        changed = true;
                    }
                }
            }
        }

        if (changed) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only top-level comments (parentId 0) change a news item's count. Each matching news item is
     * incremented, or decremented when the event marks a deletion.
     */
    @Subscribe
    public void onComment(CommentEvent event) {
        if (event.comment.parentId != 0) {
            return;
        }

        List<Card> cards = (List<Card>) adapter.getData();
        for (Card card : cards) {
            if (card instanceof AppNewsCard) {
                AppNewsCard appNewsCard = ((AppNewsCard) card);
                if (appNewsCard.news == null) {
                    continue;
                }

                for (News news : appNewsCard.news) {
                    if (news.id == event.targetId) {
                        if (event.deleted) {
                            news.comment--;
                        } else {
                            news.comment++;
                        }
                        adapter.notifyDataSetChanged();
                        // break leaves only the inner news loop, so matching news in later cards
                        // are still updated.
                        break;
                    }
                }
            }
        }
    }
}

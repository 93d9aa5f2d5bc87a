/*
 * Shows the search page's default content: a header with up to 20 recent search-history tags, a
 * list of hot-search apps, and a footer button that opens the full hot-game list.
 * onActivityCreated attaches the header and footer to the base adapter and loads history from the
 * database. It then either fetches the hot list from the network or, when offline, restores it
 * from a single cached JSON row keyed CACHE_HOT_SEARCH. Every successful fetch rewrites that row,
 * and package events received through RxBus redraw the list while the view exists.
 */
package com.belrito.market.ui.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.belrito.commonlib.util.DeviceUtils;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.commonlib.util.JsonUtils;
import com.belrito.commonlib.ui.FlowLayout;
import com.belrito.commonlib.base.BaseRecyclerAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.belrito.market.R;
import com.belrito.market.event.PackageEvent;
import com.belrito.market.bean.App;
import com.belrito.market.bean.CacheData;
import com.belrito.market.bean.History;
import com.belrito.market.bean.HotGame;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.data.DatabaseManager;
import com.belrito.market.gen.CacheDataDao;
import com.belrito.market.gen.HistoryDao;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;
import com.belrito.market.ui.common.BasePagedListFragment;
import com.belrito.market.util.Navigator;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class HotRecommendFragment extends BasePagedListFragment<App> {

    /**
     * Header and footer are inflated in onCreateView and attached to the adapter in
     * onActivityCreated, so the two callbacks must run in that order.
     */
    private View headView;
    private View moreView;
    private CacheDataDao cacheDao;
    private TextView titleView;
    private ImageView clearView;
    private RelativeLayout historyLayout;
    private FlowLayout historyFlow;
    /**
     * Last loaded hot-game payload, set from either the network result or the cache; the footer
     * button does nothing while it is null.
     */
    private HotGame hotGame;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // These views are inflated before super.onCreateView so they exist when the base class
        // builds the list; attachToRoot is false because the adapter places them.
        headView = inflater.inflate(R.layout.search_hot_recommend_head, container, false);
        moreView = inflater.inflate(R.layout.hot_search_recommend_more, container, false);

        titleView = (TextView) headView.findViewById(R.id.tv_hot_title);
        clearView = (ImageView) headView.findViewById(R.id.iv_clear);
        historyFlow = (FlowLayout) headView.findViewById(R.id.fl_history);
        historyLayout = (RelativeLayout) headView.findViewById(R.id.rl_history);
        // History stays hidden until the query returns at least one entry.
        historyLayout.setVisibility(View.GONE);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list is one fixed page, so pull-to-refresh and paging are both off.
        setRefreshEnabled(false);
        setLoadMoreEnabled(false);
        adapter.setKeepHeader(true);
        adapter.setHeaderView(headView);
        adapter.setFooterView(moreView);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .colorResId(R.color.main_diver_color)
                .sizeResId(R.dimen.diver_line)
                .build());

        moreView.findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackEvent(getActivity(), "search_recommend_more");
                // Before any hot list has loaded, the tap is tracked but opens nothing.
                if ( hotGame != null )
                {
                    Navigator.openHotGame(getActivity(), hotGame);
                }
            }
        });

        // Loads the 20 newest history rows by time and builds the tags on the main thread; an
        // error leaves the section hidden.
        addSubscription(DatabaseManager.getSession().getHistoryDao().queryBuilder().limit(20).orderDesc(HistoryDao.Properties.time).rx().list()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext( Object historyList) {

                addHistoryTags((List<History>) historyList);

            }
            private void addHistoryTags(List<History>  list)
            {

                // An empty result adds no tags and keeps the whole history section hidden.
                if ( list.size() > 0 )
                {
                    LayoutInflater inflater = LayoutInflater.from(getActivity());

                    for(final History history : list )
                    {
                        View view = inflater.inflate(R.layout.history_tags, historyFlow, false);
                        TextView textView = (TextView) view.findViewById(R.id.tv_title);
                        textView.setText(history.name);
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Only a SearchActivity host can run the search; under any other
                                // host the tag does nothing.
                                if (getActivity() instanceof SearchActivity) {
                                    ((SearchActivity) getActivity()).searchKeyword(history.name, 2);
                                }
                            }
                        });
                        historyFlow.addView(view);
                    }
                    // Clearing hides the section and deletes every history row, but the tag views
                    // stay in the flow layout while it is hidden.
                    clearView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            historyLayout.setVisibility(View.GONE);
                            DatabaseManager.getSession().getHistoryDao().deleteAll();
                        }
                    });
                    historyLayout.setVisibility(View.VISIBLE);

                }
            }
        }));

        // cacheDao must be set before showNoMore runs, because that method queries it.
        cacheDao = DatabaseManager.getSession().getCacheDataDao();
        // initialized comes from the base class; when it is already true, the list is not loaded
        // again here.
        if (!initialized) {
            showNoMore();
        }

        RxBus.get().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.get().unregister(this);
    }

    @Subscribe
    public void onPackageEvent(PackageEvent event) {
        // Redraws the whole list once if any shown app's identifier matches the package named in
        // the event, so rows for that package rebind; later matches are skipped.
        if (adapter != null) {
            for (Object obj : adapter.getData()) {
                App app = (App) obj;
                if (event.packageName.equals(app.identifier)) {
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    protected void onReload() {
        // A reload repeats the network fetch rather than reading the cache.
        loadIfContentShort();
    }

    private void loadIfContentShort() {
        // Fetches the hot-search list; on success it numbers the apps, appends them and stores the
        // payload as JSON under CACHE_HOT_SEARCH.
        addSubscription(NetUtils.getApiService().getHotSearch()
                .compose(new RequestResultTransformer<HotGame>())
                .subscribe(new Action1<RequestResult<HotGame>>() {
                    @Override
                    public void call(RequestResult<HotGame> result) {
                        onHotGameResult(result);
                    }

                    public void onHotGameResult(RequestResult<HotGame> result) {
                        // Success needs code 0, a non-null result and at least one app; anything
                        // else shows an empty state.
                        if (result.code == 0 && result.result != null && result.result.apps.length > 0) {
                            titleView.setVisibility(View.VISIBLE);
                            hotGame = result.result;
                            // Ads are left out of the ranking numbers
                            int pos = 1;
                            // Example: apps [plain, ad, plain] get index 1, unchanged, 2.
                            for (App app : result.result.apps) {
                                if (app.ads == null || app.ads.size() == 0) {
                                    app.index = pos++;
                                }
                            }
                            adapter.addAll(result.result.apps);

                            // insertOrReplace on the same key keeps one cached copy, stamped with
                            // the time it was saved.
                            CacheData data = new CacheData("CACHE_HOT_SEARCH", System.currentTimeMillis(), JsonUtils.serialize(hotGame));
                            cacheDao.rx().insertOrReplace(data).subscribe();
                        } else {
                            // Code -902 shows the network-error message; every other failure shows
                            // the server-error message.
                            if (result.code == -902) {
                                showEmptyState(false, getString(R.string.empty_network_error));
                            } else {
                                showEmptyState(false, getString(R.string.empty_server_error));
                            }
                        }

                    }
                }));

    }


    @Override
    protected BaseRecyclerAdapter createAdapter() {
        SearchHotRecommendAdapter adapter = new SearchHotRecommendAdapter();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<App>() {
            @Override
            public void onItemLongClick(View view, App data) {
            }

            @Override
            public void onItemClick(View view, App data) {

                // Tapping an ad entry opens nothing; only plain apps are tracked and open their
                // detail page.
                if (data.ads == null || data.ads.size() <= 0) {

                    EventTracker.trackEvent(getContext(), "search_recommend_click_game");

                    Navigator.openAppDetail(getActivity(), data);
                }
            }
        });
        return adapter;
    }

    private void showNoMore() {
        // Looks up the cached hot list, then decides on the main thread whether to use it.
        addSubscription(cacheDao.queryBuilder()
                .where(CacheDataDao.Properties.Key.eq((Object) "CACHE_HOT_SEARCH"))
                .rx().unique().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CacheData>() {
                    @Override
                    public void call(CacheData cacheData) {
                        onCacheLoaded(cacheData);
                    }

                    public void onCacheLoaded(CacheData cacheData) {
                        // Online: fetch fresh data; offline: fall back to the cached list
                        if (DeviceUtils.isNetworkConnected()) {
                            // When online, the cache is read but not shown; the list comes from
                            // the network instead.
                            loadIfContentShort();
                        } else {
                            if (cacheData != null) {
                                hotGame = (HotGame) JsonUtils.deserialize(cacheData.getCacheData());
                                adapter.addAll(hotGame.apps);
                                titleView.setVisibility(View.VISIBLE);
                            }else
                            {
                                // Offline with no cache, the empty view is hidden rather than
                                // shown.
                                emptyView.setVisibility(View.GONE);
                            }
                        }
                    }
                }));
    }
}

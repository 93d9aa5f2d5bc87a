/*
 * Shows a combined search result page with up to three card sections (apps, videos and news), each
 * with its own list and a "more" link. When the activity is created, the fragment reads the
 * keyword from its arguments, prepares the lists and registers on RxBus. It then either calls
 * loadResults, which fetches from the API and keeps the response in searchResult, or redraws a
 * searchResult it already holds through showResults. Failed requests show a tip through the
 * LoadingStateHelper, and tapping it retries. RxBus events keep the visible lists current: package
 * events redraw the app list, and comment events adjust comment counts on matching news items.
 */
package com.belrito.market.ui.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.belrito.commonlib.base.BaseRecyclerAdapter;
import com.belrito.commonlib.base.SubscriptionFragment;
import com.belrito.commonlib.util.DensityUtil;
import com.belrito.commonlib.util.EventTracker;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.belrito.market.R;
import com.belrito.market.bean.App;
import com.belrito.market.bean.AppsAndNewses;
import com.belrito.market.bean.News;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.business.FunctionLogSync;
import com.belrito.market.business.NewsReadHelper;
import com.belrito.market.event.CommentEvent;
import com.belrito.market.event.MoreEvent;
import com.belrito.market.event.PackageEvent;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;
import com.belrito.market.ui.common.AppNewsAdapter;
import com.belrito.market.ui.common.LoadingStateHelper;
import com.belrito.market.util.Navigator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import rx.Subscription;
import rx.functions.Action1;

public class ComplexResultFragment extends SubscriptionFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding must happen here, after inflation; until then every @BindView field below is
        // null. The returned unbinder is kept so onDestroyView can release the views.
        View root = inflater.inflate(R.layout.complex_result, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    private Unbinder unbinder;

    @Override
    public void onDestroyView() {
        // Unbinding nulls the view fields, and unregistering stops onPackageEvent and onComment
        // from reaching lists whose views are gone.
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
            searchSubscription = null;
        }
        unbinder.unbind();
        RxBus.get().unregister(this);
        super.onDestroyView();
    }

    @BindView(R.id.rl_empty_container)
    RelativeLayout mLoadContainer;

    @BindView(R.id.apps_layout)
    LinearLayout mAppsLayout;

    @BindView(R.id.tv_more_apps)
    TextView mMoreApps;

    @BindView(R.id.apps_recycle_view)
    RecyclerView mAppsRecyclerView;

    @BindView(R.id.infos_layout)
    LinearLayout mInfosLayout;

    @BindView(R.id.tv_more_infos)
    TextView mMoreInfos;

    @BindView(R.id.infos_recycle_view)
    RecyclerView mInfosRecyclerView;

    @BindView(R.id.videos_layout)
    LinearLayout mVideoLayout;

    @BindView(R.id.tv_more_videos)
    TextView mMoreVideos;

    @BindView(R.id.videos_recycle_view)
    RecyclerView mVideosRecyclerView;

    @BindView(R.id.apps_cardview)
    CardView appscardView;
    @BindView(R.id.videos_cardview)
    CardView videoscardView;

    @BindView(R.id.news_cardview)
    CardView newscardView;

    /**
     * appsAdapter stays null unless showResults found at least one app; onPackageEvent relies on
     * that null check.
     */
    private SearchAppResultAdapter appsAdapter;
    private LoadingStateHelper emptyStateView;
    private String keyword;
    /**
     * Set only by a successful loadResults. It lives on the fragment rather than the view, so a
     * recreated view can be filled again without a new request.
     */
    private AppsAndNewses searchResult;
    private Subscription searchSubscription;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments, or without a KEYWORD_EXTRA string, the method returns before
        // emptyStateView exists and before RxBus registration, so nothing loads and the inflated
        // layout stays as it is.
        if (getArguments() != null) {
            keyword = getArguments().getString("KEYWORD_EXTRA");
        } else {
            return;
        }

        if (keyword == null) {
            return;
        }

        emptyStateView = new LoadingStateHelper(mLoadContainer);

        // Each list stops taking part in nested scrolling, which leaves scrolling to the
        // surrounding layout.
        mAppsRecyclerView.setNestedScrollingEnabled(false);
        mInfosRecyclerView.setNestedScrollingEnabled(false);
        mVideosRecyclerView.setNestedScrollingEnabled(false);

        // One decoration instance is shared by the news and video lists; the app list gets none.
        RecyclerView.ItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(getContext()).colorResId(R.color.main_diver_color).margin(DensityUtil.dp2px(getContext(), 10.0F)).sizeResId(R.dimen.diver_line).build();
        mInfosRecyclerView.addItemDecoration(itemDecoration);
        mVideosRecyclerView.addItemDecoration(itemDecoration);

        // Read here because getString needs an attached context; showResults uses it when all
        // three result arrays are empty.
        emptyText = getString(R.string.search_result_empty);

        // Registration comes before loading, so comment or package events that arrive during the
        // request are still received.
        RxBus.get().register(this);
        // A non-null searchResult means the result survived a view rebuild, so it is only redrawn.
        if (searchResult == null) {
            loadResults();
        } else {
            showResults();
        }
    }

    private String emptyText;

    @Subscribe
    public void onPackageEvent(PackageEvent event) {
        // Only the first app whose identifier equals the event name triggers a redraw, and the
        // whole list is redrawn once; the loop then stops.
        if (appsAdapter != null) {
            for (App app : appsAdapter.getData()) {
                if (event.packageName.equals(app.identifier)) {
                    appsAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Returns quietly when the list or its adapter is missing, for example when that section had
     * no results and never got an adapter. event.position is compared with a News id, not a list
     * index. Example: a News with id 42 and comment 5 receives an event with position 42; refresh
     * false makes it 6, refresh true makes it 4. Only the first match changes, and then the list
     * is redrawn.
     */
    private void updateCommentCount(CommentEvent event, RecyclerView infosRecyclerView) {
        if (infosRecyclerView == null) {
            return;
        }

        if (infosRecyclerView.getAdapter() == null) {
            return;
        }


        if (infosRecyclerView.getAdapter() instanceof AppNewsAdapter) {
            Iterator iterator = ((AppNewsAdapter) infosRecyclerView.getAdapter()).getData().iterator();
            while (iterator.hasNext()) {
                Serializable serializable = (Serializable) iterator.next();
                if (serializable instanceof News && ((News) serializable).id == event.targetId) {
                    if (event.deleted) {
                        ((News) serializable).comment--;
                    } else {
                        ((News) serializable).comment++;
                    }
                    infosRecyclerView.getAdapter().notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Subscribe
    public void onComment(CommentEvent event) {
        // Only comments with parentId 0 change counts; replies are ignored. Both the video and
        // news lists are checked because the item may sit in either.
        if (event.comment.parentId == 0L) { //是评论
            updateCommentCount(event, mInfosRecyclerView);
            updateCommentCount(event, mVideosRecyclerView);
        }
    }


    private void showResults() {
        // The three arrays must be non-null. When all are empty, the empty tip with its icon
        // replaces everything and no adapter is set up.
        if (searchResult.apps.length == 0 && searchResult.news.length == 0 && searchResult.video.length == 0) {
            emptyStateView.showTipsAndIcon(emptyText, true);
            return;
        } else {
            // Hides the loading or tip container once there is something to show.
            mLoadContainer.setVisibility(View.GONE);
        }


        if (searchResult.apps.length > 0) {
            mAppsLayout.setVisibility(View.VISIBLE);
            appsAdapter = new SearchAppResultAdapter("search_complex_result_install");
            // appsAdapter is kept in a field so onPackageEvent can search its data later.
            appsAdapter.addAll(searchResult.apps);
            appsAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<App>() {
                @Override
                public void onItemClick(View itemView, App item) {
                    EventTracker.trackEvent(getContext(), "search_complex_result_click_app");
                    Navigator.openAppDetail(getActivity(), item);
                }

                @Override
                public void onItemLongClick(View itemView, App item) {

                }
            });
            mAppsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mAppsRecyclerView.setAdapter(appsAdapter);

            mMoreApps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.trackEvent(getActivity(), "search_complex_result_more_apps");
                    // The number on MoreEvent identifies the section: 1 here for apps, 2 for
                    // videos, 3 for news.
                    RxBus.get().post(new MoreEvent(1));
                }
            });
        } else {
            // Hides the whole card, not just the inner layout, so an empty section leaves no
            // frame.
            appscardView.setVisibility(View.GONE);
        }


        if (searchResult.video.length > 0) {
            // The array is copied into an ArrayList because AppNewsAdapter is built from a list.
            ArrayList<News> newses = new ArrayList<>();
            for (News news : searchResult.video) {
                newses.add(news);
            }
            mVideoLayout.setVisibility(View.VISIBLE);
            final AppNewsAdapter adapter = new AppNewsAdapter(newses, false);
            adapter.setOnItemClickListener((BaseRecyclerAdapter.ItemClickListener) new BaseRecyclerAdapter.ItemClickListener<News>() {
                @Override
                public void onItemClick(View itemView, News item) {
                    // The item is marked read and the list redrawn before the news opens, so it
                    // already looks read when the user comes back.
                    NewsReadHelper.markNewsAsRead(item.id);
                    adapter.notifyDataSetChanged();
                    EventTracker.trackEvent(getContext(), "search_complex_result_click_video");
                    Navigator.openNews(getContext(), item);
                }

                @Override
                public void onItemLongClick(View itemView, News item) {

                }
            });

            mVideosRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mVideosRecyclerView.setAdapter(adapter);

            mMoreVideos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.trackEvent(getActivity(), "search_complex_result_more_video");
                    RxBus.get().post(new MoreEvent(2));
                }
            });
        } else {
            videoscardView.setVisibility(View.GONE);
        }

        if (searchResult.news.length > 0) {

            ArrayList<News> newses = new ArrayList<>();
            for (News news : searchResult.news) {
                newses.add(news);
            }
            mInfosLayout.setVisibility(View.VISIBLE);
            final AppNewsAdapter adapter = new AppNewsAdapter(newses, false);
            // This listener uses the raw type, so the item arrives as Object and is cast to News.
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View itemView, Object item) {
                    News news = (News) item;
                    NewsReadHelper.markNewsAsRead(news.id);
                    adapter.notifyDataSetChanged();
                    EventTracker.trackEvent(getContext(), "search_complex_result_click_news");
                    Navigator.openNews(getContext(), news);
                }

                @Override
                public void onItemLongClick(View itemView, Object item) {

                }
            });

            mInfosRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mInfosRecyclerView.setAdapter(adapter);

            mMoreInfos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.trackEvent(getActivity(), "search_complex_result_more_news");
                    RxBus.get().post(new MoreEvent(3));
                }
            });
        } else {
            newscardView.setVisibility(View.GONE);

        }
    }


    /**
     * The hosting activity must be a SearchActivity, because the search type is taken from it by a
     * cast.
     */
    private void loadResults() {
        searchSubscription = NetUtils.getApiService().searchAppsAndNews(keyword, ((SearchActivity) getActivity()).getSearchType())
                .compose(new RequestResultTransformer<AppsAndNewses>())
                .subscribe(new Action1<RequestResult<AppsAndNewses>>() {
                    @Override
                    public void call(RequestResult<AppsAndNewses> result) {

                        // Success needs both code 0 and a non-null result. The result is kept
                        // on the fragment, so a later onActivityCreated can show it without
                        // fetching again.
                        if (result.code == 0 && result.result != null) {
                            searchResult = result.result;

                            // The isAdded checks keep the callback from touching views or
                            // resources after the fragment has left its activity.
                            if (isAdded()) {
                                showResults();
                            }
                            // Logs the outcome with FunctionLogSync: 1 for success, and 2 with the
                            // response code as text for failure.
                            FunctionLogSync.recordEvent(40000301, 2, 1);
                        } else {
                            FunctionLogSync.recordEventWithText(40000301, 2, 2, String.valueOf(result.code));
                            if (isAdded()) {
                                // The retry listener removes itself first, so repeated taps during
                                // the new request do nothing. It then shows loading and calls
                                // loadResults again.
                                emptyStateView.setTipsClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        emptyStateView.setTipsClickListener(null);
                                        emptyStateView.showLoading();
                                        loadResults();
                                    }
                                });
                                // A code of -902 selects the network error message; every other
                                // failure shows the server error message.
                                if (result.code == -902) {
                                    emptyStateView.showTips(getString(R.string.empty_network_error));
                                } else {
                                    emptyStateView.showTips(getString(R.string.empty_server_error));
                                }
                            }
                        }
                    }
                });
    }

}

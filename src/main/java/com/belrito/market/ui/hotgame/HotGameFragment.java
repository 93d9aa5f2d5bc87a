/*
 * Shows a list of game groups in one of two modes, which setPageType must choose before the view
 * is set up. Game mode fetches the hot-game list, while featured mode builds groups from the
 * featured response and shows a notice banner in a kept header. onActivityCreated fills the list
 * first from a database cache row chosen by mode and falls back to the network when that row is
 * missing or empty. A successful game-list load writes its first twenty groups back to that cache.
 * RxBus handlers for comments, follows, package changes and page switches patch the adapter's data
 * in place, and a gesture detector totals scrolling so onDestroyView can report how many screens
 * were seen.
 */
package com.belrito.market.ui.hotgame;

import android.content.Context;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.belrito.commonlib.base.BaseApplication;
import com.belrito.commonlib.base.BaseRecyclerAdapter;
import com.belrito.commonlib.ui.MarqueeTextView;
import com.belrito.commonlib.util.ActivityLauncher;
import com.belrito.commonlib.util.DensityUtil;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.commonlib.util.JsonUtils;
import com.belrito.commonlib.util.PrefUtils;
import com.belrito.commonlib.util.TaskRunner;
import com.belrito.market.R;
import com.belrito.market.bean.App;
import com.belrito.market.bean.CacheData;
import com.belrito.market.bean.FeaturedResult;
import com.belrito.market.bean.HotGame;
import com.belrito.market.bean.Notice;
import com.belrito.market.bean.Pager;
import com.belrito.market.bean.PostCallback;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.business.FollowManager;
import com.belrito.market.business.FunctionLogSync;
import com.belrito.market.business.UserManager;
import com.belrito.market.data.DatabaseManager;
import com.belrito.market.event.AppFollowEvent;
import com.belrito.market.event.CommentEvent;
import com.belrito.market.event.PackageEvent;
import com.belrito.market.gen.CacheDataDao;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;
import com.belrito.market.ui.app.AppUserRecommendActivity;
import com.belrito.market.ui.common.BasePagedListFragment;
import com.belrito.market.util.Navigator;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class HotGameFragment extends BasePagedListFragment {

    /**
     * Values for pageType; any value other than TYPE_FEATURED takes the game-list path in
     * loadNextPage and onActivityCreated.
     */
    public static final int TYPE_FEATURED = 1;
    public static final int TYPE_GAME = 2;
    /**
     * These three views live in headerView, not in the fragment layout; onCreateView binds them
     * against the inflated header before the base view exists.
     */
    @BindView(R.id.home_location_tv)
    MarqueeTextView marqueeTextView;
    @BindView(R.id.layout_bulletin_board)
    LinearLayout layoutBulletinBoard;
    @BindView(R.id.home_close_iv)
    ImageView ivNoticeClose;
    /**
     * List handed to the adapter in createAdapter and read by cacheHotGames, which stores at most
     * its first twenty entries.
     */
    ArrayList<HotGame> hotGames = new ArrayList<>();
    /**
     * Paging token from the featured endpoint; it starts null, and each featured response replaces
     * it before the next request sends it back inside a PostCallback.
     */
    private String pageCallback;
    private HotGameAdapter adapter;
    private CacheDataDao cacheDao;
    private int pageType = TYPE_GAME;
    private View headerView;
    /**
     * Applied as recycler top padding only when no visible header is set; zero leaves the padding
     * unchanged.
     */
    private int topPadding = 0;
    /**
     * Reassigned by mode in onActivityCreated; both the cache query and cacheHotGames use it, so
     * the two modes keep separate cache rows.
     */
    private String cacheKey = "CACHE_HOT_GAME_NAME";
    /**
     * Static, so once any instance has called loadOnVisible through this flag, no other instance
     * in the process does so again.
     */
    private static boolean guideShown = false;
    private GestureDetector gestureDetector;
    /**
     * Running pixel total of positive vertical scroll distances from the gesture detector, read
     * once in onDestroyView.
     */
    float scrollOffset;

    /**
     * Pull-to-refresh reuses the first-load path; in game mode the response replaces the whole
     * list rather than appending to it.
     */
    @Override
    protected void onRefresh() {
        EventTracker.trackEvent(getActivity(), "hot_game_pull_refresh");
        loadNextPage();
    }

    /**
     * Both setup hooks start a load for the current pageType whenever the base class invokes them.
     */
    @Override
    protected void onLoadMore() {
        loadNextPage();
    }

    @Override
    protected void onReload() {
        loadNextPage();
    }

    /**
     * The adapter is kept in a field because the loaders and event handlers read and change its
     * data directly.
     */
    @Override
    protected BaseRecyclerAdapter createAdapter() {
        adapter = new HotGameAdapter(hotGames);
        return adapter;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.hot_game_fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //加载布告栏
        headerView = (View) inflater.inflate(R.layout.header_bulletin_board_layout, null);
        // Binds the @BindView fields against the header view, so the banner views exist even
        // though the list comes from the base class.
        ButterKnife.bind(this, headerView);
        // The base class's list goes under the user-recommend entry (ugc_layout) of this layout.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.hot_game_list_frame, container, false);
        view.addView(super.onCreateView(inflater, view, savedInstanceState), 0);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Featured mode keeps the header with the notice banner, fetches the notice, and turns the
        // loading indicator off while leaving load-more on.
        if (pageType == TYPE_FEATURED) {
            adapter.setHeaderView(headerView);
            adapter.setKeepHeader(true);
            showNoMore();
            setLoadMoreEnabled(true);
            setLoadingEnabled(false);
            cacheKey = "CACHE_HOT_GAME_FEATURED";
        } else {
            setLoadMoreEnabled(true);
            setLoadingEnabled(true);
            cacheKey = "CACHE_HOT_GAME_NAME";
            // The user-recommend entry is wired only when the layout has it and the "EnableUGC"
            // preference equals "true"; a missing preference counts as "true".
            if (getView() != null) {
                View view = getView().findViewById(R.id.ugc_layout);
                SharedPreferences config = BaseApplication.getAppContext().getSharedPreferences("pref_configs", Context.MODE_PRIVATE);
                String enableUGC = config.getString("EnableUGC", "true");
                if (view != null && enableUGC.equals("true")) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Logged-out users must log in first; the login result records either
                            // the success or the failure event code, and only success opens the
                            // recommend screen.
                            if (!UserManager.getInstance().isLogin()) {
                                UserManager.getInstance().startLogin(getActivity(), new UserManager.LoginResultCallback() {
                                    @Override
                                    public void onSuccess() {
                                        Navigator.openAppUserRecommend(getContext());
                                        FunctionLogSync.recordEvent(40001841, 3, 1);
                                    }

                                    @Override
                                    public void onFailed(int code) {
                                        FunctionLogSync.recordEvent(40001841, 3, 2);
                                    }
                                });

                            } else {
                                Intent intent = new Intent(getContext(), AppUserRecommendActivity.class);
                                ActivityLauncher.startActivity(getContext(), intent);
                                EventTracker.trackEvent(getContext(), "user_recommend_go");
                                FunctionLogSync.recordEvent(40001841, 3, 1);
                            }
                        }
                    });
                    view.setVisibility(View.VISIBLE);
                    // The click guide appears only while its preference flag is still true, so it
                    // is shown once at most.
                    showClickGuide(view);
                }
            }
        }
        setEmptyConfig(true, getString(R.string.empty_success_empty_game));
        cacheDao = DatabaseManager.getSession().getCacheDataDao();

        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        recyclerView.setClipToPadding(false);
        // Padding applies only without a visible header; in featured mode, a successful notice
        // load later resets the padding to zero.
        if (adapter.getHeaderView() == null || adapter.getHeaderView().getVisibility() != View.VISIBLE) {
            if (topPadding > 0) {
                recyclerView.setPadding(0, topPadding, 0, 0);
            }
        }
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).colorResId(R.color.transparent).sizeResId(R.dimen.recyclerview_item_decoration).build());

        // Runs only while the base class reports no data loaded; the cache row for cacheKey is
        // queried and its result is handled on the computation scheduler.
        if (!initialized) {
            addSubscription(cacheDao.queryBuilder().where(
                    CacheDataDao.Properties.Key.eq((Object) cacheKey)).rx()
                    .unique().observeOn(Schedulers.computation()).subscribe(new Action1<CacheData>() {
                        @Override
                        public void call(CacheData data) {
                            onCacheLoaded(data);
                        }

                        // A missing row, a null deserialization or an empty list each fall through
                        // to a network load; a non-empty cached list is shown without any fetch.
                        public void onCacheLoaded(CacheData data) {
                            if (data != null) {
                                Object o = JsonUtils.deserialize(data.getCacheData());
                                if (o != null) {
                                    ArrayList<HotGame> rt = (ArrayList<HotGame>) o;
                                    if (rt.size() > 0) {
                                        showHotGames(rt);
                                        return;
                                    }
                                }
                            }
                            loadNextPage();
                        }
                    }));
        }
        // Registered here and unregistered in onDestroyView, so the @Subscribe handlers only fire
        // while the view exists.
        RxBus.get().register(this);
        initGestureDetector();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        marqueeTextView.stopMarquee();
        RxBus.get().unregister(this);
        // Screens seen equal ceil(offset / screenHeight + 1); with a 1920 px screen, an offset of
        // 0 gives 1, and an offset of 2500 gives ceil(2.30) = 3.
        int i = (int) Math.ceil(scrollOffset / DensityUtil.getScreenHeight(getContext()) + 1);
        if (pageType == TYPE_FEATURED) {
            EventTracker.trackEventWithValue(getContext(), "hot_game_show_screen", "ShowScreen-Featured", String.valueOf(i));
        } else if (pageType == TYPE_GAME) {
            EventTracker.trackEventWithValue(getContext(), "hot_game_show_screen", "ShowScreen-Game", String.valueOf(i));
        }
    }

    /**
     * Only top-level comments (parentId 0) count. The first app in a showType 1 group whose id
     * equals event.targetId loses one comment when event.deleted is set and gains one otherwise.
     * The labelled break then stops the scan.
     */
    @Subscribe
    public void onComment(CommentEvent event) {
        if (event.comment.parentId == 0) {
            List<HotGame> datas = adapter.getData();
            if (datas != null) {
                out:
                for (HotGame data : datas) {
                    if (data.showType == 1) {
                        if (data.apps != null && data.apps.length > 0) {
                            for (App app : data.apps) {
                                if (app.id == event.targetId) {
                                    if (event.deleted) {
                                        app.comment--;
                                    } else {
                                        app.comment++;
                                    }

                                    adapter.notifyDataSetChanged();
                                    break out;
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    //公告栏
    private void showNoMore() {
        // Requests the notice with argument 15. Success shows the banner text and clears the
        // recycler padding; any other result hides the banner and stops the marquee.
        addSubscription(NetUtils.getApiService().getNotice(15).compose(new RequestResultTransformer<Notice>()).subscribe(new Action1<RequestResult<Notice>>() {
            @Override
            public void call(RequestResult<Notice> noticeRequestResult) {
                onResult(noticeRequestResult);
            }

            public void onResult(final RequestResult<Notice> response) {
                if (response.code == 0 && response.result != null) {
                    layoutBulletinBoard.setVisibility(View.VISIBLE);
                    marqueeTextView.setText(response.result.content);
                    marqueeTextView.setTextSize(14);
                    recyclerView.setPadding(0, 0, 0, 0);
                    ivNoticeClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closing only sends a type 2 report; the banner hides only if that
                            // report returns code 0.
                            reportNoticeAction(response.result.id, 2);
                        }
                    });
                    layoutBulletinBoard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventTracker.trackEvent(getContext(), "click_notice_from_featured");
                            // A click opens the redirect and reports type 1 only when pageName and
                            // url are both non-empty; otherwise only the tracking event fires.
                            if (!TextUtils.isEmpty(response.result.pageName) && !TextUtils.isEmpty(response.result.url)) {
                                Navigator.openRedirect(getContext(), response.result.pageName, response.result.url, response.result.title);
                                reportNoticeAction(response.result.id, 1);
                            }
                        }
                    });

                } else {
                    layoutBulletinBoard.setVisibility(View.GONE);
                    marqueeTextView.stopMarquee();
                }
            }
        }));
    }


    /**
     * 举报公告动作
     *
     * @param id   公告id
     * @param type 动作类型 1=点击 2=关闭
     */
    private void reportNoticeAction(int id, final int type) {
        // Records the event code for type 1 or type 2 and hides the banner, but only when the
        // server returns code 0; a failed report leaves the banner visible.
        NetUtils.getApiService().getNoticeDetail(id, type).compose(new RequestResultTransformer<Void>()).subscribe(new Action1<RequestResult<Void>>() {
            @Override
            public void call(RequestResult<Void> voidRequestResult) {
                onResult(voidRequestResult);
            }

            public void onResult(RequestResult<Void> response) {
                if (response.code == 0) {
                    if (type == 1) {
                        FunctionLogSync.recordEvent(40001901, 3, 1);
                    } else if (type == 2) {
                        FunctionLogSync.recordEvent(40001901, 3, 2);
                    }
                    layoutBulletinBoard.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Single dispatch point for every load trigger: refresh, both setup hooks and the cache
     * fallback.
     */
    private void loadNextPage() {
        if (pageType == TYPE_FEATURED) {
            loadFeaturedList();
        } else {
            loadGameList();
        }
    }

    /**
     * Copies at most the first twenty entries on the calling thread, so the background task
     * serializes its own list rather than hotGames. With 35 groups, 20 are stored; with 5, all 5
     * are stored.
     */
    private void cacheHotGames() {
        final ArrayList<HotGame> storeGames = new ArrayList<>();
        int count = 0;
        for (HotGame bean : hotGames) {
            count++;
            storeGames.add(bean);
            if (count >= 20) {
                break;
            }
        }
        TaskRunner.postBackground(new Runnable() {
            @Override
            public void run() {
                CacheData data = new CacheData(cacheKey, System.currentTimeMillis(), JsonUtils.serialize(storeGames));
                cacheDao.insertOrReplace(data);
            }
        });
    }

    /**
     * Sets each app's isFollow from FollowManager's followed ids, since cached data can be stale.
     * The adapter update is then posted to the main thread, because the cache path calls this from
     * the computation scheduler.
     */
    private void showHotGames(final ArrayList<HotGame> games) {
        for (HotGame hotGame : games) {
            if (hotGame.apps != null) {
                for (App app : hotGame.apps) {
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
                adapter.addAll(games);
                // On the first load while this fragment is visible to the user, loadOnVisible runs
                // once, through the same static flag that onMainPageChanged uses.
                if (!guideShown && getUserVisibleHint()) {
                    guideShown = true;
                    autoRefresh();
                }
            }
        });
    }


    /**
     * Read only in onActivityCreated, so it must be set before then to take effect.
     */
    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    /**
     * Read in onActivityCreated, loadNextPage and onDestroyView; changing it after
     * onActivityCreated keeps the old mode's cacheKey and header setup.
     */
    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    /**
     * A non-empty success replaces the adapter data, redraws and caches it, while an empty success
     * shows the empty state. A failure shows a full-screen error when the list is empty and a
     * message otherwise, with code -902 choosing the network-error text and any other code the
     * server-error text. onLoadFinished runs on every path.
     */
    private void loadGameList() {
        addSubscription(NetUtils.getApiService().getGames()
                .compose(new RequestResultTransformer<HotGame[]>()).subscribe(new Action1<RequestResult<HotGame[]>>() {
                    @Override
                    public void call(RequestResult<HotGame[]> hotGameRequestResult) {
                        onResult(hotGameRequestResult);
                    }

                    public void onResult(RequestResult<HotGame[]> response) {
                        if (response.code == 0 && response.result != null) {
                            if (response.result.length > 0) {
                                if (adapter != null) {
                                    adapter.getData().clear();
                                    adapter.getData().addAll(Arrays.asList(response.result));
                                    adapter.notifyDataSetChanged();
                                    loadMoreFooter.showNoMore();
                                }
                                cacheHotGames();
                            } else {
                                showEmptyState(true, emptyText);
                            }
                            FunctionLogSync.recordEvent(40000901, 2, 1);
                        } else {
                            if (adapter.isDataEmpty()) {
                                if (response.code == -902) {
                                    showEmptyState(false, getString(R.string.empty_network_error));
                                } else {
                                    showEmptyState(false, getString(R.string.empty_server_error));
                                }
                            } else {
                                if (response.code == -902) {
                                    showMessage(getString(R.string.pull_refresh_network_error));
                                } else {
                                    showMessage(getString(R.string.pull_refresh_server_error));
                                }
                            }
                            FunctionLogSync.recordEventWithText(40000901, 2, 2, String.valueOf(response.code));
                        }
                        stopRefreshing();
                    }
                })
        );
    }

    /**
     * Interleaves tag entries with runs of apps, where each tag's index marks where its run of
     * apps ends. For 10 apps and tags at index 3 and 7, the result is [apps 0–2, tag 3, apps 3–6,
     * tag 7, apps 7–9]. When a tag index is at most formerIndex + 1, no run is cut before it, so
     * the tag sits next to the previous one.
     */
    private void loadFeaturedList() {
        addSubscription(NetUtils.getApiService().getFeatured(new PostCallback(pageCallback)).compose(new RequestResultTransformer<FeaturedResult>()).subscribe(new Action1<RequestResult<FeaturedResult>>() {
            @Override
            public void call(RequestResult<FeaturedResult> hotGameRequestResult) {
                onResult(hotGameRequestResult);
            }

            public void onResult(RequestResult<FeaturedResult> response) {
                ArrayList<HotGame> featuredList = new ArrayList<>();
                if (response.code == 0 && response.result != null) {
                    pageCallback = response.result.callback;
                    try {
                        if (response.result.tags != null && response.result.tags.length > 0) {
                            int formerIndex = 0;
                            List<App> temp = Arrays.asList(response.result.apps);
                            for (HotGame featuredType : response.result.tags) {
                                if (formerIndex < featuredType.index - 1) {
                                    List<App> apps = temp.subList(formerIndex, featuredType.index);
                                    HotGame type = new HotGame();
                                    type.showType = 1;
                                    type.apps = apps.toArray(new App[apps.size()]);
                                    featuredList.add(type);
                                    formerIndex = featuredType.index;
                                }
                                featuredList.add(featuredType);
                            }
                            if (formerIndex < response.result.apps.length) {
                                List<App> apps = temp.subList(formerIndex, response.result.apps.length);
                                HotGame type = new HotGame();
                                type.showType = 1;
                                type.apps = apps.toArray(new App[apps.size()]);
                                featuredList.add(type);
                            }
                        } else {
                            if (response.result.apps != null && response.result.apps.length > 0) {
                                HotGame type = new HotGame();
                                type.showType = 1;
                                type.apps = response.result.apps;
                                featuredList.add(type);
                            }
                        }
                    } catch (Exception e) {
                        if (response.result.apps != null && response.result.apps.length > 0) {
                            HotGame type = new HotGame();
                            type.showType = 1;
                            type.apps = response.result.apps;
                            featuredList.add(type);
                        }
                    }
                    FunctionLogSync.recordEvent(40001401, 2, 1);
                } else {
                    FunctionLogSync.recordEventWithText(40001401, 2, 2, String.valueOf(response.code));
                }
                // Re-wraps the result as a Pager: it copies the code, errorDesc and callback, and
                // sets beans only when at least one group was built, before handing it to the base
                // class's load-more handling.
                RequestResult<Pager<HotGame>> pagerRequestResult = new RequestResult<>();
                if (response != null) {
                    pagerRequestResult = new RequestResult<>();
                    pagerRequestResult.code = response.code;
                    pagerRequestResult.errorDesc = response.errorDesc;
                    pagerRequestResult.result = new Pager<>();
                    if (response.result != null) {
                        pagerRequestResult.result.callback = response.result.callback;
                    }
                    if (featuredList != null && featuredList.size() > 0) {
                        pagerRequestResult.result.beans = featuredList.toArray(new HotGame[featuredList.size()]);
                    }
                }
                onLoadMoreResult(pagerRequestResult);
            }
        }));
    }

    /**
     * Matches on identifier across every group and updates every matching app, then redraws once
     * if anything changed.
     */
    @Subscribe
    public void onFollow(AppFollowEvent event) {
        boolean update = false;
        for (HotGame hotGame : adapter.getData()) {
            if (hotGame.apps != null) {
                for (App app : hotGame.apps) {
                    if (app != null && event.app.identifier.equals(app.identifier)) {
                        app.isFollow = event.app.isFollow;
                        update = true;
                    }
                }
            }
        }
        if (update) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * The EVENT_MAIN_PAGE payload is the fragment now shown; only a featured-mode instance that is
     * the target and whose static flag is still unset triggers loadOnVisible.
     */
    @Subscribe(tags = {@Tag("EVENT_MAIN_PAGE")})
    public void onMainPageChanged(Fragment targetFragment) {
        if (!guideShown && targetFragment.equals(this) && pageType == TYPE_FEATURED) {
            guideShown = true;
            autoRefresh();
        }
    }

    /**
     * Only groups of showType 8, 10 or 1 are scanned; the first app whose identifier matches the
     * package name redraws the whole list and ends the search.
     */
    @Subscribe
    public void onPackageEvent(PackageEvent event) {
        if (adapter != null) {
            for (HotGame appGroup : adapter.getData()) {
                if ((appGroup.showType == 8 || appGroup.showType == 10
                        || appGroup.showType == 1) && appGroup.apps != null) {
                    for (App app : appGroup.apps) {
                        if (event.packageName.equals(app.identifier)) {
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }
        }
    }

    private void showClickGuide(final View anchorView) {
        // The flag is cleared before the popup is built, so even a popup that fails to show is
        // never attempted again.
        if (PrefUtils.getBoolean("tab_move_guide_user_recommend", true)) {
            PrefUtils.putBoolean("tab_move_guide_user_recommend", false);
            TaskRunner.postMain(new Runnable() {
                @Override
                public void run() {
                    View contentView = LayoutInflater.from(getContext()).inflate(R.layout.click_guide_user_recommend, null);
                    final PopupWindow popupWindow = new PopupWindow(contentView,
                            WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, false);
                    // On Lollipop and later, the method is looked up by name through reflection;
                    // any failure is printed, and the popup still shows at the top left over the
                    // anchor's window.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        try {
                            Method setLayoutInScreen = PopupWindow.class.getDeclaredMethod("setLayoutInScreenEnabled", boolean.class);
                            setLayoutInScreen.invoke(popupWindow, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, 0, 0);
                    contentView.findViewById(R.id.click_guide_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                        }
                    });
                }
            });

        }
    }

    /**
     * The touch listener only feeds the detector and returns false, so the recycler still scrolls
     * and handles clicks normally.
     */
    private void initGestureDetector(){
        gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (distanceY > 0.0f) {
                    scrollOffset += distanceY;
                }
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector != null){
                    gestureDetector.onTouchEvent(event);
                }
                return false;
            }
        });
    }


}

/*
 * Runs the app detail screen. onCreate resolves an App and a detail path from the intent and draws
 * the header from whatever App is at hand. It then either builds the pages at once or fetches the
 * detail first, showing a loading and retry state in the empty container. The app field is shared
 * by the header, the follow toggle, the install button and the fragments, and a successful fetch
 * replaces it. A view log started in showDetail is ended in onStop and restarted in onStart.
 * Follow changes travel as RxBus AppFollowEvents, registered in onCreate and unregistered in
 * onDestroy.
 */
package com.belrito.market.ui.app;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.market.R;
import com.belrito.market.bean.App;
import com.belrito.market.bean.AppDetailResult;
import com.belrito.market.bean.AppTag;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.business.ViewLogManager;
import com.belrito.market.data.DeviceInfo;
import com.belrito.market.event.AppFollowEvent;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;
import com.belrito.market.ui.comments.CommentSubmitFragment;
import com.belrito.market.ui.common.LoadingStateHelper;
import com.belrito.market.ui.common.YoutubeActivity;
import com.belrito.market.util.Navigator;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Detail page of one app. The intent carries the App under "DETAIL_BEAN" or a detail path under
 * "URL"; the full detail (gift, offer, tags) is always fetched with getAppDetailByUrl. The pages
 * are the info tab (AppInfoFragment) and the news and reviews tabs (NewsFragment), with the
 * comment bar (CommentSubmitFragment) at the bottom.
 */
public class AppDetailActivity extends YoutubeActivity {
    /**
     * Tab positions; AppInfoFragment's "more" links select TAB_NEWS (1) and TAB_REVIEWS (2).
     */
    public static final int TAB_INFO = 0;
    /**
     * Position 1 holds the NewsFragment built with news type 1 and position 2 the one with type 2,
     * following the order in which showDetail adds them.
     */
    public static final int TAB_NEWS = 1;
    public static final int TAB_REVIEWS = 2;

    /**
     * This is null only when the screen was opened with a URL alone and the fetch has not yet
     * succeeded. bindHeader and showDetail both dereference it.
     */
    private App app;
    /**
     * The URL extra is used when present; otherwise the App's own detailUrl is the fallback.
     */
    private String detailUrl;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private AppBarLayout appBarLayout;
    private RelativeLayout emptyContainer;
    private LoadingStateHelper emptyView;
    private TextView installView;
    private ImageView followView;
    /**
     * This stays null until showDetail runs with a detail path. onStop unsubscribes it without
     * nulling it, which is how onStart knows a restart is due.
     */
    private Subscription viewLog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (App) getIntent().getSerializableExtra("DETAIL_BEAN");
        detailUrl = getIntent().getStringExtra("URL");
        // When both are given, the URL extra wins over app.detailUrl.
        if (TextUtils.isEmpty(detailUrl) && app != null) {
            detailUrl = app.detailUrl;
        }
        // With neither source there is nothing to show, so the screen closes before any layout is
        // inflated. followView then stays null, and onDestroy skips unregistering because register
        // was never reached.
        if (app == null && TextUtils.isEmpty(detailUrl)) {
            finish();
            return;
        }
        setContentView(R.layout.app_detail_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // When only a URL was given, the title stays empty until the fetched App is bound.
            getSupportActionBar().setTitle(app != null ? app.name : "");
        }
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tab);
        installView = (TextView) findViewById(R.id.tv_install);
        followView = (ImageView) findViewById(R.id.iv_follow);
        emptyContainer = (RelativeLayout) findViewById(R.id.rl_empty_container);
        emptyView = new LoadingStateHelper(emptyContainer);

        // The header is drawn early from the intent's App so that it shows while the detail loads;
        // loadDetail draws it again from the fetched App.
        if (app != null) {
            bindHeader();
        }
        // Without a detail path there is nothing to fetch, so the pages are built from the
        // intent's App alone and no view log is started.
        if (TextUtils.isEmpty(detailUrl)) {
            showDetail(app, null);
        } else {
            loadDetail();
        }
        EventTracker.trackEvent(this, "enter_app_detail");
        RxBus.get().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // As on the gift card page: the view log, once started by showDetail, is ended in onStop
        // (which stores and uploads it) and started again when the page comes back.
        if (viewLog != null && viewLog.isUnsubscribed()) {
            // A restart happens only for a log that was started and has since ended. Before
            // showDetail has run, viewLog is null, so the first onStart does nothing. Type 1
            // matches the call in showDetail.
            viewLog = ViewLogManager.startViewLogByType(detailUrl, 1);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The null check covers a stop that comes before any log was started, such as leaving
        // while the detail is still loading.
        if (viewLog != null) {
            viewLog.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // followView is assigned only after setContentView and just before register is reached, so
        // a non-null value shows that registration happened.
        if (followView != null) {
            RxBus.get().unregister(this);
        }
    }

    /**
     * The follow request itself is made by the follow listeners; this screen only flips the state
     * and redraws it when the event comes back.
     */
    @Subscribe
    public void onFollow(AppFollowEvent event) {
        // Events are matched with App.equals, so a follow change posted for the same app from any
        // screen updates this icon. The state is copied from the event's App.
        if (app != null && event.app.equals(app)) {
            app.isFollow = event.app.isFollow;
            followView.setSelected(app.isFollow);
        }
    }

    private void loadDetail() {
        // The empty container covers the pages and shows the loading state until the result
        // arrives.
        emptyContainer.setVisibility(View.VISIBLE);
        emptyView.showLoading();
        addSubscription(NetUtils.getApiService().getAppDetailByUrl(detailUrl)
                .compose(new RequestResultTransformer<AppDetailResult>())
                .subscribe(new Action1<RequestResult<AppDetailResult>>() {
                    @Override
                    public void call(RequestResult<AppDetailResult> result) {
                        // The response can arrive after the screen has started finishing; views
                        // are left alone in that case.
                        if (isFinishing()) {
                            return;
                        }
                        // Success needs code 0 and a non-null App inside the result. Any other
                        // outcome shows a retry tip.
                        if (result.code == 0 && result.result != null && result.result.app != null) {
                            app = result.result.app;
                            bindHeader();
                            showDetail(app, result.result);
                        } else {
                            // Before retrying, the tip's click handler clears itself, so repeated
                            // taps during the new load start only one request.
                            emptyView.setTipsClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    emptyView.setTipsClickListener(null);
                                    loadDetail();
                                }
                            });
                            // -902 shows the network error; every other failing code, and a 0
                            // without an App, shows the server error.
                            if (result.code == -902) {
                                emptyView.showTipsRes(R.string.empty_network_error);
                            } else {
                                emptyView.showTipsRes(R.string.empty_server_error);
                            }
                        }
                    }
                }));
    }

    /**
     * This runs once from the intent and again after the fetch. Each run replaces the click
     * listeners, which read the app field when clicked.
     */
    private void bindHeader() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(app.name);
        }
        ((TextView) findViewById(R.id.tv_title)).setText(app.name);
        Glide.with(this).load(app.icon)
                .placeholder(R.drawable.place_holder_small)
                .crossFade()
                .into((ImageView) findViewById(R.id.iv_icon));
        // The backdrop is loaded only when an image path is given; otherwise it keeps its
        // placeholder or layout image.
        if (app.backgroundImg != null && !TextUtils.isEmpty(app.backgroundImg.image)) {
            Glide.with(this).load(app.backgroundImg.image)
                    .centerCrop()
                    .placeholder(R.drawable.place_holder_large)
                    .crossFade()
                    .into((ImageView) findViewById(R.id.backdrop));
        }
        followView.setSelected(app.isFollow);
        followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the opposite of what the icon shows. For example, a selected
                // icon sets isFollow to false and tracks an unfollow. The icon itself changes only
                // in onFollow.
                app.isFollow = !v.isSelected();
                EventTracker.trackEvent(AppDetailActivity.this, app.isFollow ? "app_detail_follow" : "app_detail_unfollow");
                RxBus.get().post(new AppFollowEvent(app));
            }
        });
        updateInstallButton();
    }

    private void updateInstallButton() {
        // Both a package identifier and a download link are needed; if either is empty, the button
        // is hidden.
        if (TextUtils.isEmpty(app.identifier) || TextUtils.isEmpty(app.downloadUrl)) {
            installView.setVisibility(View.GONE);
            return;
        }
        installView.setVisibility(View.VISIBLE);
        // Within this class the label is chosen only when bindHeader runs. An app installed while
        // the screen stays open keeps the install label.
        if (DeviceInfo.installedPackages.containsKey(app.identifier)) {
            installView.setText(R.string.start);
            installView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.trackEvent(AppDetailActivity.this, "app_detail_start_game");
                    Navigator.openDownloadLink(AppDetailActivity.this, app.downloadUrl);
                }
            });
        } else {
            installView.setText(R.string.install);
            installView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Installing goes through recordDownload, while starting an installed app
                    // opens the same downloadUrl with openDownloadLink.
                    Navigator.recordDownload(AppDetailActivity.this, app.downloadUrl);
                }
            });
        }
    }

    /**
     * detail may be null when the screen was opened with an App that has no detail path; the info
     * tab then shows the App alone.
     */
    private void showDetail(App app, AppDetailResult detail) {
        emptyContainer.setVisibility(View.GONE);
        // The view log is keyed by the detail path with type 1. Without a path no log is started,
        // and onStart never restarts one.
        if (!TextUtils.isEmpty(detailUrl)) {
            viewLog = ViewLogManager.startViewLogByType(detailUrl, 1);
        }

        final Bundle infoArgs = new Bundle();
        infoArgs.putSerializable("DETAIL_BEAN", app);
        if (detail != null) {
            // gift is put even when it is null.
            infoArgs.putSerializable("DETAIL_BEAN_ASSIST", detail.gift);
            if (detail.offerwalls != null && !detail.offerwalls.isEmpty()) {
                // Only the first offerwall is passed on; a null or empty list leaves the key out.
                infoArgs.putSerializable("DETAIL_BEAN_SECOND", detail.offerwalls.get(0));
            }
            if (detail.tags != null) {
                // The tags are copied into an ArrayList, which is Serializable, before going into
                // the Bundle.
                infoArgs.putSerializable("DETAIL_BEAN_APP_TAGS", new ArrayList<AppTag>(detail.tags));
            }
        }

        final List<Fragment> fragments = new ArrayList<>();
        final List<String> titles = new ArrayList<>();
        // The order of adds fixes the tab positions that TAB_INFO, TAB_NEWS and TAB_REVIEWS refer
        // to.
        AppInfoFragment infoFragment = new AppInfoFragment();
        infoFragment.setArguments(infoArgs);
        fragments.add(infoFragment);
        titles.add(getString(R.string.app_detail_tab_info));
        fragments.add(newsFragment(app, 1));
        titles.add(getString(R.string.app_detail_tab_news));
        fragments.add(newsFragment(app, 2));
        titles.add(getString(R.string.app_detail_tab_reviews));

        // A limit equal to the page count keeps all three fragments alive, so switching tabs does
        // not rebuild the news lists.
        viewPager.setOffscreenPageLimit(fragments.size());
        // getItem hands out the prebuilt instances, so each page shows the fragment holding the
        // arguments set above.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // The tab labels come from getPageTitle, in the same order as the titles list.
        tabLayout.setupWithViewPager(viewPager);

        CommentSubmitFragment submitFragment = new CommentSubmitFragment();
        Bundle submitArgs = new Bundle();
        submitArgs.putSerializable("DETAIL_BEAN", app);
        // The second argument is 1 here for an app target; the recommend page passes 2 for its
        // news target.
        submitArgs.putParcelable(CommentSubmitFragment.COMMENT_SUBMIT_INFO_KEY,
                new CommentSubmitFragment.CommentSubmitInfo(app.id, 1, app.identifier, app.downloadUrl, app.comment));
        submitFragment.setArguments(submitArgs);
        // showDetail can run from a network callback after the state has been saved, where a plain
        // commit would throw. Losing this transaction on restore is accepted.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_bottom_comment, submitFragment)
                .commitAllowingStateLoss();
    }

    private Fragment newsFragment(App app, int newsType) {
        NewsFragment fragment = new NewsFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("DETAIL_BEAN", app);
        // Type 1 feeds the news tab and type 2 the reviews tab.
        arguments.putInt(NewsFragment.NEWS_TYPE, newsType);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Before a URL-only fetch succeeds this returns null; afterwards it returns the fetched App.
     */
    public App getAppDetail() {
        return app;
    }

    /**
     * Calls are ignored before the pages exist or when the position is out of range. For example,
     * selectTab(3) with three pages does nothing.
     */
    public void selectTab(int position) {
        if (viewPager != null && viewPager.getAdapter() != null
                && position >= 0 && position < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * The comment list lives on the info tab, so a new comment collapses the app bar only there.
     */
    public boolean shouldCollapseAppBar() {
        // This is false before onCreate has found the pager; otherwise it is true only while
        // position 0 is current.
        return viewPager != null && viewPager.getCurrentItem() == TAB_INFO;
    }

    @Override
    public boolean isCommentsVisible() {
        // Comments count as visible whenever the info tab is current, whether or not the list is
        // scrolled into view.
        return viewPager != null && viewPager.getCurrentItem() == TAB_INFO;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed so that it behaves exactly like back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Shows one ranking tab: the first three apps of the first page go into a header with three fixed
 * slots, and the rest go into a paged list drawn by RankingAdapter. Data comes either as a first
 * page passed in the arguments or from loadPage, which sends the pageCallback token of the
 * previous response and stores the new one. bindHeader runs once and before assignPositions, so
 * list numbers start after the header. Header and list install buttons share bindInstallButton,
 * and package events from the bus, registered in onActivityCreated and unregistered in
 * onDestroyView, redraw the matching ones.
 */
package com.belrito.market.ui.ranking;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.belrito.commonlib.base.BaseRecyclerAdapter;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.market.R;
import com.belrito.market.event.PackageEvent;
import com.belrito.market.bean.App;
import com.belrito.market.bean.AppRankResult;
import com.belrito.market.bean.PostCallback;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.business.FunctionLogSync;
import com.belrito.market.data.DeviceInfo;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;
import com.belrito.market.ui.common.BasePagedListFragment;
import com.belrito.market.util.Navigator;

import java.util.Arrays;
import java.util.List;

import rx.functions.Action1;

public class RankingAppFragment extends BasePagedListFragment<App> {
    public static final String ARG_RANK_TYPE = "RANK_TYPE";
    public static final String ARG_RANK_NAME = "RANK_NAME";
    public static final String ARG_INIT_DATA = "INIT_DATA";
    public static final String ARG_POSITION = "POSITION";
    private int rankType;
    /**
     * Paging token from the last response. It stays null until the initial data or a loaded page
     * sets it, and it is sent back with the next request.
     */
    private String pageCallback;
    private String rankName;
    private HeaderViewHolder headerHolder;
    private int position;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setRefreshEnabled(false);
        setEmptyConfig(true, getString(R.string.empty_success_empty_game));
        recyclerView.setBackgroundColor(Color.TRANSPARENT);
        loadMoreView.setBackgroundColor(Color.TRANSPARENT);
        // On the first pass the state comes from the arguments; later passes keep the adapter data
        // and header already held.
        if (!initialized) {
            if (getArguments() != null) {
                this.rankType = getArguments().getInt(ARG_RANK_TYPE);
                this.rankName = getArguments().getString(ARG_RANK_NAME);
                this.position = getArguments().getInt(ARG_POSITION);
                AppRankResult data = (AppRankResult) getArguments().getSerializable(ARG_INIT_DATA);
                // Initial data, which RankingFragment gives only to its first tab, is shown
                // without a request; without it the first page is fetched.
                if (data != null) {
                    this.pageCallback = data.callback;
                    // bindHeader has to run first so it removes the top three from data.apps
                    // before the rest are numbered and added.
                    bindHeader(data);
                    if (data.apps.length > 0) {
                        assignPositions(data.apps);
                        adapter.addAll(data.apps);
                    }
                } else {
                    loadPage();
                }

            }
        } else {
            // When the header already shows apps but the list is empty, the empty view is hidden,
            // just as bindHeader does for a first page of three or fewer apps.
            if (headerBound && adapter.isDataEmpty()) {
                emptyView.setVisibility(View.GONE);
            }
        }

        RxBus.get().register(this);
    }

    private void refreshInstalls(String packageName) {
        // Only install views tagged by bindTopThree carry an App, so untagged slots are skipped. A
        // null packageName rebinds every tagged button; otherwise only the button whose identifier
        // matches is rebound.
        for (TextView view : headerHolder.installs) {
            App app = (App) view.getTag();
            if (app != null && (packageName == null ||
                    packageName.equals(app.identifier))) {
                bindInstallButton(view, app, rankName);
            }
        }
    }

    private void loadIfContentShort() {
        refreshInstalls(null);
    }

    @Subscribe
    public void onPackageEvent(PackageEvent event) {
        if (adapter != null) {
            // A single notifyDataSetChanged redraws the whole list as soon as any listed app
            // matches the package; the header buttons are handled separately below.
            for (Object item : adapter.getData()) {
                App app = (App) item;
                if (event.packageName.equals(app.identifier)) {
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        refreshInstalls(event.packageName);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.get().unregister(this);
    }

    /**
     * Numbers the apps of a new page in place, continuing from the last non-ad app already in the
     * adapter; ad items are skipped and keep their index. For example, if the last non-ad item
     * holds index 10 and the page is [app, ad, app], the two apps get 11 and 12.
     */
    public void assignPositions(App[] apps) {
        List<App> existed = adapter.getData();
        // the top three apps sit in the header, so list numbering starts at 4
        int number = 4;
        // Scans backwards past trailing ad items; if the adapter holds no app yet, numbering stays
        // at 4.
        for (int i = existed.size() - 1; i >= 0; i--) {
            App last = existed.get(i);
            if (last.ads == null || last.ads.size() == 0) {
                number = last.index + 1;
                break;
            }
        }
        for (App app : apps) {
            if (app.ads == null || app.ads.size() == 0) {
                app.index = number;
                number++;
            }
        }
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The header is inflated once and kept in headerHolder across view recreations. A later
        // call reuses it and only rebinds its install buttons.
        if (headerHolder == null) {
            View layout = inflater.inflate(R.layout.app_rank_header, container, false);
            headerHolder = new HeaderViewHolder(layout);
        } else {
            loadIfContentShort();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // Each load-more and each reload requests the next page with the stored pageCallback.
        loadPage();
    }

    @Override
    protected void onReload() {
        super.onReload();
        loadPage();
    }

    @Override
    protected int getAppBarId() {
        return R.id.nested_appbar_layout;
    }

    static class HeaderViewHolder {
        @BindViews({R.id.iv_top1, R.id.iv_top2, R.id.iv_top3})
        ImageView[] icons;

        @BindViews({R.id.iv_flag_top1, R.id.iv_flag_top2, R.id.iv_flag_top3})
        ImageView[] flags;

        @BindViews({R.id.tv_top1, R.id.tv_top2, R.id.tv_top3})
        TextView[] titles;

        @BindViews({R.id.tv_install_top1, R.id.tv_install_top2, R.id.tv_install_top3})
        TextView[] installs;

        @BindViews({R.id.rl_top1, R.id.rl_top2, R.id.rl_top3})
        RelativeLayout[] layouts;
        public View rootView;

        public HeaderViewHolder(View view) {
            ButterKnife.bind(this, view);
            this.rootView = view;
        }
    }

    private void bindTopThree(App[] apps) {
        // Always walks all three slots; slots with no app are made invisible, so a list of two
        // apps hides the third slot.
        for (int i = 0; i < 3; i++) {
            if (apps.length > i) {
                final App app = apps[i];
                Glide.with(headerHolder.rootView.getContext().getApplicationContext()).load(app.icon).placeholder(R.drawable.rank_top_icon_bg).crossFade().into(headerHolder.icons[i]);
                headerHolder.titles[i].setText(app.name);
                // The tag lets refreshInstalls find the app behind each header install button
                // later.
                headerHolder.installs[i].setTag(app);
                bindInstallButton(headerHolder.installs[i], app, rankName);
                View.OnClickListener changeListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.openAppDetail(v.getContext(), app);
                    }
                };
                headerHolder.layouts[i].setOnClickListener(changeListener);
            } else {
                headerHolder.layouts[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Shared by the header and RankingAdapter. The label and click action depend on whether
     * DeviceInfo.installedPackages holds the app's identifier. Each call replaces the previous
     * listener, so rebinding after a package event switches the button's behavior.
     */
    public static void bindInstallButton(TextView installView, final App app, final String rankName) {
        if (DeviceInfo.installedPackages.containsKey(app.identifier)) {
            installView.setText(R.string.start);
            installView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.openDownloadLink(v.getContext(), app.downloadUrl);
                }
            });
        } else {
            installView.setText(R.string.install);
            installView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.trackEventWithValue(v.getContext(), "top_chart_click_install", "RankName", rankName);
                    Navigator.recordDownload(v.getContext(), app.downloadUrl);
                }
            });
        }
    }

    /**
     * Set once the header has been filled. It guards both bindHeader and loadPage, so later pages
     * never reach the header.
     */
    private boolean headerBound;

    // moves the first three apps into the header; the rest stay in data.apps
    private void bindHeader(AppRankResult data) {
        // An empty page leaves headerBound false, so a later page can still fill the header.
        if (!headerBound && data.apps.length > 0) {
            headerBound = true;
            App[] apps = data.apps;
            bindTopThree(apps);
            if (apps.length > 3) {
                // With 5 apps the header gets apps 0 to 2 and data.apps becomes the 2 that follow;
                // with 3 or fewer apps, data.apps becomes empty.
                App[] left = Arrays.copyOfRange(apps, 3, apps.length);
                data.apps = left;
            } else {
                data.apps = new App[0];
            }
            adapter.setHeaderView(headerHolder.rootView);
            if (apps.length <= 3) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Requests the next page using the current pageCallback and sends the
     * result to paging.
     */
    private void loadPage() {
        NetUtils.getApiService().getAppRank(rankType, new PostCallback(pageCallback))
                .compose(new RequestResultTransformer<AppRankResult>())
                .subscribe(new Action1<RequestResult<AppRankResult>>() {
                    @Override
                    public void call(RequestResult<AppRankResult> result) {
                        if (result.code == 0 && result.result != null) {
                            pageCallback = result.result.callback;
                            // The response may arrive after the fragment is detached. In that case
                            // the page is dropped here and never reaches onLoadMoreResult.
                            if (!headerBound) {
                                if (!isAdded()) {
                                    return;
                                }
                                bindHeader(result.result);
                            }
                            assignPositions(result.result.apps);
                            FunctionLogSync.recordEvent(position, 2, 1);
                        } else {
                            FunctionLogSync.recordEvent(position, 2, 2);
                        }
                        // Success and failure both reach onLoadMoreResult, with the apps array as
                        // the paged content.
                        RequestResult pagerResult = result.changeToPager("apps");
                        onLoadMoreResult(pagerResult);

                    }
                });

    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // rankName is set only in onActivityCreated, so the name is read from the arguments
        // directly when they exist.
        RankingAdapter adapter = new RankingAdapter(getArguments() != null ? getArguments().getString(ARG_RANK_NAME) : rankName);
        adapter.setKeepHeader(true);
        return adapter;
    }
}

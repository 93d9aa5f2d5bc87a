/*
 * Shows the user's followed apps as a paged list that mixes ordinary rows with ad rows, and keeps
 * it in step with follow and package events from the RxBus. Pages come from the getFollows
 * request, and the callback token of each successful reply is sent back to get the next page. The
 * first page is requested when the view is first set up, and later pages on load more or reload.
 * While this is the resumed main page, unfollowed rows stay visible with their flag cleared. They
 * are removed when the user leaves the page or it pauses.
 */
package com.belrito.market.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.belrito.commonlib.base.BaseRecyclerAdapter;
import com.belrito.commonlib.util.ActivityLauncher;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.commonlib.util.TaskRunner;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.belrito.market.R;
import com.belrito.market.event.AppFollowEvent;
import com.belrito.market.event.PackageEvent;
import com.belrito.market.bean.App;
import com.belrito.market.bean.Pager;
import com.belrito.market.bean.PostCallback;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.business.FunctionLogSync;
import com.belrito.market.business.ad.AdCallback;
import com.belrito.market.business.ad.AdManager;
import com.belrito.market.data.DeviceInfo;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;
import com.belrito.market.ui.common.BasePagedListFragment;
import com.belrito.market.ui.search.SearchActivity;
import com.belrito.market.util.Navigator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.functions.Action1;

public class FollowFragment extends BasePagedListFragment {

    /**
     * Token from the last successful page; it is null before the first reply and is sent with each
     * getFollows request.
     */
    private String nextCallback;
    /**
     * Footer inflated in onCreateView and handed to the base class as the finished view; tapping
     * it opens search. Nulled in onDestroyView.
     */
    private View footView;
    /**
     * True between onResume and onPause; together with isMainPage it decides whether an unfollow
     * only updates a row or removes it.
     */
    private boolean isResumed;
    /**
     * Set by the EVENT_MAIN_PAGE bus event, true only when the posted fragment is this one.
     */
    private boolean isMainPage;

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        // Purges unfollowed rows shortly after pausing; loadIfContentShort returns early if the
        // fragment has been detached by then.
        TaskRunner.postMainDelayed(new Runnable() {
            @Override
            public void run() {
                loadIfContentShort();
            }
        }, 100L);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated before the base view is built so it exists when onActivityCreated installs it
        // as the finished view.
        footView = inflater.inflate(R.layout.follow_recycleview_foot, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onActivityCreated, so bus events stop reaching this
        // fragment once its view is gone.
        RxBus.get().unregister(this);
        footView = null;
    }

    @Subscribe
    public void onFollow(AppFollowEvent event) {
        // A follow marks the matching row, found by equals, and redraws the list; when no row
        // matches, the app is inserted at the top.
        if (event.app.isFollow) {
            Iterator<App> iterator = adapter.getData().iterator();
            boolean exit = false;
            while (iterator.hasNext()) {
                App data = iterator.next();
                if (data.equals(event.app)) {
                    data.isFollow = true;
                    adapter.notifyDataSetChanged();
                    exit = true;
                    break;
                }
            }
            if (!exit) {
                adapter.add(0, event.app);
            }
        } else {
            if (isMainPage && isResumed) {
                //在MainPage ，并且不是数据因滑动而删除的情况 不删除条目
                Iterator<App> iterator = adapter.getData().iterator();
                while (iterator.hasNext()) {
                    App next = iterator.next();
                    if (next.equals(event.app)) {
                        // The row stays but is drawn unfollowed; loadIfContentShort removes it
                        // later, on pause or when another page becomes main.
                        next.isFollow = event.app.isFollow;
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            } else {
                // Off the main page or while paused, the unfollowed app's row is removed at once.
                adapter.remove(event.app);
            }
        }
    }

    /**
     * Removes each row that is neither followed nor an ad row. Rows are collected first and
     * removed in one call, so the list is not changed while it is iterated.
     */
    private void loadIfContentShort() {
        if (!isAdded()) {
            return;
        }

        // Keeps rows whose ads list is non-empty even when unfollowed; for example, an unfollowed
        // app with null ads is removed.
        List<App> data = adapter.getData();
        List<App> removedApps = new ArrayList<>();
        for (App app : data) {
            if (!app.isFollow && (app.ads == null || app.ads.size() == 0)) {
                removedApps.add(app);
            }
        }


        adapter.removeAll(removedApps);
    }

    @Subscribe
    public void onPackageEvent(PackageEvent event) {
        // Ignores package events while there is no adapter to refresh.
        if (adapter == null) {
            return;
        }

        Iterator<App> iterator = adapter.getData().iterator();
        while (iterator.hasNext()) {
            App next = iterator.next();
            // One matching identifier redraws the whole list, so bindAppItem re-reads the
            // installed packages and switches the button between start and install.
            if (event.packageName.equals(next.identifier)) {
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Subscribe(tags = {
            @Tag("EVENT_MAIN_PAGE")
    })
    public void onMainPageChanged(Fragment fragment) {
        // Any other fragment, including null, clears the flag and purges unfollowed rows.
        isMainPage = fragment == this;

        if (!isMainPage) {
            loadIfContentShort();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setLoadMoreEnabled(true);
        setRefreshEnabled(false);

        setEmptyConfig(false, getString(R.string.follows_empty));

        // The footer appears once no more pages load and links to search.
        finishedView = footView;

        adapter.setKeepHeader(true);

        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.startActivity(getContext(), SearchActivity.class);
            }
        });

        // Requests the first page only while the base class does not report the list as
        // initialized.
        if (!initialized) {
            showNoMore();
        }

        // Registers after the adapter and footer are set up, so the event handlers find a ready
        // list.
        RxBus.get().register(this);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, Object object) {
                App app = (App) object;
                Navigator.openAppDetail(getContext(), app);
            }

            @Override
            public void onItemLongClick(View view, Object object) {

            }
        });

        // Draws a divider under every row; the provider never hides one.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .visibilityProvider(new FlexibleDividerDecoration.VisibilityProvider() {
                    @Override
                    public boolean shouldHideDivider(int position, RecyclerView parent) {
                        return false;
                    }
                })
                .colorResId(R.color.main_diver_color)
                .sizeResId(R.dimen.diver_line)
                .build());
    }

    @Override
    protected void onLoadMore() {
        showNoMore();
    }

    /**
     * Fetches the next page: it posts nextCallback, records success or the failing code, and
     * passes the result to onLoadMoreResult in both cases.
     */
    private void showNoMore() {
        addSubscription(NetUtils.getApiService().getFollows(new PostCallback(nextCallback))
                .compose(new RequestResultTransformer<Pager<App>>())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object object) {
                        RequestResult<Pager<App>> result = (RequestResult<Pager<App>>) object;
                        // Only a zero code with a page body moves the token forward; on failure
                        // the old token stays, so the next request asks for the same page.
                        if (result.code == 0 && (result.result != null)) {
                            nextCallback = result.result.callback;
                            FunctionLogSync.recordEvent(40000201, 2, 1);

                        } else {
                            //记录失败的code
                            FunctionLogSync.recordEventWithText(40000201, 2, 2, String.valueOf(result.code));
                        }

                        onLoadMoreResult(result);
                    }
                }));
    }

    @Override
    protected void onReload() {
        showNoMore();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new FollowAdapter();
    }

    /**
     * Every row uses follow_item. A row is an ad row, type 2, when its ads list is non-empty, and
     * otherwise an app row, type 1. Binding shows one of the two inner layouts and hides the
     * other.
     */
    private static class FollowAdapter extends BaseRecyclerAdapter {

        @Override
        protected int getLayoutId(int viewType) {
            return R.layout.follow_item;
        }

        @Override
        protected int getDataType(Serializable data) {
            return getItemType((App) data);
        }

        protected int getItemType(App item) {
            // For example, null or empty ads give type 1, and one ad gives type 2.
            return (item.ads != null && item.ads.size() > 0) ? 2 : 1;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
            return createAppViewHolder(view, viewType);
        }

        @Override
        protected void bindViewHolder(Serializable data, RecyclerView.ViewHolder holder, int position) {
            bindAppItem((App) data, (ViewHolder) holder, position);
        }


        protected ViewHolder createAppViewHolder(View view, int viewType) {
            return new ViewHolder(view);
        }

        protected void bindAppItem(final App object, final ViewHolder holder, int position) {

            final Context context = holder.itemView.getContext();

            if (object != null && object.ads != null && object.ads.size() > 0) {
                // The app layout is hidden for ad rows whether or not the ads reload below.
                holder.itemLayout.setVisibility(View.GONE);
                // The ad list loads only when the ad layout was hidden or shows another item's
                // ads. This avoids reloading on each rebind of the same item, but a failed load
                // hides it again and lets a later bind retry.
                if (holder.adLayout.getVisibility() == View.GONE || holder.adLayout.getTag() != object.ads) {
                    holder.adLayout.setTag(object.ads);
                    holder.adLayout.setVisibility(View.VISIBLE);

                    // Only failure is handled, and it hides the ad layout; the other callbacks do
                    // nothing.
                    AdManager.getInstance().loadAdList(context, object.ads, holder.adLayout, 1, new AdCallback() {
                        @Override
                        public void onAdLoaded() {

                        }

                        @Override
                        public void onAdFailed() {
                            if (holder != null) {
                                holder.adLayout.setVisibility(View.GONE);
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

            } else {
                // Holders are recycled between both row kinds, so both visibilities are set on
                // every bind.
                holder.adLayout.setVisibility(View.GONE);
                holder.itemLayout.setVisibility(View.VISIBLE);

                holder.title.setText(object.name);
                holder.follows.setText(String.valueOf(object.follow));
                // The icon's selected state mirrors isFollow and is read back by its click
                // handler.
                holder.follow.setSelected(object.isFollow);

                // Installed apps get the start label and open the download link. Other apps get
                // the install label, and tapping it tracks an event before recording the download.
                if (DeviceInfo.installedPackages.containsKey(object.identifier)) {
                    holder.install.setText(R.string.start);
                    holder.install.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Navigator.openDownloadLink(context, object.downloadUrl);
                        }
                    });
                } else {
                    holder.install.setText(R.string.install);
                    holder.install.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventTracker.trackEvent(context, "follow_list_download");
                            Navigator.recordDownload(context, object.downloadUrl);
                        }
                    });
                }

                holder.follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the follow flag from the icon's current state and posts the event;
                        // the icon changes only when onFollow redraws the list.
                        object.isFollow = !v.isSelected();
                        RxBus.get().post(new AppFollowEvent(object));
                    }
                });

                Glide.with(context).load(object.icon)
                        .placeholder(R.drawable.place_holder_media)
                        .crossFade()
                        .into(holder.icon);
            }
        }

    }

    /**
     * ButterKnife fills the fields through the generated binding; adLayout and itemLayout are the
     * two alternate inner layouts of a row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ad_layout)
        ViewGroup adLayout;
        @BindView(R.id.item_layout)
        ViewGroup itemLayout;

        @BindView(R.id.iv_icon)
        public ImageView icon;

        @BindView(R.id.tv_title)
        public TextView title;

        @BindView(R.id.tv_follows)
        public TextView follows;

        @BindView(R.id.iv_follow)
        public ImageView follow;

        @BindView(R.id.tv_install)
        public TextView install;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

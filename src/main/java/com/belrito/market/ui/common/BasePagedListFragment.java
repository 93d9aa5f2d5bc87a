/*
 * Drives a paged RecyclerView on top of BaseListFragment. onActivityCreated inflates an empty
 * view, driven by LoadingStateHelper, and a load-more footer, driven by LoadMoreFooter. It also
 * wires scrolling, footer clicks, layout changes and data changes so that loadNextPage calls
 * onLoadMore as the user nears the end. handleResult routes each reply to the empty view, a toast
 * or the footer, choosing by result code and by whether the adapter already holds data, and then
 * prepends or appends the beans. The flags isLoading, isLoadingMore, hasError and loadMoreEnabled
 * are shared by all these paths.
 */
package com.belrito.market.ui.common;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.belrito.commonlib.base.BaseListFragment;
import com.belrito.commonlib.ui.SimpleAdapterDataObserver;
import com.belrito.commonlib.util.TaskRunner;
import com.belrito.commonlib.util.ToastUtils;
import com.belrito.market.R;
import com.belrito.market.bean.Pager;
import com.belrito.market.bean.RequestResult;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * Base for a paged list: empty, loading and error states sit in the adapter's empty view, while
 * paging shows in a footer. Subclasses start requests in onReload and onLoadMore
 * and hand replies to onRefreshResult or onLoadMoreResult.
 */
public abstract class BasePagedListFragment<B extends Serializable> extends BaseListFragment {

    /**
     * Created in onActivityCreated and bound to that emptyView, so it is null before then.
     */
    protected LoadingStateHelper stateHelper;

    /**
     * Set to true once paging has ended, either because there is no further page or because the
     * content fits on screen. It blocks loadNextPage and the scroll listener, and nothing in this
     * class sets it back to false.
     */
    private boolean isLoading;
    /**
     * True while a next-page request is in flight, so a second scroll event cannot start a
     * duplicate request. updateFooter and onDestroyView clear it.
     */
    private boolean isLoadingMore;
    /**
     * Marks that loadIfContentShort ended paging, so a re-created view removes the footer instead
     * of showing "no more".
     */
    private boolean loadTriggered = false;
    /**
     * When false, the full-screen empty message shows no icon and cannot be tapped to retry.
     */
    private boolean emptyRetryEnabled = true;
    private boolean loadMoreEnabled = true;
    /**
     * Set while the footer shows a retry message, and it pauses paging from scrolling. Tapping the
     * footer still calls loadNextPage, because that click checks only loadMoreEnabled.
     */
    private boolean hasError = false;

    protected View emptyView;
    protected View loadMoreView;
    protected LoadMoreFooter loadMoreFooter;

    /**
     * Toasted when a pull-down refresh returns no beans while the list already shows data.
     */
    protected CharSequence pullRefreshEmptyText;
    protected CharSequence emptyText;
    protected View finishedView;
    /**
     * When greater than 0, full-screen empty states show this image and cannot be tapped to retry.
     */
    protected int emptyImageRes;

    /**
     * Remembers the last error message so a re-created view can show it again; null means the
     * full-screen emptyText was shown.
     */
    private CharSequence lastEmptyText;

    /**
     * The app bar and its listener are kept so onDestroyView can unregister the listener.
     */
    private AppBarLayout offsetAppBar;
    private AppBarLayout.OnOffsetChangedListener offsetListener;

    /**
     * Attached to the tips layout for error states: it switches the empty view back to loading
     * before asking the subclass to reload.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showLoading();
            onReload();
        }
    };

    private RecyclerView.OnScrollListener loadMoreListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {

            // Only downward scrolls (dy > 0) are considered, and only while paging is still open
            // and no footer error is pending.
            if (!loadMoreEnabled || isLoading || hasError || dy <= 0)
                return;

            // This cast requires the LinearLayoutManager that createLayoutManager returns.
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            int count = layoutManager.getItemCount();
            int lastPos = layoutManager.findLastVisibleItemPosition();

            // Fires once the last visible position is within two of the item count: with a count
            // of 20 it fires when position 18 is visible (20 <= 20), but not at 17 (20 <= 19
            // fails).
            if (count <= lastPos + 2) {
                loadNextPage();
            }
        }
    };

    /**
     * When the list holds data but cannot scroll either way, no scroll event can ever reach
     * loadNextPage, so paging is ended here instead.
     */
    private void loadIfContentShort() {
        if (!loadMoreEnabled || adapter.isDataEmpty() || isLoading || recyclerView.canScrollVertically(1) || recyclerView.canScrollVertically(-1)) {
            return;
        }

        // the content fits on screen: stop loading more pages
        isLoading = true;
        loadTriggered = true;

        setLoadingEnabled(false);

        loadMoreEnabled = false;
        loadMoreView.setVisibility(View.GONE);

        if (finishedView != null) {
            adapter.setFooterView(finishedView);
        } else {
            // With no finished view, the footer is removed after 5 seconds; loadMoreView is
            // already hidden until then.
            TaskRunner.postMainDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.setFooterView(null);
                }
            }, 5000);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The empty and footer views are inflated afresh on each call, and the two helpers are
        // rebound to the new views.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        emptyView = inflater.inflate(getLayoutRes(), null);
        loadMoreView = inflater.inflate(R.layout.load_next_wait, null);
        loadMoreFooter = new LoadMoreFooter(loadMoreView);
        stateHelper = new LoadingStateHelper(emptyView);

        // The default texts are assigned only while initialized is false, so texts kept from an
        // earlier view of this fragment are not overwritten.
        if (!initialized) {
            this.pullRefreshEmptyText = getString(R.string.pull_refresh_success_empty);
            this.emptyText = getString(R.string.empty_success_empty);
        }

        adapter.setEmptyView(emptyView);
        adapter.setFooterView(loadMoreView);

        loadMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadMoreEnabled) {
                    loadNextPage();
                }
            }
        });


        // Each data change rechecks whether the content fits on screen. The 100 ms delay lets the
        // list lay out first, and isAdded skips the check once the fragment has left its activity.
        adapter.registerAdapterDataObserver(new SimpleAdapterDataObserver() {
            @Override
            public void onChanged() {
                if (loadMoreEnabled) {
                    TaskRunner.postMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded()) {
                                loadIfContentShort();
                            }
                        }
                    }, 100);
                }

            }
        });

        recyclerView.addOnScrollListener(loadMoreListener);
        // A layout pass can also reveal that the loaded items fit on screen, so the same check
        // runs here.
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (isAdded() && adapter != null) {
                    // After list view loaded
                    loadIfContentShort();
                }
            }
        });

        int appBarId = getAppBarId();
        if (appBarId > 0) {
            AppBarLayout appBar = (AppBarLayout) getActivity().findViewById(appBarId);
            if (appBar != null) {
                if (emptyView != null && stateHelper != null) {
                    // The bottom padding starts at the app bar's full scroll range, so the empty
                    // view's tips sit in the part of the screen the bar leaves visible.
                    stateHelper.setPaddings(0, 0, 0, appBar.getTotalScrollRange());
                }
                offsetListener = new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                        // Collapsing the app bar makes verticalOffset negative: a scroll range of
                        // 200 with an offset of -50 gives a bottom padding of 150.
                        int top = appBarLayout.getTotalScrollRange() + verticalOffset;

                        if (emptyView != null && stateHelper != null) {
                            stateHelper.setPaddings(0, 0, 0, top);
                        }
                    }
                };
                appBar.addOnOffsetChangedListener(offsetListener);
                offsetAppBar = appBar;
            }
        }

        final int[] colors = {ContextCompat.getColor(getContext(), R.color.blue_dark)};
        refreshLayout.setColorSchemeColors(colors);

        setLoadingEnabled(false);

        setRefreshEnabled(true);

        // This restores the empty state on a re-created view: a null lastEmptyText means the plain
        // full-screen empty text, and otherwise the saved error message is shown with retry.
        if (initialized && adapter.isDataEmpty()) {
            if (lastEmptyText == null) {
                showEmptyState(true, emptyText);
            } else {
                showEmptyState(false, lastEmptyText);
            }
        }

        // isLoading means paging has ended, so the matching footer is restored: the finished view,
        // no footer if the content was short, or otherwise the "no more" text.
        if (initialized && isLoading) {
            if (finishedView != null) {
                adapter.setFooterView(finishedView);
            } else if (loadTriggered) {
                adapter.setFooterView(null);
            } else {
                loadMoreFooter.showNoMore();
            }
        }
    }

    /**
     * A replacement layout must contain the view ids that LoadingStateHelper looks up.
     */
    protected int getLayoutRes() {
        return R.layout.empty_view;
    }

    /**
     * Before onActivityCreated, loadMoreView is null and only the flag changes; the footer is
     * attached later in onActivityCreated.
     */
    protected void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
        if (loadMoreView != null) {
            if (enabled) {
                adapter.setFooterView(loadMoreView);
            } else {
                adapter.setFooterView(null);
            }
        }

        this.setLoadingEnabled(enabled);
    }

    /**
     * Shows the pull-down spinner and runs the pull-down refresh, as if the user had pulled.
     */
    protected void autoRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        onRefresh();
    }

    /**
     * The "viewed up to here" card of a feed: back to the top and refresh.
     */
    public void onViewedTagClick() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        autoRefresh();
    }

    /**
     * Called by retryListener after the loading state has been shown; subclasses start the
     * first-page request here.
     */
    protected void onReload(){

    }

    /**
     * fullscreen true shows the plain empty text, and false shows an error message that can be
     * tapped to retry. lastEmptyText is updated before the isAdded check, so a detached fragment
     * still restores the message when its view returns.
     */
    protected void showEmptyState(boolean fullscreen, CharSequence message) {
        if (fullscreen) {
            lastEmptyText = null;
        } else {
            lastEmptyText = message;
        }

        if (!isAdded()) {
            return;
        }

        // A custom image wins and disables retry; with retry disabled the icon is hidden; every
        // other case shows the icon and retries on tap.
        if (fullscreen && emptyImageRes > 0) {
            stateHelper.showTipsWithIconRes(message, emptyImageRes);
            stateHelper.setTipsClickListener(null);
        } else if (!emptyRetryEnabled && fullscreen) {
            stateHelper.showTipsAndIcon(message, true);
            stateHelper.setTipsClickListener(null);
        } else {
            stateHelper.showTipsAndIcon(message, false);
            stateHelper.setTipsClickListener(retryListener);
        }

        // Any pull-down spinner is stopped once the empty state replaces the list.
        if (refreshLayout.isRefreshing()) {
            stopRefreshing();
        }
    }

    protected void showLoading() {
        stateHelper.showLoading();
    }

    /**
     * Used for pull-down refresh replies: it toasts a non-empty message and always ends the
     * refresh spinner.
     */
    protected void showMessage(CharSequence message) {

        if(!isAdded()) return;

        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShortToast(message);
        }
        stopRefreshing();
    }

    protected void showFooterState(boolean autoRetry, CharSequence message) {
        updateFooter(autoRetry, message, true);
    }

    /**
     * autoRetry false records hasError to pause scroll paging and shows the message as a retry.
     * loading false ends paging through showNoMore. Each path clears isLoadingMore so the next
     * page can be requested.
     */
    protected void updateFooter(boolean autoRetry, CharSequence message, boolean loading) {

        if (!isAdded()) return;

        hasError = !autoRetry;
        isLoadingMore = false;
        if (loading) {
            if (autoRetry) {
                loadMoreFooter.showLoading();
            } else {
                loadMoreFooter.showRetryText(message);
            }
        } else {
            showNoMore();
        }
    }

    protected void setEmptyConfig(boolean retryEnabled, CharSequence text) {
        this.emptyRetryEnabled = retryEnabled;
        this.emptyText = text;
    }

    protected void setEmptyConfigWithImage(boolean retryEnabled, CharSequence text, int imageRes) {
        this.emptyRetryEnabled = retryEnabled;
        this.emptyText = text;
        this.emptyImageRes = imageRes;
    }

    public void scrollContent(int dy) {
        recyclerView.scrollBy(0, dy);
    }

    @Override
    public void onDestroyView() {
        // The views are dropped because onActivityCreated inflates new ones. The app bar listener
        // is removed because it pads the old empty view.
        super.onDestroyView();

        loadMoreView = null;
        emptyView = null;

        if (offsetAppBar != null) {
            offsetAppBar.removeOnOffsetChangedListener(offsetListener);
            offsetAppBar = null;
        }

        // A reply that arrives while detached goes through handleResult's early branch and never
        // reaches updateFooter, so the flag is cleared here so that paging is not blocked on the
        // next view.
        isLoadingMore = false;
    }

    private void showNoMore() {

        // Ends paging: from here on loadNextPage and the scroll listener do nothing.
        isLoading = true;

        if (finishedView == null) {

            // Posted so the scroll check runs after the list has laid out its latest items. The
            // footer is dropped only when the list has data but cannot scroll, leaving the "no
            // more" text in place on longer lists.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {

                    if (adapter.isDataEmpty()) {
                        return;
                    }

                    if (recyclerView.canScrollVertically(1) ||
                            recyclerView.canScrollVertically(-1)) {
                        return;
                    }

                    // there is no more content
                    adapter.setFooterView(null);
                }
            });
            loadMoreFooter.showNoMore();
        } else {
            adapter.setFooterView(finishedView);
        }
    }

    /**
     * The single entry for scroll-triggered and tap-triggered paging; the guards stop a second
     * request while one is running or after paging ended.
     */
    private void loadNextPage() {
        if (isLoadingMore || isLoading) {
            return;
        }
        isLoadingMore = true;
        loadMoreFooter.showLoading();
        onLoadMore();
    }

    /**
     * Subclasses fetch the next page here and pass the reply to onLoadMoreResult.
     */
    protected void onLoadMore()
    {
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected int getAppBarId(){
        return R.id.appbar_layout;
    }

    protected void onLoadMoreResult(RequestResult<Pager<B>> result) {
        handleResult(result, false);
    }

    protected void onRefreshResult(RequestResult<Pager<B>> result) {
        handleResult(result, true);
    }

    /**
     * A refresh (top) inserts the beans at position 0 and a next page appends them; a null or
     * empty array adds nothing.
     */
    private void addBeans(RequestResult<Pager<B>> result, boolean top) {
        if (result.result.beans != null && result.result.beans.length > 0) {
            List<B> list = Arrays.asList(result.result.beans);
            if (top) {
                adapter.insertAll(0, list);
            } else {
                adapter.addAll(list);
            }
        }
    }

    private void handleResult(RequestResult<Pager<B>> result, boolean top) {
        if (!isAdded()) {
            // While detached, a successful reply is still stored in the adapter but no UI is
            // touched.
            if (result.code == 0 && result.result != null) {
                addBeans(result, top);
            }
            return;
        }

        if (result.code == 0 && result.result != null) {
            // The branch depends on the adapter's contents before this reply's beans are added at
            // the end of the method.
            if (!adapter.isDataEmpty()) {
                if (result.result.beans == null || result.result.beans.length <= 0) {
                    if (top) {
                        showMessage(pullRefreshEmptyText);
                    } else {
                        // A next page with no beans ends paging through showNoMore.
                        updateFooter(true, null, false);
                    }
                } else {
                    if (top) {
                        // The count selects the plural form and fills it in: 3 beans gives the
                        // quantity string for 3 with 3 inserted.
                        showMessage(getResources().getQuantityString(R.plurals.pull_refresh_success, result.result.beans.length, result.result.beans.length));
                    } else {
                    // Returns the footer to its loading look and clears hasError after a good
                    // page.
                    showFooterState(true, null);
                     }
                }
            } else {
                showEmptyState(true, emptyText);
            }
            // An empty callback means the server has no further page. Checked after the footer
            // updates above, so the footer ends on "No more".
            if (TextUtils.isEmpty(result.result.callback)) {
                showNoMore();
            }
            addBeans(result, top);
        } else {
            // When the list is empty, the error takes the full-screen empty view with retry.
            // Otherwise a refresh gets a toast and a next page gets a retry footer. Code -902
            // selects the network-error strings, 10001 the login-invalid strings, and any other
            // code the server-error strings.
            if (adapter.isDataEmpty()) {
                if (result.code == -902) {
                    showEmptyState(false, getString(R.string.empty_network_error));
                } else if (result.code == 10001) {
                    showEmptyState(false, getString(R.string.empty_login_invalid_error));
                } else {
                    showEmptyState(false, getString(R.string.empty_server_error));
                }
            } else {
                if (result.code == -902) {
                    if (top) {
                        showMessage(getString(R.string.pull_refresh_network_error));
                    }
                    else {
                        showFooterState(false, getString(R.string.click_to_retry_load_more));
                    }
                } else if (result.code == 10001) {
                    if (top) {
                        showMessage(getString(R.string.pull_refresh_login_invalid_error));
                    }
                    else {
                        showFooterState(false, getString(R.string.pull_refresh_login_invalid_error));
                    }
                } else {
                    if (top) {
                        showMessage(getString(R.string.pull_refresh_server_error));
                    } else {
                        showFooterState(false, getString(R.string.click_to_retry_load_more));
                    }
                }
            }
        }
    }

}

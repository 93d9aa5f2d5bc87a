/*
 * Shows paged app search results for the keyword passed in the arguments, loading each page from
 * the search API and passing every reply to the inherited paged-list logic. onCreateView supplies
 * the recycler and refresh views, and onActivityCreated configures the list, reads the keyword and
 * starts the first load. onLoadMore and onReload both call one loader, which sends the
 * server-issued paging token held in nextCallback and stores the new token from each successful
 * reply. While a keyword is set, the fragment is registered on RxBus so package events can refresh
 * install buttons, and it unregisters in onDestroyView.
 */
package com.belrito.market.ui.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.belrito.commonlib.base.BaseRecyclerAdapter;
import com.belrito.commonlib.util.DensityUtil;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.market.R;
import com.belrito.market.bean.App;
import com.belrito.market.bean.Pager;
import com.belrito.market.bean.PostCallback;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.business.FunctionLogSync;
import com.belrito.market.event.PackageEvent;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;
import com.belrito.market.ui.common.BasePagedListFragment;
import com.belrito.market.util.Navigator;

import rx.functions.Action1;

public class SearchAppResultFragment extends BasePagedListFragment {
    /**
     * Paging token from the last successful reply. It is null for the first request and is
     * replaced after each success, so the next request continues from it.
     */
    private String nextCallback;
    private String keyword;
    /**
     * Set only when register ran, so onDestroyView unregisters exactly once. It is reset so a
     * later view can register again.
     */
    private boolean registered;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inherited recyclerView and refreshLayout fields are filled from this layout, which
        // must contain both ids.
        View v = inflater.inflate(R.layout.refresh_cardview_recyclerview, container, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.recycle_view);
        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Pull-to-refresh is off, so further pages arrive only through load-more. An empty result
        // shows the search_result_empty string.
        setRefreshEnabled(false);
        setEmptyConfig(false, getString(R.string.search_result_empty));

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, Object data) {
                EventTracker.trackEvent(getContext(), "search_app_result_click");
                Navigator.openAppDetail(getContext(), (App) data);
            }

            @Override
            public void onItemLongClick(View view, Object data) {

            }
        });

        // Without arguments or a KEYWORD_EXTRA string, nothing is registered and no request is
        // sent, so the list stays empty.
        if (getArguments() != null) {
            keyword = getArguments().getString("KEYWORD_EXTRA");

            if (keyword != null) {
                RxBus.get().register(this);
                registered = true;

                // An empty header 8dp tall gives the first row a top gap. dp2px converts the
                // height for the screen density.
                LinearLayout headView = new LinearLayout(getContext());
                headView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        DensityUtil.dp2px(getContext(), 8.0F)));
                adapter.setHeaderView(headView);

                // The first page is fetched only while the inherited initialized flag is false.
                if (!initialized) {
                    loadIfContentShort();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (registered) {
            RxBus.get().unregister(this);
            registered = false;
        }
    }

    @Subscribe
    public void onPackageEvent(PackageEvent event) {
        // A PackageEvent whose packageName equals any listed app's identifier triggers one full
        // rebind, so that row's button switches between start and install. Scanning stops at the
        // first match.
        if (adapter != null) {
            for (Object object : adapter.getData()) {
                App app = (App) object;
                if (event.packageName.equals(app.identifier)) {
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }


    private void loadIfContentShort() {
        // The search type is read from the host, so this fragment must be attached to a
        // SearchActivity or the cast throws ClassCastException.
        NetUtils.getApiService()
                .searchApps(keyword, ((SearchActivity) getActivity()).getSearchType(), new PostCallback(nextCallback))
                .compose(new RequestResultTransformer<Pager<App>>())
                .subscribe(new Action1<RequestResult<Pager<App>>>() {
                    @Override
                    public void call(RequestResult<Pager<App>> result) {
                        // A reply counts as success only with code 0 and a non-null payload, and
                        // only then does the paging token advance.
                        if (result.code == 0 && result.result != null) {
                            SearchAppResultFragment.this.nextCallback = result.result.callback;

                            // The have-result or no-result event is reported only for a reply that
                            // arrives while the list is still empty, which is normally the first
                            // page of a search.
                            if (adapter.isDataEmpty()) {
                                if (result.result.beans != null && result.result.beans.length > 0) {
                                    EventTracker.trackEvent(getActivity(), "search_have_result");
                                } else {
                                    EventTracker.trackEvent(getActivity(), "search_no_result");
                                }
                            }

                            FunctionLogSync.recordEvent(40010303, 2, 1);
                        } else {
                            // A failure records the result code as text under the same event id.
                            FunctionLogSync.recordEventWithText(40010303, 2, 2, String.valueOf(result.code));
                        }

                        // Both success and failure reach the inherited paging logic, so it sees
                        // every reply.
                        onLoadMoreResult(result);
                    }
                });
    }

    @Override
    protected void onReload() {
        // Reload and load-more send the same request, differing only in the current nextCallback
        // value.
        loadIfContentShort();
    }

    @Override
    protected void onLoadMore() {
        loadIfContentShort();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new SearchAppResultAdapter("search_app_result_install");
    }
}

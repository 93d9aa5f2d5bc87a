/*
 * Shows one paged list of news search results for the keyword passed in the arguments.
 * onActivityCreated adds spacing dividers, starts the first load and registers on RxBus only when
 * a keyword is present; the loaded flag lets onDestroyView unregister in exactly that case. Each
 * load (first page, reload or next page) sends the keyword, the host activity's search type and
 * the callback token from the previous response. It then hands the result to the base class's
 * paging logic.
 */
package com.belrito.market.ui.search;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hwangjr.rxbus.RxBus;
import com.belrito.commonlib.base.BaseRecyclerAdapter;
import com.belrito.commonlib.util.EventTracker;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.belrito.market.R;
import com.belrito.market.bean.News;
import com.belrito.market.bean.Pager;
import com.belrito.market.bean.PostCallback;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.business.FunctionLogSync;
import com.belrito.market.business.NewsReadHelper;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;
import com.belrito.market.ui.common.AppNewsAdapter;
import com.belrito.market.ui.common.BasePagedListFragment;
import com.belrito.market.util.Navigator;

import rx.functions.Action1;

public class NewsResultFragment extends BasePagedListFragment {

    private String keyword;
    private int newsType;
    /**
     * Paging token echoed back by the server; null on the first request, then replaced after each
     * successful response.
     */
    private String callback;
    /**
     * True only after RxBus registration, so onDestroyView never unregisters a fragment that was
     * not registered.
     */
    private boolean loaded;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loaded = false;
        // Paging stays on but pull-to-refresh is off; an empty result shows the search-empty
        // message.
        setRefreshEnabled(false);
        setEmptyConfig(false, getString(R.string.search_result_empty));
        if (getArguments() != null) {
            newsType = getArguments().getInt("NEWS_TYPE", 0);
            keyword = getArguments().getString(SearchResultFragment.EXTRA_KEYWORD);
            if (keyword != null) {
                recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                        .colorResId(R.color.transparent)
                        .sizeResId(R.dimen.recyclerview_item_decoration)
                        .visibilityProvider(new FlexibleDividerDecoration.VisibilityProvider() {
                            @Override
                            public boolean shouldHideDivider(int position, RecyclerView parent) {
                                // Hides the spacing after the last row.
                                return adapter.isLastPosition(position);
                            }
                        }).build());
                // Skipped when the base class reports it is already initialized, so the first page
                // is not requested twice.
                if (!initialized) {
                    loadIfContentShort();
                }

                RxBus.get().register(this);
                loaded = true;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loaded) {
            RxBus.get().unregister(this);
        }
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        final AppNewsAdapter adapter = new AppNewsAdapter(true);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemLongClick(View view, Object data) {

            }

            @Override
            public void onItemClick(View view, Object data) {
                // Clicks on anything other than a News item are ignored.
                if (data instanceof News) {
                    News news = (News) data;
                    // Marks the item read before redrawing so the list can show its read state,
                    // then opens it.
                    NewsReadHelper.markNewsAsRead(news.id);
                    adapter.notifyDataSetChanged();
                    Navigator.openNews(getContext(), news);
                    EventTracker.trackEvent(getContext(), "search_video_result_click");
                }
            }
        });

        return adapter;
    }

    @Override
    protected void onReload() {
        loadIfContentShort();
    }

    @Override
    protected void onLoadMore() {
        loadIfContentShort();
    }


    private void loadIfContentShort() {
        NetUtils.getApiService()
                .searchResType64(keyword, ((SearchActivity) getActivity()).getSearchType(), new PostCallback(callback))
                .compose(new RequestResultTransformer<Pager<News>>())
                .subscribe(new Action1<RequestResult<Pager<News>>>() {
                    @Override
                    public void call(RequestResult result) {
                        onResult(result);
                    }

                    public void onResult(RequestResult<Pager<News>> result) {
                        // The token is kept only on success; a failed page leaves it unchanged, so
                        // the next try repeats the same request.
                        if (result.code == 0 && result.result != null) {
                            callback = result.result.callback;
                            FunctionLogSync.recordEvent(40640303, 2, 1);
                        } else {
                            FunctionLogSync.recordEventWithText(40640303, 2, 2, String.valueOf(result.code));
                        }
                        // Called for both outcomes.
                        onLoadMoreResult(result);
                    }
                });
    }
}

/*
 * Shows paged news search results for the keyword in the arguments, filtered by the news type from
 * NEWS_TYPE and drawn with AppNewsAdapter rows. onLoadMore and onReload both call
 * loadIfContentShort, which sends the stored paging token, saves the new token on success and
 * passes every reply to onLoadMoreResult. While a keyword is set, the fragment listens on RxBus
 * for comment events and adjusts the matching item's comment count in place. Tapping an item marks
 * it as read, rebinds the list and opens it.
 */
package com.belrito.market.ui.search;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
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
import com.belrito.market.event.CommentEvent;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;
import com.belrito.market.ui.common.AppNewsAdapter;
import com.belrito.market.ui.common.BasePagedListFragment;
import com.belrito.market.util.Navigator;

import rx.functions.Action1;

public class SearchNewsFragment extends BasePagedListFragment<News> {
    /**
     * Argument key for the news type, which defaults to 0 when absent.
     */
    public static final String NEWS_TYPE_KEY = "NEWS_TYPE";
    private String keyword;

    /**
     * Paging token from the last successful reply. It is null for the first page.
     */
    private String callback;
    private int newsType;
    private boolean registered;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reset on each view creation, so onDestroyView unregisters only if this view registered.
        registered = false;
        setRefreshEnabled(false);
        setEmptyConfig(false, getString(R.string.search_result_empty));

        if (getArguments() != null) {
            newsType = getArguments().getInt(NEWS_TYPE_KEY, 0);
            keyword = getArguments().getString("KEYWORD_EXTRA");

            if (keyword != null) {
                // Transparent dividers act as spacing between items. The provider hides the
                // divider at the last position, so no gap trails the list.
                recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                        .colorResId(R.color.transparent)
                        .sizeResId(R.dimen.recyclerview_item_decoration)
                        .visibilityProvider(new FlexibleDividerDecoration.VisibilityProvider() {
                            @Override
                            public boolean shouldHideDivider(int position, RecyclerView view) {
                                return adapter.isLastPosition(position);
                            }
                        }).build());
                // The first page is fetched only while the inherited initialized flag is false.
                if (!initialized) {
                    loadIfContentShort();
                }

                RxBus.get().register(this);
                registered = true;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The flag is not cleared here, but onActivityCreated resets it before any new
        // registration.
        if (registered) {
            RxBus.get().unregister(this);
        }
    }

    @Subscribe
    public void onComment(CommentEvent event) {
        // Only comments with parentId 0 change a news item's count, so any other comment is
        // ignored.
        if (event.comment.parentId == 0L) {
            for (Object object : adapter.getData()) {
                News news = (News) object;
                // Items are matched by news id against targetId, and only the first match changes.
                // For example, a delete event for a news item with 3 comments leaves it at 2 and
                // then rebinds the whole list.
                if (news.id == event.targetId) {
                    if (event.deleted) {
                        news.comment--;
                    } else {
                        news.comment++;
                    }
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    protected void onLoadMore() {
        loadIfContentShort();
    }

    @Override
    protected void onReload() {
        loadIfContentShort();
    }

    private void loadIfContentShort() {
        // The search type is read from the host, so this fragment must be attached to a
        // SearchActivity or the cast throws ClassCastException.
        NetUtils.getApiService().searchNews(keyword, ((SearchActivity) getActivity()).getSearchType(),
                newsType, new PostCallback(callback))
                .compose(new RequestResultTransformer<Pager<News>>())
                .subscribe(new Action1<RequestResult<Pager<News>>>() {
                    @Override
                    public void call(RequestResult<Pager<News>> result) {
                        // The token advances only when the code is 0 and the payload is non-null.
                        if (result.code == 0 && result.result != null) {
                            SearchNewsFragment.this.callback = result.result.callback;

                            FunctionLogSync.recordEvent(40020303, 2, 1);
                        } else {
                            // A failure records the result code as text under the same event id.
                            FunctionLogSync.recordEventWithText(40020303, 2, 2, String.valueOf(result.code));
                        }

                        // Success and failure both pass to the inherited paging logic.
                        onLoadMoreResult(result);
                    }
                });
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        final AppNewsAdapter newsAdapter = new AppNewsAdapter(true);
        // The click listener is attached when the adapter is created, because this is the only
        // place the fragment builds it.
        newsAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, Object data) {
                // Only News items react to a tap.
                if (data instanceof News) {
                    News news = (News) data;
                    // The read mark is stored first, and the rebind lets the row show as read
                    // before navigation opens the item.
                    NewsReadHelper.markNewsAsRead(news.id);
                    newsAdapter.notifyDataSetChanged();

                    EventTracker.trackEvent(getContext(), "search_news_result_click");
                    Navigator.openNews(SearchNewsFragment.this.getContext(), news);
                }
            }

            @Override
            public void onItemLongClick(View view, Object data) {

            }
        });

        return newsAdapter;
    }
}

/*
 * Shows a paged list of news for one app, fetched from getNewsList with the NEWS_TYPE code passed in
 * the arguments. Every fetch goes through loadNews with a mode, 1 for refresh and 2 for load more,
 * and the mode picks which base-class result handler gets the page. The server's callback token
 * from each successful page is kept and sent with the next request. A CommentEvent arriving over
 * RxBus adjusts a news item's comment count in place. Clicking an item marks it read, broadcasts a
 * NewsReadEvent and opens it.
 */
package com.belrito.market.ui.app;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.belrito.commonlib.base.BaseRecyclerAdapter;
import com.belrito.market.R;
import com.belrito.market.bean.App;
import com.belrito.market.bean.News;
import com.belrito.market.bean.Pager;
import com.belrito.market.bean.PostCallback;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.business.NewsReadHelper;
import com.belrito.market.event.CommentEvent;
import com.belrito.market.event.NewsReadEvent;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;
import com.belrito.market.ui.common.AppNewsAdapter;
import com.belrito.market.ui.common.BasePagedListFragment;
import com.belrito.market.util.Navigator;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import rx.functions.Action1;

public class NewsFragment extends BasePagedListFragment<News> {
    private App app;

    private int newsType;
    public static final String NEWS_TYPE = "NEWS_TYPE";

    /**
     * Starts null, so the first request goes out without a token; it is replaced after every
     * successful response, refreshes included.
     */
    private String callback;    // 加载更多的参数

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        app = (App) getArguments().getSerializable("DETAIL_BEAN");
        // Falls back to 0 when the activity passed no type.
        newsType = getArguments().getInt(NEWS_TYPE, 0);

        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                        .colorResId(R.color.main_diver_color)
                        .sizeResId(R.dimen.diver_line)
                        .visibilityProvider(new FlexibleDividerDecoration.VisibilityProvider() {
                            @Override
                            public boolean shouldHideDivider(int position, RecyclerView parent) {
                                return adapter.isLastPosition(position);
                            }
                        })
                        .build()
        );

        // Skipped once initialized is set, so a recreated view does not append another page. The
        // first page is requested in mode 2 and therefore arrives through onLoadMoreResult.
        if (!initialized) {
            loadNews(2);
        }

        // Registration here is paired with unregister in onDestroyView; keep the two in sync so
        // events are not delivered twice or after the view is gone.
        RxBus.get().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.get().unregister(this);
    }

    @Subscribe
    public void onComment(CommentEvent event) {
        // Only comments with parentId 0 change the count; replies leave it untouched.
        if (event.comment.parentId == 0) {
            for (Object item : adapter.getData()) {
                News news = (News) item;
                // event.targetId is compared with news.id, so here it carries a news id, not a
                // list index; only the first match is changed.
                if (news.id == event.targetId) {
                    // A deleted flag means the count goes down by one; otherwise it goes up by
                    // one.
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
        loadNews(2);
    }

    @Override
    protected void onRefresh() {
        // Mode 1, so the result replaces the list through onRefreshResult.
        loadNews(1);
    }

    @Override
    protected void onReload() {
        loadNews(2);
    }

    private void loadNews(final int type) {
        NetUtils.getApiService()
                .getNewsList(
                        app.id,
                        newsType,
                        type,
                        new PostCallback(callback)
                )
                .compose(new RequestResultTransformer<Pager<News>>())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onResult((RequestResult<Pager<News>>) o);
                    }

                    public void onResult(RequestResult<Pager<News>> result) {
                        // Mode 2 appends through onLoadMoreResult; any other mode replaces through
                        // onRefreshResult.
                        if (type == 2) {
                            onLoadMoreResult(result);
                        } else {
                            onRefreshResult(result);
                        }

                        // The token advances only on code 0 with a body, so a failed request is
                        // retried with the same token.
                        if (result.code == 0 && result.result != null) {
                            callback = result.result.callback;
                        }
                    }
                });
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        final AppNewsAdapter adapter = new AppNewsAdapter(false);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, Object data) {
                if (data instanceof News) {
                    final News news = (News) data;

                    // The read mark is stored before the redraw so the clicked row is drawn as
                    // read, and the event lets other list screens update.
                    NewsReadHelper.markNewsAsRead(news.id);
                    adapter.notifyDataSetChanged();
                    RxBus.get().post(new NewsReadEvent(NewsReadEvent.TYPE_LIST));

                    Navigator.openNews(getContext(), news);
                }
            }

            @Override
            public void onItemLongClick(View v, Object data) {
            }
        });
        return adapter;
    }
}

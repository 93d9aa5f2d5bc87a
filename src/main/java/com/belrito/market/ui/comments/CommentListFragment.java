/*
 * Lists the comments on an App or a News item passed in the DETAIL_BEAN argument. itemType is 1
 * for an app and 2 for news. Each page is fetched with a cursor (callbackKey) returned by the
 * previous response. The first response that contains wonderComments builds a header holding a
 * nested list backed by a second CommentsAdapter. Bus events for likes and for added or deleted
 * comments then update the matching entries in either adapter, or insert new top-level comments at
 * the top of the main list.
 */
package com.belrito.market.ui.comments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.belrito.commonlib.base.BaseRecyclerAdapter;
import com.belrito.commonlib.util.TaskRunner;
import com.belrito.market.R;
import com.belrito.market.bean.App;
import com.belrito.market.bean.Comment;
import com.belrito.market.bean.CommentListResult;
import com.belrito.market.bean.News;
import com.belrito.market.bean.PostCallback;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.business.FunctionLogSync;
import com.belrito.market.event.CommentEvent;
import com.belrito.market.event.CommentLikeEvent;
import com.belrito.market.net.RequestResultTransformer;
import com.belrito.market.net.NetUtils;
import com.belrito.market.ui.common.BasePagedListFragment;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.Serializable;
import java.util.List;

import rx.functions.Action1;

public class CommentListFragment extends BasePagedListFragment<Comment> {

    /**
     * Null until a response carries wonder comments. Afterwards it is the main list's row 0, which
     * affects divider hiding and insert positions.
     */
    private View wonderHeader;
    /**
     * Backs the nested list inside wonderHeader. Events search it alongside the main adapter.
     */
    private CommentsAdapter wonderAdapter;
    /**
     * Stays 0, with itemType 0 and title null, when DETAIL_BEAN is missing or is neither an App
     * nor a News.
     */
    private long itemId;
    private int itemType;
    private String title;
    /**
     * Paging cursor, null on the first request and replaced after each successful response.
     */
    private String callbackKey;

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        if (getArguments() != null) {
            Serializable serializable = getArguments().getSerializable("DETAIL_BEAN");
            if (serializable != null) {
                if (serializable instanceof App) {
                    App app = (App) serializable;
                    itemId = app.id;
                    itemType = 1;
                    title = app.name;
                } else if (serializable instanceof News) {
                    News news = (News) serializable;
                    itemId = news.id;
                    itemType = 2;
                    title = news.title;
                }
            }
        }

        super.onActivityCreated(savedInstanceState);

        setEmptyConfig(false, getString(R.string.no_comments));
        setRefreshEnabled(false);
        recyclerView.setItemAnimator(new CommentHighlightAnimator());
        // Zero change duration, so the notifyDataSetChanged calls after likes and replies do not
        // animate rows changing.
        recyclerView.getItemAnimator().setChangeDuration(0L);
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .colorResId(R.color.main_diver_color)
                .visibilityProvider(new FlexibleDividerDecoration.VisibilityProvider() {
                    @Override
                    public boolean shouldHideDivider(int position, RecyclerView parent) {
                        // true for the wonder comments header row
                        return wonderHeader != null && position == 0;
                    }
                })
                .sizeResId(R.dimen.diver_line)
                .build());

        if (!initialized) {
            loadIfContentShort();
        }
        RxBus.get().register(this);
    }

    /**
     * Fetches the next page of comments, used for the first load, reload and load more alike. It
     * stores the cursor and logs the load, choosing one event code for type 1 and the other for
     * any other type. It builds the wonder header once, then passes the response on as a pager
     * over the comments field.
     */
    private void loadIfContentShort() {
        addSubscription(NetUtils.getApiService().getCommentListResult(itemId, itemType, new PostCallback(callbackKey))
                .compose(new RequestResultTransformer<CommentListResult>())
                .subscribe(new Action1<RequestResult<CommentListResult>>() {
                    @Override
                    public void call(RequestResult<CommentListResult> result) {
                        if (result.code == 0 && result.result != null) {
                            callbackKey = result.result.callback;
                            FunctionLogSync.recordEvent(itemType == 1 ?
                                    40011101 : 40021101
                                    , 2, 1);
                            // wonderHeader == null limits the header to the first response with
                            // wonder comments. Later pages do not rebuild or refill it.
                            if (result.result.wonderComments != null
                                    && result.result.wonderComments.length > 0
                                    && wonderHeader == null) {
                                wonderHeader = LayoutInflater.from(getActivity())
                                        .inflate(R.layout.comments_wonder, recyclerView, false);
                                RecyclerView mWonderRecyclerView = (RecyclerView) wonderHeader.findViewById(R.id.rv_wonder_comments);
                                // With nested scrolling off, the inner list lays out at full
                                // height and moves with the outer list instead of scrolling by
                                // itself.
                                mWonderRecyclerView.setNestedScrollingEnabled(false);
                                mWonderRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                mWonderRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                                mWonderRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                                        .colorResId(R.color.main_diver_color)
                                        .sizeResId(R.dimen.diver_line)
                                        .build());
                                // Built through createAdapter, so the wonder rows get the same
                                // item id, type, position code and title as the main rows.
                                wonderAdapter = (CommentsAdapter) createAdapter();
                                wonderAdapter.addAll(result.result.wonderComments);
                                mWonderRecyclerView.setAdapter(wonderAdapter);
                                adapter.setHeaderView(wonderHeader);
                            }
                        } else {
                            FunctionLogSync.recordEventWithText(itemType == 1 ?
                                    40011101 : 40021101
                                    , 2, 2, String.valueOf(result.code));
                        }
                        RequestResult pagerResult = result.changeToPager("comments");
                        onLoadMoreResult(pagerResult);
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.get().unregister(this);
    }

    @Override
    protected void onReload() {
        loadIfContentShort();
    }

    @Override
    protected void onLoadMore() {
        loadIfContentShort();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // The position argument is picked by itemType: type 1 gets one code and any other type
        // gets the other.
        CommentsAdapter adapter = new CommentsAdapter(itemId, itemType, itemType == 1 ?
                40011101 : 40021101, 1);
        adapter.setTitle(title);
        return adapter;
    }

    /**
     * The main list is searched first, and a match returns early. If the same comment id also
     * appears among the wonder comments, only the main list's copy is incremented.
     */
    @Subscribe
    public void onCommentLikeEvent(CommentLikeEvent like) {
        if (like.targetId == itemId) {
            if (!adapter.isDataEmpty()) {
                for (Comment comment : (List<Comment>) adapter.getData()) {
                    if (comment.id == like.commentId) {
                        comment.agree++;
                        comment.isPraise = true;
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
            if (wonderAdapter != null && !wonderAdapter.isDataEmpty()) {
                for (Comment comment : (List<Comment>) wonderAdapter.getData()) {
                    if (comment.id == like.commentId) {
                        comment.agree++;
                        comment.isPraise = true;
                        wonderAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    @Subscribe
    public void onComment(final CommentEvent comment) {
        if (comment.targetId == itemId) {
            // A non-zero parentId marks a reply. The parent is looked up first in the wonder list
            // and then in the main list, and the reply is added to or removed from it.
            if (comment.comment.parentId != 0L) {
                if (wonderAdapter != null) {
                    for (Comment sub : wonderAdapter.getData()) {
                        if (sub.id == comment.comment.parentId) {
                            if (comment.deleted) {
                                sub.deleteReply(comment.comment);
                            } else {
                                sub.addReply(comment.comment);
                            }
                            wonderAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
                for (Comment sub : (List<Comment>) adapter.getData()) {
                    if (sub.id == comment.comment.parentId) {
                        if (comment.deleted) {
                            sub.deleteReply(comment.comment);
                        } else {
                            sub.addReply(comment.comment);
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            } else {
                // A new top-level comment always goes to data index 0 of the main list. A deletion
                // is removed from the main list only.
                if (comment.deleted) {
                    adapter.remove(comment.comment);
                } else {
                    // With no header, or with the header scrolled out of view, the list scrolls to
                    // the first comment row first. That row is 1 with a header and 0 without. The
                    // insert waits 100 ms so the scroll settles, then scrolls again to keep the
                    // new row visible.
                    if (wonderHeader == null || ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() >= 1) {
                        final int scrollPosition = wonderHeader != null ? 1 : 0;
                        recyclerView.scrollToPosition(scrollPosition);
                        TaskRunner.postMainDelayed(new Runnable() {
                            @Override
                            public void run() {
                                List datas = adapter.getData();
                                datas.add(0, comment.comment);
                                // A size of 1 means the list was empty before, so the whole
                                // adapter is refreshed instead of animating a single insert.
                                if (datas.size() == 1) {
                                    adapter.notifyDataSetChanged();
                                } else {
                                    adapter.notifyItemInserted(scrollPosition);
                                }
                                recyclerView.scrollToPosition(scrollPosition);
                            }
                        }, 100);
                    } else {
                        // The header is visible here, so the new comment appears directly below it
                        // at adapter position 1.
                        List datas = adapter.getData();
                        datas.add(0, comment.comment);
                        if (datas.size() == 1) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.notifyItemInserted(1);
                        }
                    }
                }
            }
        }
    }
}

/*
 * Shows one comment as a header row above a paged list of its replies. onActivityCreated reads the
 * URL and RES_DETAIL_URL arguments and parses URL into detailArgs. It then sets up the list,
 * requests the first page and registers on RxBus. Each loadPage response carries a cursor
 * (callbackKey) that the next request sends back. The first successful response supplies the
 * header comment, which loadIfContentShort binds into headerView. Bus events for likes and for
 * added or deleted comments then update the header, the reply count and the reply list in place
 * until onDestroyView unregisters.
 */
package com.belrito.market.ui.comments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.belrito.commonlib.base.BaseRecyclerAdapter;
import com.belrito.commonlib.util.TaskRunner;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.commonlib.util.ViewAnimUtil;
import com.belrito.market.R;
import com.belrito.market.bean.Comment;
import com.belrito.market.bean.CommentDetailResult;
import com.belrito.market.bean.News;
import com.belrito.market.bean.PostCallback;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.business.CommentActions;
import com.belrito.market.business.FunctionLogSync;
import com.belrito.market.business.UserManager;
import com.belrito.market.event.CommentEvent;
import com.belrito.market.event.CommentLikeEvent;
import com.belrito.market.net.RequestResultTransformer;
import com.belrito.market.net.NetUtils;
import com.belrito.market.ui.app.AppDetailActivity;
import com.belrito.market.ui.common.BasePagedListFragment;
import com.belrito.market.util.Navigator;
import com.belrito.market.util.ResourceParser;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;

public class CommentDetailFragment extends BasePagedListFragment<Comment> {

    /**
     * The comment shown in the header. It stays null until the first successful page and is then
     * never replaced, because loadPage only assigns it while it is null.
     */
    private Comment comment;
    private View headerView;
    private TextView likeView;
    /**
     * Parsed from the URL argument. It supplies resId, resType, position, positionIndex and
     * commentId, which the adapter, logging and bus filters use.
     */
    private ResourceParser.ParsedUrl detailArgs;
    private RelativeLayout containerLayout;
    private TextView deleteView;
    private TextView replyCountView;
    /**
     * Paging cursor taken from each successful response and sent with the next request through
     * PostCallback. It is null on the first request.
     */
    private String callbackKey;
    private String url;
    /**
     * Only its emptiness is checked, to decide whether the view-original-post link is shown. The
     * click itself uses comment.resDetailUrl from the server.
     */
    private String resDetailUrl;

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Inflated without attaching (false), because the adapter later adds it as its header row.
        headerView = inflater.inflate(R.layout.comment_detail_title, container, false);
        // Its height is the scroll offset used in onComment when a new reply is inserted.
        containerLayout = (RelativeLayout) headerView.findViewById(R.id.rl_comment);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        // Arguments are read before the super call so that url and detailArgs are already set when
        // the adapter is used below and loadPage runs.
        if (getArguments() != null) {
            url = getArguments().getString("URL");
            resDetailUrl = getArguments().getString("RES_DETAIL_URL");

            if (url != null) {
                detailArgs = ResourceParser.parseCommentParams(url);
            }
        }

        super.onActivityCreated(savedInstanceState);

        setEmptyConfig(false, "");
        setRefreshEnabled(false);

        // Child views cannot take focus, so focusable widgets inside rows do not pull the list's
        // scroll position.
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .colorResId(R.color.main_diver_color)
                .sizeResId(R.dimen.diver_line)
                .build());
        recyclerView.setItemAnimator(new CommentHighlightAnimator());
        adapter.setHeaderView(headerView);

        // Skips the first request when the base class reports the list as already initialized.
        if (!initialized) {
            loadPage();
        }

        // Paired with unregister in onDestroyView. Without it the two @Subscribe methods never
        // receive events.
        RxBus.get().register(this);
    }

    /**
     * Binds the header from the comment and wires its click actions. It is called once, from
     * loadPage, right after the comment first arrives, so the comment is non-null here.
     */
    private void loadIfContentShort() {

        if (getActivity() instanceof CommentsDetailActivity) {
            ((CommentsDetailActivity) getActivity()).showPopupEditor(comment.id, comment.userId);
        }

        adapter.setKeepHeader(true);
        // Tapping the header opens the editor with id 0 and no user. The popup above instead
        // passes this comment's id and author.
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CommentsDetailActivity) getActivity()).showCommentEditor(0L, null);
            }
        });
        // Counts as the user's own comment only when someone is logged in and their id equals the
        // comment's userId.
        boolean myComments = UserManager.getInstance().isLogin() && UserManager.getInstance().getUserInfo().id == comment.userId;
        if (myComments) {
            headerView.findViewById(R.id.tv_my_tag).setVisibility(View.VISIBLE);
            // Delete is offered only for the user's own comment with status 0. deleteView stays
            // null otherwise, which onComment relies on.
            if (comment.status == 0) {
                deleteView = (TextView) headerView.findViewById(R.id.tv_delete);
                ViewAnimUtil.expandTouchArea(containerLayout, deleteView, 10);
                deleteView.setVisibility(View.VISIBLE);
                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The outcome of the dialog is not handled here. A deletion comes back as
                        // a CommentEvent that onComment processes.
                        CommentActions.showDeleteCommentDialog(getActivity(), comment, detailArgs.resId, detailArgs.resType, comment.position, comment.positionIndex, 8);
                    }
                });
            }
        }

        headerView.findViewById(R.id.iv_contributor).setVisibility(comment.isContributor ? View.VISIBLE : View.GONE);

        if (!TextUtils.isEmpty(resDetailUrl)) {
            headerView.findViewById(R.id.tv_view_original_post).setVisibility(View.VISIBLE);
            headerView.findViewById(R.id.tv_view_original_post).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 1 opens the app detail screen directly. Any other type first fetches
                    // the news item, and the subscription is only added while the fragment is
                    // attached.
                    if (detailArgs.resType == 1) { // app
                        Intent intent = new Intent(getContext(), AppDetailActivity.class);
                        intent.putExtra("URL", comment.resDetailUrl);
                        getContext().startActivity(intent);
                    } else if (isAdded()) {
                        addSubscription(NetUtils.getApiService().getNews(comment.resDetailUrl)
                                .compose(new RequestResultTransformer<News>())
                                .subscribe(new Action1<RequestResult<News>>() {
                                    @Override
                                    public void call(RequestResult<News> newsRequestResult) {
                                        // Navigation happens only on code 0 with a result. Other
                                        // responses are dropped without feedback.
                                        if (newsRequestResult.code == 0 && newsRequestResult.result != null) {
                                            Navigator.openNews(getContext(), newsRequestResult.result);
                                        }
                                    }
                                }));
                    }
                    EventTracker.trackEvent(getContext(), "comment_detail_view_original_post");
                }
            });
        } else {
            headerView.findViewById(R.id.tv_view_original_post).setVisibility(View.GONE);
        }

        likeView = (TextView) headerView.findViewById(R.id.tv_like);
        // A count of zero or less shows the like label instead of a number.
        if (comment.agree > 0) {
            likeView.setText(String.valueOf(comment.agree));
        } else {
            likeView.setText(R.string.comment_like);
        }
        // An already-praised comment gets a locked, selected button. Otherwise a tap praises it,
        // logging in first if needed. The count is not changed here; onCommentLikeEvent updates it
        // when the like event arrives.
        if (comment.isPraise) {
            likeView.setClickable(false);
            likeView.setSelected(true);
        } else {
            likeView.setSelected(false);
            likeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserManager.getInstance().isLogin()) {
                        CommentActions.praiseComment(comment, getActivity(), detailArgs.resId, detailArgs.resType);
                    } else {
                        UserManager.getInstance().startLogin(getActivity(), new UserManager.LoginResultCallback() {
                            @Override
                            public void onSuccess() {
                                CommentActions.praiseComment(comment, getActivity(), detailArgs.resId, detailArgs.resType);
                            }

                            // A failed login leaves the like untouched.
                            @Override
                            public void onFailed(int errorCode) {

                            }
                        });
                    }
                }
            });
        }

        ((TextView) headerView.findViewById(R.id.tv_author)).setText(comment.userName);
        ((TextView) headerView.findViewById(R.id.tv_comments)).setText(comment.content);
        // addTime is in seconds, so it is multiplied by 1000 for Date. For example, 1,500,000,000
        // becomes 1,500,000,000,000 ms. The result is formatted in the default time zone as
        // month-day hour:minute.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
        ((TextView) headerView.findViewById(R.id.tv_date_time)).setText(dateFormat.format(new Date(comment.addTime * 1000L)));
        com.bumptech.glide.Glide.with(getActivity()).load(comment.userAvatar)
                .placeholder(R.drawable.default_avatar)
                .crossFade()
                .into((ImageView) headerView.findViewById(R.id.iv_avatar));

        replyCountView = (TextView) headerView.findViewById(R.id.tv_reply_count);
        replyCountView.setText(getString(R.string.reply_count, comment.replayNum));

        // With no replies yet, the editor is opened straight away.
        if (comment.replayNum == 0) {
            ((CommentsDetailActivity) getActivity()).showCommentEditor(0L, null);
        }

        // Refreshes the list so the header row is rebound with the filled views.
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.get().unregister(this);
    }

    /**
     * Reload and load-more both call loadPage. callbackKey is not reset, so either continues from
     * the last cursor.
     */
    @Override
    protected void onReload() {
        loadPage();
    }

    @Override
    protected void onLoadMore() {
        loadPage();
    }

    /**
     * Requests the next page of replies for url. On success it stores the new cursor, fills the
     * header the first time and logs the load. On failure it logs the error code. In both cases
     * the response is converted to a pager over the replayComment field and handed to
     * onLoadMoreResult.
     */
    private void loadPage() {
        addSubscription(NetUtils.getApiService().getCommentDetailByUrl(url, new PostCallback(callbackKey))
                .compose(new RequestResultTransformer<CommentDetailResult>())
                .subscribe(new Action1<RequestResult<CommentDetailResult>>() {
                    @Override
                    public void call(RequestResult<CommentDetailResult> result) {
                        if (result.code == 0 && result.result != null) {
                            callbackKey = result.result.callback;
                            if (comment == null) {
                                comment = result.result.comment;
                                loadIfContentShort();
                            }
                            FunctionLogSync.recordEventForId(detailArgs.resId, detailArgs.position, detailArgs.positionIndex, 2, 1);
                        } else {
                            FunctionLogSync.recordEventWithCodeAndText(detailArgs.resId, detailArgs.position, detailArgs.positionIndex, 0, 2, 2, String.valueOf(result.code));
                        }
                        RequestResult pagerResult = result.changeToPager("replayComment");
                        onLoadMoreResult(pagerResult);
                    }
                }));
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // The replies adapter carries the parsed resource id, type and position values.
        return new CommentsAdapter(detailArgs.resId, detailArgs.resType, detailArgs.position, detailArgs.positionIndex);
    }

    /**
     * Likes are matched by resource id. If the liked comment is the header comment, its count goes
     * up by one (4 becomes 5) and the button locks. Otherwise the first reply with that id is
     * updated. When the header comment is still null, only the reply list is searched.
     */
    @Subscribe
    public void onCommentLikeEvent(CommentLikeEvent like) {
        if (like.targetId == detailArgs.resId) {
            if (comment != null && like.commentId == comment.id) {
                comment.agree++;
                comment.isPraise = true;
                likeView.setText(String.valueOf(comment.agree));
                likeView.setClickable(false);
                likeView.setSelected(true);
            } else {
                if (!adapter.isDataEmpty()) {
                    for (Comment sub : (List<Comment>) adapter.getData()) {
                        if (sub.id == like.commentId) {
                            sub.agree++;
                            sub.isPraise = true;
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }

    @Subscribe
    public void onComment(final CommentEvent comment) {
        if (comment.targetId == detailArgs.resId) {
            // The comment shown in the header was deleted
            if (this.comment != null && comment.comment.id == this.comment.id && comment.deleted) {
                // deleteView is non-null only when delete was offered, so the header text is only
                // replaced for the user's own deletable comment.
                if (deleteView != null) {
                    deleteView.setVisibility(View.GONE);
                    TextView contentView = (TextView) headerView.findViewById(R.id.tv_comments);
                    contentView.setText(R.string.comment_already_deleted);
                }
            } else if (comment.comment.parentId == detailArgs.commentId) {
                if (this.comment != null && replyCountView != null) {
                    if (comment.deleted) {
                        this.comment.replayNum--;
                    } else {
                        this.comment.replayNum++;
                    }
                    replyCountView.setText(getString(R.string.reply_count, this.comment.replayNum));
                }

                if (comment.deleted) {
                    adapter.remove(comment.comment);
                } else {
                    // When the list is scrolled past the header, it jumps back to row 0 shifted up
                    // by the comment area's height. This brings the top of the reply list into
                    // view.
                    if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() > 0) {
                        int offset = containerLayout.getHeight();
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, -offset);
                    }
                    // Inserting 100 ms later lets the scroll settle first. The reply goes to data
                    // index 0, which is adapter position 1 because the header occupies row 0.
                    TaskRunner.postMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.getData().add(0, comment.comment);
                            adapter.notifyItemInserted(1);
                        }
                    }, 100);
                }
            }
        }
    }
}

/*
 * Static helpers for a comment list: delete a comment after a confirmation dialog, like a comment,
 * and apply a CommentEvent to the comments shown in a RecyclerView inside a NestedScrollView. The
 * delete and like helpers send their request through NetUtils.getApiService(), compose it with
 * RequestResultTransformer and branch on result.code, where 0 means success. A successful delete
 * posts a CommentEvent with its deleted flag set, which is the kind of event updateCommentList
 * applies to the adapter's data. A successful like posts a CommentLikeEvent instead.
 */
package com.belrito.market.business;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hwangjr.rxbus.RxBus;
import com.belrito.commonlib.ui.ProgressDialog;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.commonlib.util.TaskRunner;
import com.belrito.commonlib.util.ToastUtils;
import com.belrito.market.R;
import com.belrito.market.bean.Comment;
import com.belrito.market.bean.DeleteCommentParams;
import com.belrito.market.bean.LikeCommentParams;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.event.CommentEvent;
import com.belrito.market.event.CommentLikeEvent;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;
import com.belrito.market.ui.comments.CommentsAdapter;
import com.belrito.market.ui.common.AlertDialog;
import com.belrito.market.ui.common.YoutubeActivity;

import java.util.List;

import rx.functions.Action1;

public class CommentActions {

    /**
     * Told when the number of top-level comments changes; reply edits and the case that drops one
     * comment and adds one at three items never call it.
     */
    public static interface CommentListListener {
        void onListSizeChanged(int oldSize, int newSize);
    }

    /**
     * The context is cast to FragmentActivity, so any other context throws ClassCastException;
     * position, positionIndex and type are only forwarded to FunctionLogSync.recordEventForId.
     */
    public  static void showDeleteCommentDialog(Context context, final Comment comment, final long resId, final int resType,final int position,final int positionIndex,final int type) {
        new AlertDialog.Builder((FragmentActivity) context).setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                         final ProgressDialog progressDialog = ProgressDialog.displayProgressDialog(context, null, null,true);
                         // The request carries the signed-in user's id from UserManager and the
                         // comment's parentId, which updateCommentList treats as a reply marker
                         // when it is non-zero.
                         DeleteCommentParams deleteCommentParams = new DeleteCommentParams(resId, resType, UserManager.getInstance().getUserInfo().id, comment.id,comment.parentId);
                         NetUtils.getApiService().deleteComment(deleteCommentParams).compose(new RequestResultTransformer<Void>(0)).subscribe(new Action1<RequestResult<Void>>() {
                              @Override
                             public void call(RequestResult<Void> result) {
                                   progressDialog.dismiss();
                                    if (result.code == 0) {
                                        // The last argument is 1 here and 2 in the failure branch;
                                        // the other values pass through unchanged.
                                        FunctionLogSync.recordEventForId(resId, position, positionIndex,type, 1);
                                        ToastUtils.showShortToast(R.string.delete_comment_success);
                                        // The true flag marks a deletion, so updateCommentList
                                        // removes the comment or reply instead of inserting it.
                                        RxBus.get().post(new CommentEvent(comment, resId, true));
                                 } else {
                                        FunctionLogSync.recordEventForId(resId,position, positionIndex,type, 2);
                               ToastUtils.showShortToast(R.string.delete_comment_failed);
                                }
                               }
                });
            }
        }, ContextCompat.getColor(context, R.color.blue_accent)).setNegativeButton(R.string.cancel, null).setMessage(R.string.delete_comment_confirm).create().showDialog();
    }

    /**
     * The scroll runs in a task posted with TaskRunner.postMain, so view.getTop() is read when
     * that task runs, not at call time; callers use it right after inserting row 0.
     */
    private static void scrollToView(final NestedScrollView scrollView, final View view) {
        TaskRunner.postMain(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, view.getTop());
            }
        });
    }

    /**
     * Applies one event to the adapter: a deletion removes a top-level comment or a reply, and an
     * addition inserts a top-level comment at index 0 or attaches a reply to its parent. The
     * adapter must be a CommentsAdapter and the RecyclerView's context a YoutubeActivity, or the
     * casts throw. isCommentsVisible() chooses between single-item notifications with scrolling
     * and plain updates.
     */
    public static void updateCommentList(CommentEvent event, RecyclerView recyclerView, CommentListListener callback, NestedScrollView scrollView, View title) {
        final CommentsAdapter adapter = (CommentsAdapter) recyclerView.getAdapter();
        YoutubeActivity activity = (YoutubeActivity) recyclerView.getContext();
        final List<Comment> items = adapter.getData();
        // Captured before any edit, so callback always gets the size from before this event.
        int oldSize = items.size();
        if (event.deleted) {
            // A non-zero parentId marks a reply: only the first top-level comment with that id is
            // changed, and if none matches, nothing is removed but the adapter is still refreshed.
            if (event.comment.parentId != 0L) {
                for (Comment comment : items) {
                    if (comment.id == event.comment.parentId) {
                        comment.deleteReply(event.comment);
                        break;
                    }
                }
            } else {
                // remove(Object) relies on Comment's equals; the callback fires only when an item
                // was really removed, e.g. 3 items report (3, 2).
                if (items.remove(event.comment)) {
                    callback.onListSizeChanged(oldSize, oldSize - 1);
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            if (activity.isCommentsVisible()) {
                scrollView.scrollTo(0, title.getTop());
            }
            if (event.comment.parentId != 0L) {
                for (Comment comment : items) {
                    if (comment.id == event.comment.parentId) {
                        comment.addReply(event.comment);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                // The list gets the result of clone() rather than the object carried by the event.
                final Comment newComment = (Comment) event.comment.clone();
                if (items.size() == 0) {
                    // The empty case reports (0, 1) before the comment is inserted; when visible,
                    // the insert is posted to the main thread and done on adapter.getData() when
                    // the task runs.
                    callback.onListSizeChanged(0, 1);
                    if (activity.isCommentsVisible()) {
                        TaskRunner.postMain(new Runnable() {
                            @Override
                            public void run() {
                                adapter.getData().add(0, newComment);
                                adapter.notifyItemInserted(0);
                                scrollToView(scrollView,title);
                            }
                        });
                    } else {
                        adapter.add(0, newComment);
                    }
                } else if (items.size() == 3) {
                    // at most three comments are shown: drop the last one
                    if (activity.isCommentsVisible()) {
                        // The removal is notified at once while the insert at 0 is posted, so the
                        // list briefly holds two items; the final size stays 3, which is why no
                        // callback is made.
                        items.remove(2);
                        adapter.notifyItemRemoved(2);
                        TaskRunner.postMain(new Runnable() {
                            @Override
                            public void run() {
                                adapter.getData().add(0, newComment);
                                adapter.notifyItemInserted(0);
                                scrollToView(scrollView,title);
                            }
                        });
                    } else {
                        items.remove(2);
                        items.add(0, newComment);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Any other size, such as 1 or 2, grows the list by one: 2 items report (2,
                    // 3).
                    callback.onListSizeChanged(oldSize, oldSize + 1);
                    if (activity.isCommentsVisible()) {
                        items.add(0, newComment);
                        adapter.notifyItemInserted(0);
                        scrollToView(scrollView,title);
                    } else {
                        adapter.add(0, newComment);
                    }
                }
            }
        }
    }

    /**
     * 赞评论
     */
    public static final void praiseComment(final Comment comment, final Context context, final long resId, final int resType) {
        // Every request field is copied from the comment, its userId included, except resId and
        // resType, which come from the caller.
        LikeCommentParams likeCommentParams =  new LikeCommentParams();
        likeCommentParams.commentId = comment.id;
        likeCommentParams.resId = resId;
        likeCommentParams.content = comment.content;
        likeCommentParams.resType = resType;
        likeCommentParams.userId = comment.userId;
        likeCommentParams.parentId = comment.parentId;
        final Dialog dialog = ProgressDialog.createProgressDialog(context, true);
        dialog.show();
        NetUtils.getApiService().praiseComment(likeCommentParams).compose(new RequestResultTransformer<Void>(0)).subscribe(new Action1<RequestResult<Void>>() {
            @Override
            public void call(RequestResult<Void> result) {
                // Any exception from dismiss() is swallowed so the result handling below still
                // runs.
                try {
                    dialog.dismiss();
                } catch (Exception ignore) {}
                // Success and failure are both logged with event type 20 and a last argument of 1
                // or 2 respectively.
                if (result.code == 0) {
                    RxBus.get().post(new CommentLikeEvent(resId, comment.id));
                    FunctionLogSync.recordEventForId(resId,comment.position,comment.positionIndex,20, 1);
                    EventTracker.trackEvent(context,"comment_praise_success");
                } else {
                    // -902 differs from the other failure codes only in the toast string; tracking
                    // and logging are the same.
                    if (result.code == -902) {
                        EventTracker.trackEvent(context,"comment_praise_failed");
                        FunctionLogSync.recordEventForId(resId,comment.position,comment.positionIndex,20, 2);
                        ToastUtils.showShortToast(R.string.comment_like_failed_network);
                    } else {
                        EventTracker.trackEvent(context,"comment_praise_failed");
                        FunctionLogSync.recordEventForId(resId,comment.position,comment.positionIndex,20, 2);
                        ToastUtils.showShortToast(R.string.comment_like_failed);
                    }
                }
            }
        });
    }
}

/*
 * Builds a comment editor as a PopupWindow anchored at the bottom of an activity, with the same
 * submit, login and result flow as the dialog version. All views and listeners are created once in
 * the constructor, so the setters and show can be called any time after construction. The held
 * activity decides which analytics keys are recorded and is used for login and for showing the
 * popup. On a successful request the edit text is cleared directly, because the same view is
 * reused on the next show.
 */
package com.belrito.market.ui.comments;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.hwangjr.rxbus.RxBus;
import com.belrito.commonlib.ui.EditTextWithBackListener;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.commonlib.util.ToastUtils;
import com.belrito.market.R;
import com.belrito.market.bean.AddCommentParams;
import com.belrito.market.bean.Comment;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.business.FunctionLogSync;
import com.belrito.market.business.UserManager;
import com.belrito.market.event.CommentEvent;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;
import com.belrito.market.ui.app.AppDetailActivity;
import com.belrito.market.ui.news.NewsDetailActivity;
import com.belrito.market.ui.news.NewsWebActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The instance holds its activity and popup view for its whole lifetime, so one object can be
 * shown repeatedly for the same item.
 */
public class CommentEditorPopup {
    private long itemId;
    private int itemType;
    private int statPage = 0;
    private int statSlot = 1;
    private int statModule;
    /**
     * Used as the reply id only when replyId is not positive; set through setTargetIds.
     */
    private long fallbackId;
    private long targetId;
    private long replyId;
    private String replyName;
    private FragmentActivity activity;

    private PopupWindow mPopupWindow;
    private View submitView;
    private EditTextWithBackListener sayBox;

    public CommentEditorPopup(final FragmentActivity activity, long itemId, int itemType) {

        this.activity = activity;
        this.itemId = itemId;
        this.itemType = itemType;
        View view = LayoutInflater.from(activity).inflate(R.layout.comment_editor_popup, null);
        // The last argument makes the window focusable so the edit box can receive the keyboard;
        // setFocusable below repeats the same setting.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setFocusable(true);
        // A fully transparent background drawable, so only the layout's own background is visible.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE); // 表示软键盘的可见性，指定了SOFT_INPUT_ADJUST_RESIZE这个值，当popupwindow中有输入框时会调整整个popupwindow的大小露出输入框。

        submitView = view.findViewById(R.id.tv_submit);
        sayBox = (EditTextWithBackListener) view.findViewById(R.id.et_say);
        sayBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike the dialog, the length is not trimmed, so any character, including a
                // space, enables submit.
                if (s.length() > 0) {
                    submitView.setEnabled(true);
                } else {
                    submitView.setEnabled(false);
                }
            }
        });
        // A back press inside the edit box closes the popup rather than only hiding the keyboard.
        sayBox.setFilter(new EditTextWithBackListener.BackPressListener() {
            @Override
            public void onBackPressed() {
                mPopupWindow.dismiss();
            }
        });
        submitView.setEnabled(false);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw text is sent as it is, with leading and trailing spaces kept.
                final String comment = sayBox.getText().toString();
                if (!TextUtils.isEmpty(comment)) {

                    mPopupWindow.dismiss();
                    // Picks the analytics key by activity type; both news activities share one
                    // key, and other activities record nothing.
                    if (activity instanceof NewsDetailActivity || activity instanceof NewsWebActivity){
                        EventTracker.trackEvent(activity,"news_detail_punish_comment");
                    } else if (activity instanceof AppDetailActivity) {
                        EventTracker.trackEvent(activity,"app_detail_punish_comment");
                    } else if (activity instanceof CommentsDetailActivity) {
                        EventTracker.trackEvent(activity,"comment_detail_punish_comment");
                    }else if (activity instanceof CommentsListActivity) {
                        EventTracker.trackEvent(activity,"comment_list_punish_comment");
                    }
                    // Reply id selection: replyId 7 with fallbackId 42 sends 7, while replyId 0
                    // sends 42.
                    final AddCommentParams params = new AddCommentParams(itemId, itemType, replyId > 0 ? replyId : fallbackId,
                            targetId, replyId, replyName, comment);
                    // If not logged in, params are kept in the login callback and sent only after
                    // login succeeds; a failed login counts as a failed comment.
                    if (UserManager.getInstance().isLogin()) {
                        submitComment(params);
                    } else {
                        if (activity instanceof NewsDetailActivity || activity instanceof NewsWebActivity){
                            EventTracker.trackEvent(activity,"news_detail_punish_not_login");
                        } else if (activity instanceof AppDetailActivity) {
                            EventTracker.trackEvent(activity,"app_detail_punish_not_login");
                        } else if (activity instanceof CommentsDetailActivity) {
                            EventTracker.trackEvent(activity,"comment_detail_punish_not_login");
                        }else if (activity instanceof CommentsListActivity) {
                            EventTracker.trackEvent(activity,"comment_list_punish_not_login");
                        }
                        UserManager.getInstance().startLogin(activity, new UserManager.LoginResultCallback() {
                            @Override
                            public void onSuccess() {
                                submitComment(params);
                            }

                            @Override
                            public void onFailed(int errorCode) {
                                reportResult(false);
                            }
                        });

                    }
                }

            }
        });

    }

    /**
     * Maps success or failure to an analytics key by the held activity's type; comment detail
     * screens record reply keys.
     */
    private void reportResult(boolean success){
        if (success){
            if (activity instanceof NewsDetailActivity || activity instanceof NewsWebActivity){
                EventTracker.trackEvent(activity,"news_detail_punish_comment_success");
            } else if (activity instanceof AppDetailActivity) {
                EventTracker.trackEvent(activity,"app_detail_punish_comment_success");
            } else if (activity instanceof CommentsDetailActivity) {
                EventTracker.trackEvent(activity,"comment_detail_reply_success");
            }else if (activity instanceof CommentsListActivity) {
                EventTracker.trackEvent(activity,"comment_list_punish_comment_success");
            }
        } else {
            if (activity instanceof NewsDetailActivity || activity instanceof NewsWebActivity){
                EventTracker.trackEvent(activity,"news_detail_punish_comment_failed");
            } else if (activity instanceof AppDetailActivity) {
                EventTracker.trackEvent(activity,"app_detail_punish_comment_failed");
            } else if (activity instanceof CommentsDetailActivity) {
                EventTracker.trackEvent(activity,"comment_detail_reply_failed");
            }else if (activity instanceof CommentsListActivity) {
                EventTracker.trackEvent(activity,"comment_list_punish_comment_failed");
            }
        }

    }
    /**
     * Sends the comment through the API, with the main-thread scheduler passed to the transformer,
     * and handles the response in handleResult.
     */
    private void submitComment(final AddCommentParams params) {
        NetUtils.getApiService().addComment(params)
                .compose(new RequestResultTransformer<Comment>(0, AndroidSchedulers.mainThread()))
                .subscribe(new Action1<RequestResult<Comment>>() {
                    @Override
                    public void call(RequestResult<Comment> commentItemResult) {
                        handleResult(commentItemResult);
                    }

                    public void handleResult(RequestResult<Comment> commentItemResult) {
                        // Success requires code 0 and a non-null result; otherwise the failure
                        // stat, analytics key and toast are used.
                        if (commentItemResult.code == 0 && commentItemResult.result != null) {
                            // Cleared right away because the popup view is kept and reused on the
                            // next show.
                            sayBox.setText("");
                            ToastUtils.showShortToastRes(R.string.add_comment_success);
                            Comment comment = commentItemResult.result;
                            // Tells subscribers about the new comment together with the item id it
                            // belongs to.
                            RxBus.get().post(new CommentEvent(comment,itemId));
                            // Records the stat with 1 on success; the failure branch passes 2 with
                            // the same other values.
                            FunctionLogSync.recordEventForId(itemId,statPage,statSlot,statModule,1);
                            reportResult(true);
                        } else {
                            reportResult(false);
                            FunctionLogSync.recordEventForId(itemId,statPage,statSlot,statModule,2);
                            // -902 picks the network error toast; all other failures get the
                            // generic failure toast.
                            if (commentItemResult.code == -902) {
                                ToastUtils.showShortToastRes(R.string.network_error);
                            } else {
                                ToastUtils.showShortToastRes(R.string.add_comment_failed);
                            }
                        }
                    }
                });
    }

    public void setStatInfo(int pageID,int slotID,int moudleID){
        statPage = pageID;
        statSlot = slotID;
        statModule = moudleID;
    }

    /**
     * The first argument is passed through as targetId; the second is the fallback reply id used
     * when no reply user is set.
     */
    public void setTargetIds(long targetId, long fallbackId) {
        this.targetId = targetId;
        this.fallbackId = fallbackId;
    }

    /**
     * Sets the hint at once, which is possible because the edit box already exists from the
     * constructor; a reply hint needs both a non-zero uid and a non-empty nickname.
     */
    public void setReplyTo(long uid, String nickname) {
        this.replyId = uid;
        replyName = nickname;
        if (replyId != 0 && !TextUtils.isEmpty(replyName)) {
            sayBox.setHint(activity.getString(R.string.reply_hint, replyName));
        } else {
            sayBox.setHint(R.string.say_box_hint);
        }

    }

    public void show() {
        // Posting to the decor view defers showAtLocation until that view's message queue runs, so
        // show can be called early in the activity's setup.
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                mPopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        });

    }

}

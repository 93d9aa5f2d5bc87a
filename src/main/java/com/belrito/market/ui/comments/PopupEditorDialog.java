/*
 * Shows a bottom-anchored comment editor as a dialog fragment and submits the typed text as a new
 * comment or reply. Callers configure the item, reply target, reply user and stat info through the
 * setters and then call showDialog. Tapping submit closes the dialog, records an analytics event
 * chosen by the host activity's type, and either sends the request or starts login and sends it
 * after login succeeds. A successful response posts a CommentEvent, logs the stat and sets a flag
 * so the editor text is cleared the next time the dialog resumes.
 */
package com.belrito.market.ui.comments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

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

public class PopupEditorDialog extends DialogFragment {
    /**
     * Identifies the item being commented on; itemId is also sent with the CommentEvent and the
     * stat log so listeners and logs refer to the same item.
     */
    private long itemId;
    private int itemType;
    /**
     * Stat fields start at page 0, position 1 and module 0 unless setStatInfo is called, and are
     * passed as they are to FunctionLogSync on every result.
     */
    private int statPage = 0;
    private int statPosition = 1;
    private int statModule;
    /**
     * Sent as the reply id only when replyToId is not positive, so it acts as the fallback when no
     * specific user is being replied to.
     */
    private long replyTargetId;
    private long targetId;
    private long replyToId;
    private String replyToName;

    /**
     * Set from the network callback after the dialog has already been dismissed; onResume consumes
     * it so the stale text is gone when the dialog is shown again.
     */
    private boolean pendingTextClear = false;
    private View rootView;
    private Unbinder unbinder;
    @BindView(R.id.et_say)
    EditTextWithBackListener mSayBox;
    @BindView(R.id.tv_submit)
    TextView mSubmit;

    /**
     * The style is set in the constructor so it is already in place when onCreateDialog reads
     * getTheme().
     */
    public PopupEditorDialog() {
        setStyle(STYLE_NORMAL, R.style.EditorPopupDialog);
    }

    public void setItem(long itemId, int itemType) {
        this.itemId = itemId;
        this.itemType = itemType;
    }

    public void setStatInfo(int pageID, int position, int moudleID) {
        statPage = pageID;
        statPosition = position;
        statModule = moudleID;
    }

    /**
     * Note the parameter order: the first argument is stored as targetId and the second as the
     * fallback replyTargetId.
     */
    public void setReplyTarget(long targetId, long replyTargetId) {
        this.replyTargetId = replyTargetId;
        this.targetId = targetId;
    }

    /**
     * May be called before the view exists; updateHint skips in that case and onActivityCreated
     * applies the stored values later.
     */
    public void setReplyTo(long uid, String nickname) {
        replyToId = uid;
        replyToName = nickname;
        updateHint();
    }

    private void updateHint() {
        if (mSayBox != null && getActivity() != null) {
            // A reply hint needs both a non-zero uid and a non-empty nickname; for example uid 5
            // with an empty name still shows the generic hint.
            if (replyToId == 0 || TextUtils.isEmpty(replyToName)) {
                mSayBox.setHint(R.string.say_box_hint);
            } else {
                mSayBox.setHint(getActivity().getString(R.string.reply_hint, replyToName));
            }
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The anonymous Dialog overrides onTouchEvent so a touch outside the window, reported as
        // ACTION_OUTSIDE because of the flags set below, dismisses the fragment instead of being
        // ignored.
        Dialog dialog = new Dialog(getActivity(), getTheme()) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    PopupEditorDialog.this.dismiss();
                    return true;
                }
                return super.onTouchEvent(event);
            }
        };
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // The window spans the full width at the bottom and is only as tall as its content, so it
        // sits above the keyboard like an input bar.
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // NOT_TOUCH_MODAL lets touches outside the dialog reach the activity behind it, and
        // WATCH_OUTSIDE_TOUCH still delivers an ACTION_OUTSIDE event to the dialog so it can close
        // itself.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        // ADJUST_RESIZE shrinks the window to stay above the keyboard, and ALWAYS_VISIBLE opens
        // the keyboard as soon as the dialog gets focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        window.setAttributes(windowParams);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.comment_editor_popup, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Submit starts disabled; only the text watcher added in onActivityCreated enables it.
        mSubmit.setEnabled(false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the text is reset so the clear happens only once per
        // successful submit.
        if (pendingTextClear) {
            pendingTextClear = false;
            mSayBox.setText("");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applies any reply target set before the views were bound.
        updateHint();
        mSayBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means text of only spaces keeps submit disabled; for example "  " has
                // trimmed length 0.
                if (s.toString().trim().length() > 0) {
                    mSubmit.setEnabled(true);
                } else {
                    mSubmit.setEnabled(false);
                }
            }
        });
        // A back press while the edit box has focus closes the whole dialog rather than only
        // hiding the keyboard.
        mSayBox.setFilter(new EditTextWithBackListener.BackPressListener() {
            @Override
            public void onBackPressed() {
                dismiss();
            }
        });

        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read and trimmed before dismiss so the captured comment does not
                // depend on the view after the dialog closes.
                final String comment = mSayBox.getText().toString().trim();
                if (!TextUtils.isEmpty(comment)) {
                    dismiss();
                    final FragmentActivity activity = getActivity();
                    // The host activity's class picks which analytics key is sent; both news
                    // activities share one key, and any other activity records nothing.
                    if (activity instanceof NewsDetailActivity || activity instanceof NewsWebActivity){
                        EventTracker.trackEvent(activity,"news_detail_punish_comment");
                    } else if (activity instanceof AppDetailActivity) {
                        EventTracker.trackEvent(activity,"app_detail_punish_comment");
                    } else if (activity instanceof CommentsDetailActivity) {
                        EventTracker.trackEvent(activity,"comment_detail_punish_comment");
                    }else if (activity instanceof CommentsListActivity) {
                        EventTracker.trackEvent(activity,"comment_list_punish_comment");
                    }
                    // The reply id is replyToId when positive, otherwise replyTargetId: with
                    // replyToId 7 and replyTargetId 42 it sends 7, with replyToId 0 it sends 42.
                    final AddCommentParams params = new AddCommentParams(itemId, itemType, replyToId > 0 ? replyToId : replyTargetId, targetId, replyToId, replyToName, comment);
                    // Logged-in users submit at once; otherwise the same params object is held by
                    // the login callback and submitted only if login succeeds.
                    if (UserManager.getInstance().isLogin()) {
                        submitComment(activity, params);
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
                                submitComment(activity, params);
                            }

                            @Override
                            public void onFailed(int errorCode) {
                                // A failed login is reported as a failed comment, with no network
                                // request made.
                                reportResult(activity,false);
                            }
                        });

                    }
                }
            }
        });
    }
    /**
     * Records a success or failure analytics key chosen by the same activity type checks as the
     * submit handler; comment detail screens use reply keys here.
     */
    private void reportResult(FragmentActivity activity,boolean success){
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
     * Sends the comment and handles the response on the main thread, since the main-thread
     * scheduler is passed to the transformer and the handler shows toasts.
     */
    private void submitComment(final FragmentActivity activity, final AddCommentParams params) {
        NetUtils.getApiService().addComment(params)
                .compose(new RequestResultTransformer<Comment>(0, AndroidSchedulers.mainThread()))
                .subscribe(new Action1<RequestResult<Comment>>() {
                    @Override
                    public void call(RequestResult<Comment> commentItemResult) {
                        handleResult(commentItemResult);
                    }

                    public void handleResult(RequestResult<Comment> commentItemResult) {
                        // Success needs both code 0 and a non-null result; any other combination
                        // goes to the failure branch.
                        if (commentItemResult.code == 0 && commentItemResult.result != null) {
                            // The view is not touched here because the dialog was dismissed before
                            // the request; the clear is deferred to onResume.
                            pendingTextClear = true;
                            ToastUtils.showShortToastRes(R.string.add_comment_success);
                            Comment comment = commentItemResult.result;
                            // Carries the new comment and the item id so subscribers can show the
                            // comment without reloading.
                            RxBus.get().post(new CommentEvent(comment,itemId));
                            // The last argument is 1 on success and 2 on failure, with the same
                            // stat fields in both cases.
                            FunctionLogSync.recordEventForId(itemId,statPage,statPosition,statModule,1);
                            reportResult(activity,true);
                        } else {
                            reportResult(activity,false);
                            FunctionLogSync.recordEventForId(itemId,statPage,statPosition,statModule,2);
                            // Code -902 shows the network error message; every other failure,
                            // including code 0 with a null result, shows the generic failure
                            // message.
                            if (commentItemResult.code == -902) {
                                ToastUtils.showShortToastRes(R.string.network_error);
                            } else {
                                ToastUtils.showShortToastRes(R.string.add_comment_failed);
                            }
                        }
                    }
                });
    }

    public void showDialog(FragmentActivity context) {
        // Skips show when the fragment is already attached, so repeated calls do not add the same
        // instance twice; the class name is used as the tag.
        if (!isAdded()) {
            super.show(context.getSupportFragmentManager(), PopupEditorDialog.class.getName());
        }
    }
}

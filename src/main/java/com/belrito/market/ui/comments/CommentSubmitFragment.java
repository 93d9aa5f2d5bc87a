/*
 * Bottom bar under an app detail, a news detail or a comments list. It shows the comment count, an
 * install or start button, and a say box that opens PopupEditorDialog. onActivityCreated reads a
 * CommentSubmitInfo and the detail bean from the arguments, sets up the dialog and the button,
 * then registers on RxBus; onDestroyView unregisters and unbinds. Comment events adjust the shown
 * count and, for a new top-level comment on an App, open CommentShareActivity. Package events
 * refresh the button, and onMore either finishes a comments list or opens one.
 */
package com.belrito.market.ui.comments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.belrito.commonlib.base.SubscriptionFragment;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.commonlib.util.ViewAnimUtil;
import com.belrito.market.R;
import com.belrito.market.bean.App;
import com.belrito.market.bean.News;
import com.belrito.market.data.DeviceInfo;
import com.belrito.market.event.CommentEvent;
import com.belrito.market.event.PackageEvent;
import com.belrito.market.util.Navigator;

import java.io.Serializable;

public class CommentSubmitFragment extends SubscriptionFragment {
    @BindView(R.id.ll_comment_say_box)
    LinearLayout mSayBoxLayout;
    @BindView(R.id.tv_install)
    TextView mInstall;
    @BindView(R.id.fl_comments_more)
    FrameLayout mMore;
    @BindView(R.id.tv_comments_number)
    TextView mCommentsNumber;
    private CommentSubmitInfo submitInfo;
    private PopupEditorDialog editorDialog;
    private Unbinder unbinder;
    private Serializable detailBean;

    public static final String COMMENT_SUBMIT_INFO_KEY = "comment_submit_info";

    /**
     * Parcelable holding the comment target and install data. The parcel order (targetId,
     * targetType, packageName, commentCount, installUrl) must be the same in the Parcel
     * constructor and in writeToParcel.
     */
    public static class CommentSubmitInfo implements Parcelable {

        public long targetId;
        public int targetType;
        public String packageName;
        public int commentCount;
        public String installUrl;

        public CommentSubmitInfo(long targetId, int targetType, String packageName, String installUrl, int commentCount) {
            this.targetId = targetId;
            this.targetType = targetType;
            this.packageName = packageName;
            this.commentCount = commentCount;
            this.installUrl = installUrl;
        }

        /**
         * Leaves packageName and installUrl null, which makes updateInstallButton hide the install
         * button.
         */
        public CommentSubmitInfo(long targetId, int targetType, int commentCount) {
            this.targetId = targetId;
            this.targetType = targetType;
            this.commentCount = commentCount;
        }

        protected CommentSubmitInfo(Parcel in) {
            targetId = in.readLong();
            targetType = in.readInt();
            packageName = in.readString();
            commentCount = in.readInt();
            installUrl = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(targetId);
            dest.writeInt(targetType);
            dest.writeString(packageName);
            dest.writeInt(commentCount);
            dest.writeString(installUrl);
        }

        public static final Parcelable.Creator<CommentSubmitInfo> CREATOR = new Parcelable.Creator<CommentSubmitInfo>() {
            public CommentSubmitInfo readInfo(Parcel in) {
                return new CommentSubmitInfo(in);
            }

            @Override
            public CommentSubmitInfo createFromParcel(Parcel source) {
                return readInfo(source);
            }

            public CommentSubmitInfo[] newInfoArray(int size) {
                return new CommentSubmitInfo[size];
            }

            @Override
            public CommentSubmitInfo[] newArray(int size) {
                return newInfoArray(size);
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_comment_submitor, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Counts above 999 are capped in the display: 999 shows as 999, and 1000 shows as 999+.
     */
    public void setCommentCount(int count) {
        if (count <= 999) {
            mCommentsNumber.setText(String.valueOf(count));
        } else {
            mCommentsNumber.setText("999+");
        }
    }

    /**
     * Chooses one of three states: hidden when there is no package name or the host is a comments
     * list; Start when DeviceInfo.installedPackages contains the package; otherwise Install. It
     * runs again on package events, so the label follows installs and removals.
     */
    private void updateInstallButton() {
        if (TextUtils.isEmpty(submitInfo.packageName) || getActivity() instanceof CommentsListActivity) {
            mInstall.setVisibility(View.GONE);
        } else {
            if (DeviceInfo.installedPackages.containsKey(submitInfo.packageName)) {
                mInstall.setText(R.string.start);
                // Each branch replaces the click listener, so only the action for the current
                // state runs.
                mInstall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.trackEvent(getActivity(), "app_detail_start_game");
                        Navigator.openDownloadLink(getActivity(), submitInfo.installUrl);
                    }
                });
            } else {
                mInstall.setText(R.string.install);
                mInstall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.recordDownload(getActivity(), submitInfo.installUrl);
                    }
                });
            }
        }
    }

    public void showEditor(long replyId, String replyTo) {
        // Reply mode: the dialog is given the comment id and name being answered before it is
        // shown.
        editorDialog.setReplyTo(replyId, replyTo);
        editorDialog.showDialog(getActivity());
    }

    @OnClick(R.id.tv_say_box)
    public void onSayBoxClick() {
        // Passing 0 and null returns the dialog to a top-level comment, so a previous reply target
        // does not carry over.
        editorDialog.setReplyTo(0L, null);
        editorDialog.showDialog(getActivity());
    }

    @OnClick(R.id.fl_comments_more)
    public void onMore() {
        // Inside the comments list the button acts as back, since the list is already open.
        if (getActivity() instanceof CommentsListActivity) {
            getActivity().finish();
        } else if (detailBean instanceof App) {
            EventTracker.trackEvent(getActivity(), "app_detail_click_comments");
            Navigator.openAppComments(getActivity(), (App) detailBean);
        } else if (detailBean instanceof News) {
            EventTracker.trackEvent(getActivity(), "news_detail_click_comments");
            Navigator.openNewsComments(getActivity(), (News) detailBean);
        }
    }

    @Subscribe
    public void onComment(CommentEvent event) {
        // Counts only top-level comments (parentId 0) whose event position equals targetId. A
        // refresh subtracts one and anything else adds one; for example, 5 becomes 6 after a new
        // comment. A negative count means the counter was never shown, and it stays unchanged.
        if (submitInfo.commentCount >= 0 && event.targetId == submitInfo.targetId && event.comment.parentId == 0L) {
            if (event.deleted) {
                submitInfo.commentCount--;
            } else {
                submitInfo.commentCount++;
            }
            setCommentCount(submitInfo.commentCount);
        }

        // Only new top-level comments on this App, posted while this bar is in the foreground, open
        // the share screen, with the two extras CommentShareActivity requires.
        if (detailBean != null && detailBean instanceof App && !event.deleted && event.comment != null && event.comment.parentId <= 0L
                && event.targetId == submitInfo.targetId && isResumed()) {
            Intent shareIntent = new Intent(getActivity(), CommentShareActivity.class);
            shareIntent.putExtra("DETAIL_BEAN", detailBean);
            shareIntent.putExtra("DETAIL_BEAN_SECOND", event.comment);
            getActivity().startActivity(shareIntent);
        }
    }

    @Subscribe
    public void onPackageEvent(PackageEvent packageEvent) {
        // Events for other packages are ignored.
        if (!TextUtils.isEmpty(submitInfo.packageName) && submitInfo.packageName.equals(packageEvent.packageName)) {
            updateInstallButton();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // submitInfo, detailBean and editorDialog are set only here, and only when arguments
        // exist.
        if (getArguments() != null) {
            submitInfo = getArguments().getParcelable(COMMENT_SUBMIT_INFO_KEY);
            detailBean = getArguments().getSerializable("DETAIL_BEAN");
            editorDialog = new PopupEditorDialog();
            editorDialog.setItem(submitInfo.targetId, submitInfo.targetType);

            if (detailBean instanceof App) {
                // The stat values are passed to the dialog unchanged; the App and News cases
                // differ only in the first one.
                editorDialog.setStatInfo(40011101, 1, 6);
            } else if (detailBean instanceof News) {
                editorDialog.setStatInfo(40021101, 1, 6);
            }

            // A negative count leaves the counter text as the layout defines it.
            if (submitInfo.commentCount >= 0) {
                setCommentCount(submitInfo.commentCount);
            }

            updateInstallButton();
        }

        if (getActivity() instanceof CommentsListActivity) {
            mMore.setVisibility(View.GONE);
        } else {
            // Otherwise the touch area of the more button is widened within its parent.
            ViewAnimUtil.expandTouchArea((View) mMore.getParent(), mMore, 10, 0);
        }

        // Registered last, so bus events arrive only after submitInfo, the dialog and the views
        // are ready.
        RxBus.get().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering matches the registration in onActivityCreated, so no event reaches views
        // that unbind is about to release.
        RxBus.get().unregister(this);
        unbinder.unbind();
    }
}

package com.belrito.market.bean;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.hwangjr.rxbus.RxBus;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.belrito.commonlib.ui.ProgressDialog;
import com.belrito.commonlib.util.PrefUtils;
import com.belrito.commonlib.util.TaskRunner;
import com.belrito.market.R;
import com.belrito.market.business.MissionHelper;
import com.belrito.market.business.UserManager;
import com.belrito.market.event.MissionListEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One task of an offer as the server sends it. MissionHelper.toTypedMissions wraps each one in the
 * subclass for its taskType, which draws the task row and sends its actions; this base draws a
 * plain row and only receives and rewards.
 */
public class MissionAbstract implements Serializable {

    private static final long serialVersionUID = 1L;

    public int taskId;
    public int offerId;
    public int taskType;
    /**
     * 0 new, 1 running, 2 reward ready, 3 expired, 4 failed, 8 ended, 16 rewarded; the 10x codes
     * are local retry states (see MissionHelper.STATUS_*).
     */
    public int taskStatus;
    public String name;
    public long credits;
    public double totalCredits;
    /**
     * How many completions the task allows and how many are already credited.
     */
    public int quantity;
    public int finishNum;
    /**
     * Completions reported with the next CompleteSuccess.
     */
    public int completeNum;
    /**
     * End of the task in milliseconds.
     */
    public long endTime;
    public int position;
    public int positionIndex;
    /**
     * Share tasks: what is shared, and through which channel (2 Twitter, otherwise Facebook).
     */
    @SerializedName("shareContent")
    public ShareContent mShareContent;
    public int shareChannel;

    /**
     * The offer's app, set by the list adapter.
     */
    public App mApp;
    /**
     * The context of the row the task is drawn in, set by the list adapter.
     */
    public transient Context mContext;

    public MissionAbstract() {
    }

    /**
     * Copies every field of the parsed task into its typed subclass.
     */
    public MissionAbstract(MissionAbstract abstr) {
        if (abstr != null) {
            taskId = abstr.taskId;
            offerId = abstr.offerId;
            taskType = abstr.taskType;
            taskStatus = abstr.taskStatus;
            name = abstr.name;
            credits = abstr.credits;
            totalCredits = abstr.totalCredits;
            quantity = abstr.quantity;
            finishNum = abstr.finishNum;
            completeNum = abstr.completeNum;
            endTime = abstr.endTime;
            position = abstr.position;
            positionIndex = abstr.positionIndex;
            mShareContent = abstr.mShareContent;
            shareChannel = abstr.shareChannel;
            mApp = abstr.mApp;
            mContext = abstr.mContext;
        }
    }

    /**
     * Identifies the task in stored preference keys.
     */
    public String getKey() {
        return offerId + "_" + taskId;
    }

    public int getMissionStatus() {
        return taskStatus;
    }

    public void setMissionStatus(int status) {
        taskStatus = status;
    }

    /**
     * Brings the status up to date with the device; the base task has nothing to check.
     */
    public void updateMissionState() {
    }

    /**
     * Stops the spin that an earlier bind of this reused row left on its icon, and straightens the
     * icon.
     */
    protected static void stopIconSpin(ImageView icon) {
        Object spin = icon.getTag(R.id.mission_item_icon);
        if (spin instanceof ObjectAnimator) {
            ((ObjectAnimator) spin).cancel();
            icon.setTag(R.id.mission_item_icon, null);
        }
        ViewHelper.setRotation(icon, 0f);
    }

    /**
     * Cancels the countdown that an earlier bind of this reused row left on its center tip.
     */
    protected static void stopCountdown(View centerTip) {
        Object timer = centerTip.getTag(R.id.mission_item_center_tip);
        if (timer instanceof CountDownTimer) {
            ((CountDownTimer) timer).cancel();
            centerTip.setTag(R.id.mission_item_center_tip, null);
        }
    }

    /**
     * Draws the task's icon and action on its row (mission_detail_item ids).
     */
    public void updateMissionUI(ViewGroup parent) {
        if (parent == null) return;
        parent.setTag(R.id.mission_item_icon, this);
        ImageView icon = parent.findViewById(R.id.mission_item_icon);
        TextView action = parent.findViewById(R.id.mission_item_action_submit);
        View complete = parent.findViewById(R.id.mission_item_action_complete);
        View failed = parent.findViewById(R.id.mission_item_action_fail);
        if (icon != null) {
            stopIconSpin(icon);
            icon.setImageResource(MissionHelper.getInstance().getMissionIcon(taskType));
        }
        if (action == null || complete == null || failed == null) return;
        int status = getMissionStatus();
        action.setVisibility(status == 0 || status == 2 || status == 102 ? View.VISIBLE : View.GONE);
        if (status == 2) {
            action.setText(R.string.mission_status_tip_reward);
            action.setBackgroundResource(R.drawable.orange_border_bg_selector);
        } else {
            action.setText(status == 102 ? R.string.retry : R.string.start);
            action.setBackgroundResource(R.drawable.blue_border_bg_selector);
        }
        complete.setVisibility(status == 16 ? View.VISIBLE : View.GONE);
        failed.setVisibility(status == 3 || status == 4 || status == 8 ? View.VISIBLE : View.GONE);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoFinishMission();
            }
        });
    }

    /**
     * The checks every task makes before acting on a tap: the user must be logged in and must have
     * accepted the terms of use. Returns true when the subclass may go on.
     */
    public boolean gotoFinishMission() {
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().startLogin(mContext instanceof FragmentActivity ? (FragmentActivity) mContext : null);
            return false;
        }
        if (!PrefUtils.getBoolean("use_terms_confirm", false)) {
            MissionHelper.getInstance().showUseTermsDialog(mContext, new MissionHelper.ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    gotoFinishMission();
                }

                @Override
                public void onFailed(int code) {
                }
            });
            return false;
        }
        return true;
    }

    /**
     * Sends the action with an empty body and broadcasts the returned task list. Always returns
     * false; the outcome arrives through the callback.
     */
    public boolean handleMissionAction(final MissionAction action, HashMap<String, String> map) {
        final ProgressDialog dialog = ProgressDialog.displayProgressDialog(mContext, null, null, false);
        MissionHelper.getInstance().handleMissionAction(action, this, new PostInstallApp(), new MissionHelper.ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                RequestResult result = (RequestResult) data;
                if (dialog != null) dialog.cancel();
                MissionItemListResult listResult = data != null ? (MissionItemListResult) result.result : null;
                if (action == MissionAction.Reward) {
                    List<MissionAbstract> missions = new ArrayList<>();
                    missions.add(MissionAbstract.this);
                    RxBus.get().post(new MissionListEvent(missions, listResult != null ? listResult.share : null, 1));
                }
                if (listResult != null && listResult.tasks != null && listResult.tasks.size() > 0) {
                    RxBus.get().post(new MissionListEvent(MissionHelper.getInstance().toTypedMissions(listResult.tasks)));
                }
            }

            @Override
            public void onFailed(final int errorCode) {
                TaskRunner.postMain(new Runnable() {
                    @Override
                    public void run() {
                        MissionHelper.getInstance().showErrorToast(errorCode);
                    }
                });
                if (dialog != null) dialog.cancel();
            }
        });
        return false;
    }
}

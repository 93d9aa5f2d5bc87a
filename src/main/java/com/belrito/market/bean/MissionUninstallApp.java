/*
 * Moves an app mission through its states for one list row. updateMissionState turns the server
 * status, plus flags and timestamps kept through PrefUtils, into a display state. updateMissionUI
 * draws the row for that state, and gotoFinishMission turns a button tap into a server action
 * through handleMissionAction. The receive and complete error flags (keyed by getKey()) and the
 * time a completion was accepted (keyed by offerId) are read again on every updateMissionState, so
 * retry and waiting states are rebuilt from them. Server callbacks update those values, post
 * MissionListEvent on RxBus and, on failure, redraw the last bound row if it still shows this
 * mission.
 */
package com.belrito.market.bean;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.nineoldandroids.animation.ObjectAnimator;
import com.belrito.commonlib.ui.CustomPopupWindow;
import com.belrito.commonlib.ui.ProgressDialog;
import com.belrito.commonlib.util.DensityUtil;
import com.belrito.commonlib.util.PrefUtils;
import com.belrito.commonlib.util.TaskRunner;
import com.belrito.commonlib.util.ToastUtils;
import com.belrito.commonlib.util.ViewAnimUtil;
import com.belrito.market.R;
import com.belrito.market.business.MissionHelper;
import com.belrito.market.business.UserManager;
import com.belrito.market.data.DeviceInfo;
import com.belrito.market.event.MissionListEvent;
import com.belrito.market.util.Navigator;
import com.belrito.market.util.PackageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MissionUninstallApp extends MissionAbstract {

    /**
     * Last row handed to updateMissionUI. onFailed redraws it only while its tag still points at
     * this mission. Being transient keeps it out of the mission's serialized form.
     */
    private transient ViewGroup mViewGroup;
    /**
     * Most recent tip popup. It is dismissed before each redraw and when the countdown ends, so no
     * popup outlives the state it described.
     */
    private transient CustomPopupWindow popWindow;

    public MissionUninstallApp() {
        super();
    }

    public MissionUninstallApp(MissionAbstract mission) {
        super(mission);
    }

    @Override
    /**
     * 更新任务状态
     */
    public void updateMissionState() {
        // Without a logged-in user the status is left exactly as the server sent it.
        if (!UserManager.getInstance().isLogin()) {
            return;
        }
        // With no app or package identifier there is nothing to check on the device, so the
        // mission is forced to 4, which the UI draws with the fail layout and the fixed fail text.
        if (mApp == null || TextUtils.isEmpty(mApp.identifier)) {
            setMissionStatus(4);
        } else if (getMissionStatus() == 0) {
            // A receive that failed earlier is remembered under mission_receive_error_tag plus the
            // key. While that flag is set, the server's 0 is shown as 102 (retry) until a later
            // successful receive clears it.
            boolean isReceiveAppError = PrefUtils.getBoolean("mission_receive_error_tag"
                    + getKey(), false);
            if (isReceiveAppError) {
                setMissionStatus(102);
            }
        } else if (getMissionStatus() == 1) {
            // Same idea for a failed completion submit: the flag turns 1 into 101 so the user can
            // resubmit.
            boolean isCompleteAppError = PrefUtils.getBoolean("mission_complete_error_tag"
                    + getKey(), false);
            if (isCompleteAppError) {
                setMissionStatus(101);
            } else if (isMissionFail()) {
                handleMissionAction(MissionAction.CompleteFail, null);
            } else {
                // The wait is measured from the moment the last CompleteSuccess was accepted. If
                // nothing was stored, the default 0 makes leftTime negative for any current clock;
                // missionSuccessStep then returns 0, so no submit happens.
                long startTime = PrefUtils.getLong("mission_open_end_time_uninstall" + offerId, 0l);
                long leftTime = MissionHelper.TASK_DAILY_TIME_SPAN_BACKUP
                        - (System.currentTimeMillis() - startTime);
                // Still inside one span: show the 104 waiting state with its countdown.
                if (leftTime > 0) {
                    setMissionStatus(104);
                } else {
                    // The span has elapsed: submit only if at least one whole span has passed
                    // since the stored time.
                    completeNum = missionSuccessStep();
                    if (completeNum > 0) {
                        handleMissionAction(MissionAction.CompleteSuccess, null);
                    }
                }
            }
        }
    }

    @Override
    /**
     * 更新任务展示
     */
    public void updateMissionUI(final ViewGroup view) {
        // With a null view there is no row to draw into, and the state is not touched.
        if (null == view) {
            return;
        }
        // A popup from an earlier drawing of this mission would show stale content, so it is
        // closed first.
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
        // Tagging the row with this mission lets async callbacks check later that the row was not
        // rebound to another mission.
        mViewGroup = view;
        view.setTag(R.id.mission_item_icon, this);

        ImageView iconTitle = (ImageView) view.findViewById(R.id.mission_item_icon);
        // Runs before the icon is replaced. The 1 and 104 branches below leave a rotation animator
        // in the icon's tag under this same id.
        stopIconSpin(iconTitle);
        iconTitle.setImageResource(MissionHelper.getInstance().getMissionIcon(taskType));
        TextView tvAction = (TextView) view.findViewById(R.id.mission_item_action_submit);
        // Resets the button to its default blue, enabled look. Only the 2 branch recolors it, and
        // every branch that shows the button sets its own text.
        tvAction.setBackgroundDrawable(mContext.getResources().getDrawable(
                R.drawable.blue_border_bg_selector));
        tvAction.setEnabled(true);
        final View tipLayout = view.findViewById(R.id.mission_item_action_tip);
        View completeLayout = view.findViewById(R.id.mission_item_action_complete);
        View failLayout = view.findViewById(R.id.mission_item_action_fail);

        //Loading状态view
        final View centerTipLayout = view.findViewById(R.id.mission_item_center_tip);
        // Gets the view that the 104 branch tags with its CountDownTimer. The view then stays
        // hidden until a branch shows it again.
        stopCountdown(centerTipLayout);
        centerTipLayout.setVisibility(View.GONE);

        // One popup content view per drawing, shared by both tip listeners and filled by the
        // status branches below, so the popup text matches the state drawn in this pass.
        final View contentView = LayoutInflater.from(mContext).inflate(R.layout.popwindow_layout,
                null);
        final TextView popTip1 = (TextView) contentView.findViewById(R.id.pop_tip1);
        final TextView popTip2 = (TextView) contentView.findViewById(R.id.pop_tip2);

        //Loading样式点击事件
        centerTipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    popWindow = new CustomPopupWindow.PopWindowBuilder(mContext).setContentView(contentView).setFocusable(true).setOutsideTouchable
                            (true).create();
                    // The offsets lift the popup above the anchor. x moves left by the popup
                    // width, then back right by half the anchor width plus 44dp. y subtracts the
                    // popup height, the anchor height and 2 px; for a 300 px popup and a 40 px
                    // anchor, y = -342.
                    popWindow.showAsDropDown(centerTipLayout, -popWindow.getWidth() + centerTipLayout.getMeasuredWidth() / 2 + DensityUtil.dp2px(mContext, 44f), -(popWindow.getHeight() + centerTipLayout.getMeasuredHeight() + 2));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        //错误样式点击事件
        tipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow = new CustomPopupWindow.PopWindowBuilder(mContext).setContentView(contentView).setFocusable(true).setOutsideTouchable(true).create();
                // Same lift for the error tip, but using the content's measured width and a 49dp x
                // shift, with y lowered by 15dp. For a 300 px popup, a 40 px anchor and 15dp = 30
                // px at density 2, y = -312.
                popWindow.showAsDropDown(tipLayout, -contentView.getMeasuredWidth() + DensityUtil.dp2px(mContext
                        , 49f) + tipLayout.getMeasuredWidth() / 2, -(popWindow.getHeight() + tipLayout
                        .getMeasuredHeight() + 2) + DensityUtil.dp2px(mContext, 15f));
            }
        });

        if (getMissionStatus() == 0) {
            tvAction.setVisibility(View.GONE);
            tipLayout.setVisibility(View.GONE);
            completeLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.GONE);
        } else if (getMissionStatus() == 1) {
            tvAction.setVisibility(View.GONE);
            tipLayout.setVisibility(View.GONE);
            completeLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.GONE);
            // Status 1 swaps in the loading image and spins it without end (a repeat count of -1
            // means infinite), one turn per 1.2 s. The animator is kept in the icon's tag so the
            // next drawing can reach it.
            iconTitle.setImageResource(R.drawable.mission_loading);
            ObjectAnimator animator = null;
            animator = ObjectAnimator.ofFloat(iconTitle, "rotation", new float[]{0, 360f});
            animator.setRepeatCount(-1);
            animator.setDuration(1200);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
            iconTitle.setTag(R.id.mission_item_icon, animator);
        } else if (getMissionStatus() == 2) {
            // Status 2 is the only state with the orange button, labeled with the reward text.
            tvAction.setText(mContext.getString(R.string.mission_status_tip_reward));
            tvAction.setBackgroundDrawable(mContext.getResources().getDrawable(
                    R.drawable.orange_border_bg_selector));
            tvAction.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);
            completeLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.GONE);
        } else if (getMissionStatus() == 16) {
            tvAction.setVisibility(View.GONE);
            tipLayout.setVisibility(View.GONE);
            completeLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
        } else if (getMissionStatus() == 4) {
            tvAction.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
            // Status 4 uses the fixed fail description rather than the per-status message.
            popTip1.setText(mContext.getString(R.string.mission_fail_desc));
            popTip1.setVisibility(View.VISIBLE);
            popTip2.setVisibility(View.GONE);
            completeLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
        } else if (getMissionStatus() == 8
                || getMissionStatus() == 3
                || getMissionStatus() == 4
                || getMissionStatus() == 103) {
            tvAction.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
            // For 8, 3 and 103 the popup text comes from MissionHelper.getStatusMessage.
            popTip1.setText(MissionHelper.getInstance().getStatusMessage(getMissionStatus()));
            popTip1.setVisibility(View.VISIBLE);
            popTip2.setVisibility(View.GONE);
            completeLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
        } else if (getMissionStatus() == 101
                || getMissionStatus() == 102) {
            // 101 and 102 show the button as retry and keep the error tip visible.
            // gotoFinishMission routes 101 to completion and 102 to receive.
            tvAction.setVisibility(View.VISIBLE);
            tvAction.setText(R.string.retry);
            tipLayout.setVisibility(View.VISIBLE);
            popTip1.setText(MissionHelper.getInstance().getStatusMessage(getMissionStatus()));
            popTip1.setVisibility(View.VISIBLE);
            popTip2.setVisibility(View.GONE);
            completeLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.GONE);
        } else if (getMissionStatus() == 104) {
            // The remaining wait is recomputed from the same stored time as in updateMissionState,
            // so the countdown starts from the true time left, not from a full span.
            long startTime = PrefUtils.getLong("mission_open_end_time_uninstall" + offerId, 0l);
            long leftTime = MissionHelper.TASK_DAILY_TIME_SPAN_BACKUP
                    - (System.currentTimeMillis() - startTime);
            // If the span ran out between updateMissionState and this call, the waiting tip is
            // skipped and only the spinner is shown.
            if (leftTime > 0) {
                tvAction.setVisibility(View.GONE);
                tipLayout.setVisibility(View.GONE);
                centerTipLayout.setVisibility(View.VISIBLE);
                popTip1.setText(mContext.getString(R.string.mission_start_reset_time));
                popTip1.setVisibility(View.VISIBLE);
                popTip2.setVisibility(View.VISIBLE);

                //倒计时计时器
                CountDownTimer timer = new CountDownTimer((leftTime), 1000) {
                    @Override
                    public void onTick(long l) {
                        popTip2.setText(PackageUtils.formatDuration(l));
                    }

                    @Override
                    public void onFinish() {
                        // On expiry the tip and popup are hidden and the status goes back to 1.
                        // This callback does not redraw the row itself.
                        centerTipLayout.setVisibility(View.GONE);
                        contentView.setVisibility(View.GONE);
                        if (popWindow != null) {
                            popWindow.dismiss();
                        }
                        setMissionStatus(1);
                    }
                };
                completeLayout.setVisibility(View.GONE);
                failLayout.setVisibility(View.GONE);
                timer.start();
                // Stored on the view so the next updateMissionUI can hand it to stopCountdown.
                centerTipLayout.setTag(R.id.mission_item_center_tip, timer);

                ViewAnimUtil.expandTouchArea(view, centerTipLayout, 10);
            } else {
                tvAction.setVisibility(View.GONE);
                tipLayout.setVisibility(View.GONE);
                completeLayout.setVisibility(View.GONE);
                failLayout.setVisibility(View.GONE);
            }
            // The spinner runs in 104 whether or not the countdown was shown.
            iconTitle.setImageResource(R.drawable.mission_loading);
            ObjectAnimator animator = null;
            animator = ObjectAnimator.ofFloat(iconTitle, "rotation", new float[]{0, 360f});
            animator.setRepeatCount(-1);
            animator.setDuration(1200);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
            iconTitle.setTag(R.id.mission_item_icon, animator);
        } else {
            tvAction.setVisibility(View.GONE);
            tipLayout.setVisibility(View.GONE);
            completeLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.GONE);
        }

        // One listener serves every state. gotoFinishMission decides what a tap means from the
        // status at tap time, not at draw time.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoFinishMission();
            }
        };

        tvAction.setOnClickListener(onClickListener);
    }

    /**
     * 提交任务动作并处理结果
     */
    @Override
    public boolean handleMissionAction(MissionAction missionAction, HashMap<String, String>
            makeUpInfo) {
        // Sends the action to MissionHelper with a body from getPostApp and returns false at once;
        // results arrive only through the callback. A progress dialog is shown first and cancelled
        // in both outcomes.
        final MissionAction action = missionAction;
        ProgressDialog dialog = ProgressDialog.displayProgressDialog(mContext, null, null, false);
        MissionHelper.getInstance().handleMissionAction(missionAction,
                MissionUninstallApp.this, getPostApp(missionAction), new MissionHelper.ResultCallback() {
                    @Override
                    public void onSuccess(final Object resultObj) {
                        RequestResult RequestResult = (com.belrito.market.bean.RequestResult) resultObj;
                        if (dialog != null) {
                            dialog.cancel();
                        }
                        if (action == MissionAction.Receive) {
                            // A successful receive records the app's download URL and clears the
                            // receive error flag, so updateMissionState stops mapping 0 to 102.
                            Navigator.recordDownload(mContext, mApp.downloadUrl);
                            PrefUtils.putBoolean("mission_receive_error_tag"
                                    + getKey(), false);
                        } else if (action == MissionAction.CompleteSuccess) {
                            // This time starts the waiting span. updateMissionState and
                            // updateMissionUI count down from it, and missionSuccessStep counts
                            // whole spans since it.
                            PrefUtils.putLong("mission_open_end_time_uninstall"
                                    + MissionUninstallApp.this.offerId, System.currentTimeMillis
                                    ());
                            PrefUtils.putBoolean("mission_complete_error_tag"
                                    + getKey(), false);
                        } else if (action == MissionAction.Reward) {
                            // Reward posts an event holding only this mission, with share data
                            // when the result carries a MissionItemListResult.
                            List<MissionAbstract> missions = new ArrayList<MissionAbstract>();
                            missions.add(MissionUninstallApp.this);
                            MissionShareReward shareReward = null;
                            if (resultObj != null && RequestResult.result != null) {
                                shareReward = ((MissionItemListResult) RequestResult.result).share;
                            }
                            RxBus.get().post(new MissionListEvent(missions, shareReward, 1));
                        }

                        //如果resultObj不为null，刷新任务列表数据
                        if (resultObj != null && RequestResult.result != null
                                && ((MissionItemListResult) RequestResult.result).tasks != null
                                && ((MissionItemListResult) RequestResult.result).tasks.size() >
                                0) {
                            List<MissionAbstract> missions = MissionHelper.getInstance()
                                    .toTypedMissions
                                            (((MissionItemListResult) RequestResult.result).tasks);
                            RxBus.get().post(new MissionListEvent(missions));
                        }
                    }

                    @Override
                    public void onFailed(final int error) {
                        // Status changes, redraws and toasts run on the main thread through
                        // TaskRunner. The dialog is cancelled from the callback's own thread.
                        TaskRunner.postMain(new Runnable() {
                            @Override
                            public void run() {
                                // A failed Reward only shows a toast, and a failed CompleteFail is
                                // ignored entirely.
                                if (action == MissionAction.Reward) {
                                    MissionHelper.getInstance().showErrorToast(error);
                                } else if (action == MissionAction.CompleteFail) {
                                } else {
                                    if (action == MissionAction.CompleteSuccess) {
                                        // These two codes end the handler quietly, with no status
                                        // change, flag, redraw or toast.
                                        if (error == 40013 || error == 40018) {
                                            return;
                                        }
                                        // Setting the flag as well as the status lets
                                        // updateMissionState restore 101 when the server later
                                        // reports 1 again.
                                        setMissionStatus(101);
                                        PrefUtils.putBoolean("mission_complete_error_tag"
                                                + getKey(), true);
                                    } else if (action == MissionAction.Receive) {
                                        PrefUtils.putBoolean("mission_receive_error_tag"
                                                + getKey(), true);
                                        setMissionStatus(102);
                                    }
                                    // Redraws only if the remembered row still shows this mission;
                                    // a row since rebound to another mission is left alone.
                                    if (mViewGroup != null && mViewGroup.getTag(R.id.mission_item_icon) == MissionUninstallApp.this) {
                                        updateMissionUI(mViewGroup);
                                    }
                                    MissionHelper.getInstance().showErrorToast(error);
                                }
                            }
                        });
                        if (dialog != null) {
                            dialog.cancel();
                        }
                    }
                });
        return false;
    }

    /**
     * Maps a tap to an action by the current status, and only after the parent's check passes.
     * Returns false when that check fails, when mApp is null (after a toast) or when a 101 retry
     * turns out to be a failure. Every other path returns true even if nothing was sent, as for
     * status 1.
     */
    @Override
    public boolean gotoFinishMission() {
        if (super.gotoFinishMission()) {
            if (mApp == null) {
                ToastUtils.showShortToast(R.string.mission_status_tip_data_wrong);
            } else {
                if (getMissionStatus() == 0) {
                    handleMissionAction(MissionAction.Receive, null);
                } else if (getMissionStatus() == 2) {
                    handleMissionAction(MissionAction.Reward, null);
                } else if (getMissionStatus() == 103) {
                    handleMissionAction(MissionAction.CompleteFail, null);
                } else if (getMissionStatus() == 101) {
                    // A 101 retry runs the device check again first, so a mission that has since
                    // failed is reported as a failure instead of resubmitting success.
                    if (isMissionFail()) {
                        handleMissionAction(MissionAction.CompleteFail, null);
                        return false;
                    }
                    // Resubmits success only if whole spans have passed; otherwise a toast says
                    // the mission is not complete.
                    completeNum = missionSuccessStep();
                    if (completeNum > 0) {
                        handleMissionAction(MissionAction.CompleteSuccess, null);
                    } else {
                        ToastUtils.showShortToast(R.string.mission_not_complete);
                    }
                } else if (getMissionStatus() == 102) {
                    handleMissionAction(MissionAction.Receive, null);
                } else if (getMissionStatus() == 1) {

                } else if (getMissionStatus() == 3) {
                    ToastUtils.showShortToast(R.string.mission_status_tip_expired);
                } else if (getMissionStatus() == 8) {
                    ToastUtils.showShortToast(R.string.mission_status_tip_end);
                } else if (getMissionStatus() == 4) {
                    ToastUtils.showShortToast(R.string.mission_status_tip_failed);
                } else if (getMissionStatus() == 16) {
                    ToastUtils.showShortToast(R.string.mission_status_tip_rewarded);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true unless the package is in DeviceInfo.installedPackages with a first-install time
     * at or before the stored mission_app_install_time for this offer. With no stored time the
     * default 0 makes any positive install time a failure. Needs mApp to be non-null.
     */
    private boolean isMissionFail() {
        if (DeviceInfo.installedPackages.containsKey(mApp.identifier)) {
            long startTime = PrefUtils.getLong("mission_app_install_time" + offerId, 0l);
            long installTime = PackageUtils
                    .getFirstInstallTime(mApp.identifier);
            if (installTime <= startTime) {
                return false;
            }
        }
        return true;
    }

    /**
     * Counts whole spans of TASK_DAILY_TIME_SPAN_BACKUP since the stored completion time, capped
     * at quantity - finishNum. Example: 2.5 elapsed spans give 2, and with quantity 3 and
     * finishNum 2 the cap makes it 1. No stored time, or a clock behind it, gives 0.
     */
    private int missionSuccessStep() {
        long startTime = PrefUtils.getLong("mission_open_end_time_uninstall" + offerId, 0l);
        int completeNum = 0;
        if (startTime > 0) {
            Log.e("===", "==startTime==" + startTime);
            long offset = System.currentTimeMillis() - startTime;
            Log.e("===", "==interval==" + offset);
            if (offset > 0) {
                // Dividing as a double and casting back truncates toward zero, so a partial span
                // does not count.
                completeNum = (int) ((double) offset / MissionHelper.TASK_DAILY_TIME_SPAN_BACKUP);
            }
            Log.e("===", "==completeNum==" + completeNum);
            if (completeNum > quantity - finishNum) {
                completeNum = quantity - finishNum;
            }
        }
        return completeNum;
    }

    /**
     * Only the completion actions fill the body; Receive and Reward send a PostInstallApp with all
     * fields left at their defaults. Both completion cases send the identifier, the version name,
     * installFrom 1 and the first-install time in seconds (5,432,109 ms becomes 5432). installType
     * is 1 for success and 2 for failure.
     */
    private PostInstallApp getPostApp(MissionAction missionAction) {
        PostInstallApp app = new PostInstallApp();
        if (missionAction == MissionAction.CompleteSuccess) {
            app.identifier = mApp.identifier;
            app.installTime = PackageUtils
                    .getFirstInstallTime(mApp.identifier) / 1000;
            app.version = PackageUtils.getPackageVersionName(mApp.identifier);
            app.installType = 1;
            app.installFrom = 1;
        } else if (missionAction == MissionAction.CompleteFail) {
            app.identifier = mApp.identifier;
            app.installTime = PackageUtils
                    .getFirstInstallTime(mApp.identifier) / 1000;
            app.version = PackageUtils.getPackageVersionName(mApp.identifier);
            app.installType = 2;
            app.installFrom = 1;
        }
        return app;
    }
}

/*
 * Drives one mission row whose main step opens a download link: it draws the row from the
 * mission's numeric status, sends server actions through MissionHelper, and maps the row's button
 * to the next step. updateMissionUI binds the mission to a possibly recycled ViewGroup and tags
 * that row with this object. The failure callback in handleMissionAction checks that tag before
 * redrawing, so a row since rebound to another mission is left alone. Server results come back as
 * MissionListEvent posts on RxBus, and failed Complete or Receive calls write per-mission error
 * flags in PrefUtils keyed by getKey(). Status 1 runs a CountDownTimer to endTime that moves the
 * mission to status 3.
 */
package com.belrito.market.bean;

import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.belrito.commonlib.ui.CustomPopupWindow;
import com.belrito.commonlib.ui.ProgressDialog;
import com.belrito.commonlib.util.DensityUtil;
import com.belrito.commonlib.util.PrefUtils;
import com.belrito.commonlib.util.TaskRunner;
import com.belrito.commonlib.util.ToastUtils;
import com.belrito.commonlib.util.ViewAnimUtil;
import com.belrito.market.R;
import com.belrito.market.event.MissionListEvent;
import com.belrito.market.business.MissionHelper;
import com.belrito.market.util.Navigator;
import com.belrito.market.util.PackageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MissionRead extends MissionAbstract {
    public MissionRead() {
    }

    public MissionRead(MissionAbstract mission) {
        super(mission);
    }

    /**
     * Row last bound by updateMissionUI, kept so the failure callback can redraw it; transient
     * keeps it out of Java serialization.
     */
    private transient ViewGroup mViewGroup;

    /**
     * Tip popup most recently opened from this row; the next bind dismisses it if it is still
     * showing, and the countdown's finish dismisses it too.
     */
    private transient CustomPopupWindow popWindow;

    /**
     * Rebinds this mission to a row: closes any old popup, tags the row, stops an old countdown,
     * resets the button, then shows only the controls that fit the current status.
     */
    @Override
    public void updateMissionUI(final ViewGroup viewGroup) {
        // A null row leaves nothing to draw, so the call does nothing.
        if (viewGroup == null) {
            return;
        }

        // A popup opened during an earlier bind would otherwise stay on screen over a row that may
        // now show another mission.
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }


        this.mViewGroup = viewGroup;
        // Tags the row with this mission under R.id.mission_item_icon; the failure callback
        // compares this tag by identity before it redraws.
        viewGroup.setTag(R.id.mission_item_icon, this);
        TextView submitButton = (TextView) viewGroup.findViewById(R.id.mission_item_action_submit);
        final View tipView = viewGroup.findViewById(R.id.mission_item_action_tip);
        View success = viewGroup.findViewById(R.id.mission_item_action_complete);
        // The background goes back to blue on every bind because status 2 turns it orange, and a
        // reused row would otherwise keep the orange from another mission.
        submitButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.blue_border_bg_selector));
        View fail = viewGroup.findViewById(R.id.mission_item_action_fail);

        // The popup content is inflated fresh on each bind and filled by the status branches
        // below; each click wraps this same view in a new popup.
        final View contentView = LayoutInflater.from(mContext).inflate(R.layout.popwindow_layout, null);
        final View centerTipView = viewGroup.findViewById(R.id.mission_item_center_tip);
        // A countdown left on the row by an earlier bind is cancelled, so it cannot change the
        // row once it shows another mission.
        stopCountdown(centerTipView);

        // Hidden by default; only the status 1 branch with time left shows it.
        centerTipView.setVisibility(View.GONE);

        final TextView pop_tip1 = (TextView) contentView.findViewById(R.id.pop_tip1);
        final TextView pop_tip2 = (TextView) contentView.findViewById(R.id.pop_tip2);

        tipView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    // The popup is focusable and closes on an outside tap; any exception while
                    // building or showing it is caught, so a failure here only prints a stack
                    // trace.
                    popWindow = new CustomPopupWindow.PopWindowBuilder(mContext)
                            .setContentView(contentView)
                            .setFocusable(true).setOutsideTouchable(true).create();

                    // The x offset moves the popup left by the content width, then right by 49dp
                    // plus half the tip's width; the y offset moves it up by popup height, tip
                    // height and 2px, then down by 15dp. At 2 px per dp, with a 300px-wide,
                    // 120px-high popup and a 40px tip: x = -300 + 98 + 20 = -182 and y = -(120 +
                    // 40 + 2) + 30 = -132.
                    popWindow.showAsDropDown(tipView,
                            -contentView.getMeasuredWidth() + DensityUtil.dp2px(mContext, 49) + tipView.getMeasuredWidth() / 2,
                            -(popWindow.getHeight() + tipView.getMeasuredHeight() + 2) + DensityUtil.dp2px(mContext, 15));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        centerTipView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    popWindow = new CustomPopupWindow.PopWindowBuilder(mContext)
                            .setContentView(contentView)
                            .setFocusable(true).setOutsideTouchable(true).create();

                    // This placement uses the popup's own width, not the content view's, then adds
                    // half the centre tip's width plus 44dp. The y offset lifts it by popup
                    // height, anchor height and 2px, with no dp correction.
                    popWindow.showAsDropDown(centerTipView, -popWindow.getWidth() + centerTipView.getMeasuredWidth() / 2 + DensityUtil.dp2px(mContext, 44),
                            -(popWindow.getHeight() + centerTipView.getMeasuredHeight() + 2));


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        // Status codes as this method draws them: 0 hides every action; 2 shows an orange reward
        // button; 16 shows the complete mark; 4 shows the fail mark with the fixed failure text;
        // 8, 3 and 103 show the fail mark with the helper's message; 101 and 102 show retry with a
        // tip; 1 runs the countdown. Any other code hides all actions.
        if (getMissionStatus() == 0) {
            submitButton.setVisibility(View.GONE);
            tipView.setVisibility(View.GONE);
            success.setVisibility(View.GONE);
            fail.setVisibility(View.GONE);
        } else if (getMissionStatus() == 2) {
            submitButton.setText(mContext.getString(R.string.mission_status_tip_reward));
            submitButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.orange_border_bg_selector));
            submitButton.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.GONE);
            success.setVisibility(View.GONE);
            fail.setVisibility(View.GONE);
        } else if (getMissionStatus() == 16) {
            submitButton.setVisibility(View.GONE);
            tipView.setVisibility(View.GONE);
            success.setVisibility(View.VISIBLE);
            fail.setVisibility(View.GONE);
        } else if (getMissionStatus() == 4) {
            submitButton.setVisibility(View.GONE);
            tipView.setVisibility(View.VISIBLE);

            pop_tip1.setText(mContext.getString(R.string.mission_fail_desc));
            pop_tip1.setVisibility(View.VISIBLE);

            pop_tip2.setVisibility(View.GONE);
            success.setVisibility(View.GONE);
            fail.setVisibility(View.VISIBLE);

        } else if (getMissionStatus() == 8
                || getMissionStatus() == 3
                || getMissionStatus() == 4
                || getMissionStatus() == 103) {
            submitButton.setVisibility(View.GONE);
            tipView.setVisibility(View.VISIBLE);
            // The tip text is looked up in MissionHelper by the current status code.
            pop_tip1.setText(MissionHelper.getInstance().getStatusMessage(getMissionStatus()));
            pop_tip1.setVisibility(View.VISIBLE);
            pop_tip2.setVisibility(View.GONE);
            success.setVisibility(View.GONE);
            fail.setVisibility(View.VISIBLE);
        } else if (getMissionStatus() == 101 || getMissionStatus() == 102) {
            submitButton.setVisibility(View.VISIBLE);
            // Statuses 101 and 102 mark a failed Complete or Receive call; the button reads retry,
            // and gotoFinishMission resends the matching action.
            submitButton.setText(R.string.retry);
            tipView.setVisibility(View.VISIBLE);
            pop_tip1.setText(MissionHelper.getInstance().getStatusMessage(getMissionStatus()));
            pop_tip1.setVisibility(View.VISIBLE);
            pop_tip2.setVisibility(View.GONE);
            success.setVisibility(View.GONE);
            fail.setVisibility(View.GONE);

        } else if (getMissionStatus() == 1) {
            submitButton.setVisibility(View.GONE);
            // endTime is compared with System.currentTimeMillis(), so it is read as epoch
            // milliseconds. For example, 90,000 ms left starts a timer that rewrites pop_tip2
            // about once a second for 90 s.
            long remain = endTime - System.currentTimeMillis();
            if (remain > 0) {
                centerTipView.setVisibility(View.VISIBLE);
                tipView.setVisibility(View.GONE);
                centerTipView.setVisibility(View.VISIBLE);
                pop_tip1.setText(mContext.getString(R.string.mission_end_time));//剩余时长
                pop_tip1.setVisibility(View.VISIBLE);
                pop_tip2.setVisibility(View.VISIBLE);
                // The timer only touches views captured here, so it keeps updating pop_tip2 even
                // while no popup is open.
                CountDownTimer timer = new CountDownTimer(remain, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        pop_tip2.setText(PackageUtils.formatDuration(millisUntilFinished));
                    }

                    @Override
                    public void onFinish() {
                        centerTipView.setVisibility(View.GONE);
                        contentView.setVisibility(View.GONE);
                        if (popWindow != null)
                            popWindow.dismiss();
                        // On expiry the mission becomes status 3, but the row is not redrawn here;
                        // the new state shows on the next updateMissionUI.
                        setMissionStatus(3);
                    }
                }.start();
                // The timer is stored on the centre tip under that view's own id, so it stays
                // reachable from the row after this method returns.
                centerTipView.setTag(R.id.mission_item_center_tip, timer);


                success.setVisibility(View.GONE);
                fail.setVisibility(View.GONE);

                // Passes the row, the centre tip and 10 to ViewAnimUtil so the small centre tip is
                // easier to tap.
                ViewAnimUtil.expandTouchArea(mViewGroup, centerTipView, 10);
            } else {
                // The deadline has already passed, so no action is shown and no timer starts; the
                // status stays 1 until something else changes it.
                tipView.setVisibility(View.GONE);
                success.setVisibility(View.GONE);
                fail.setVisibility(View.GONE);
                centerTipView.setVisibility(View.GONE);

            }
        } else {
            submitButton.setVisibility(View.GONE);
            tipView.setVisibility(View.GONE);
            success.setVisibility(View.GONE);
            fail.setVisibility(View.GONE);
        }

        // The listener is set on every bind, whatever the status, so a tap reads the status at tap
        // time through gotoFinishMission.
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoFinishMission();
            }
        });
    }

    /**
     * Shows a progress dialog and hands the action, this mission and a new PostInstallApp to
     * MissionHelper. The method returns false at once; all results arrive through the callback.
     */
    @Override
    public boolean handleMissionAction(final MissionAction action, HashMap<String, String> extras) {
        completeNum = 1;
        final ProgressDialog dialog = ProgressDialog.displayProgressDialog(mContext, null, null, false);
        MissionHelper.getInstance().handleMissionAction(action, this, getPostApp(action), new MissionHelper.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // The unchecked cast treats the result as a RequestResult. For Reward, a null
                // result still posts the reward event, with a null share.
                RequestResult<MissionItemListResult> re = (RequestResult<MissionItemListResult>) result;

                if (dialog != null) {
                    dialog.cancel();
                }

                if (action == MissionAction.CompleteSuccess) {
                    // Clears the flag that onFailed sets under this mission's key.
                    PrefUtils.putBoolean("mission_complete_error_tag" + getKey(), false);
                } else if (action == MissionAction.Reward) {
                    List<MissionAbstract> missions = new ArrayList<>();
                    missions.add(MissionRead.this);

                    MissionShareReward share = null;
                    if (result != null && re.result != null) {
                        share = ((MissionItemListResult) re.result).share;
                    }
                    // The reward event carries this mission alone, plus the share data from the
                    // result body.
                    RxBus.get().post(new MissionListEvent(missions, share, 1));
                }


                // A task list in the result is converted into typed missions and posted as a
                // separate event, after any reward event. A missing or empty list posts nothing.
                if (result != null && re.result != null && ((MissionItemListResult) re.result).tasks != null && ((MissionItemListResult) re.result).tasks.size() > 0) {

                    List<MissionAbstract> missions = MissionHelper.getInstance().toTypedMissions(((MissionItemListResult) re.result).tasks);
                    RxBus.get().post(new MissionListEvent(missions));
                }
            }

            @Override
            public void onFailed(final int errorCode) {

                // Status changes, redraws and toasts run on the main thread. The dialog is
                // cancelled directly from the callback.
                TaskRunner.postMain(new Runnable() {
                    @Override
                    public void run() {
                        // Reward failures only show the error toast; they change no status and
                        // trigger no redraw.
                        if (action == MissionAction.Reward) {
                            MissionHelper.getInstance().showErrorToast(errorCode);
                            return;
                        } else if (action == MissionAction.CompleteFail) {

                        } else

                        if (action == MissionAction.CompleteSuccess) {
                            // For these two codes the callback ends here: no status change, no
                            // flag, no redraw and no toast.
                            if (errorCode == 40013 || errorCode == 40018) {
                                return;//不用提示信息
                            }
                            // Other Complete failures move the mission to 101 and persist the
                            // complete-error flag under its key.
                            setMissionStatus(101);
                            PrefUtils.putBoolean("mission_complete_error_tag" + getKey(), true);
                        } else if (action == MissionAction.Receive) {
                            PrefUtils.putBoolean("mission_receive_error_tag" + getKey(), true);
                            // A failed Receive records its own flag and moves the mission to 102,
                            // which gotoFinishMission turns back into a Receive.
                            setMissionStatus(102);
                        }


                        // The row is redrawn only if its tag still holds this exact mission; a
                        // reused row that shows another mission keeps its content. CompleteFail
                        // also reaches this point, with its status unchanged.
                        if (mViewGroup != null && mViewGroup.getTag(R.id.mission_item_icon) == MissionRead.this)
                            updateMissionUI(mViewGroup);
                        MissionHelper.getInstance().showErrorToast(errorCode);
                    }
                });

                if (dialog != null) {
                    dialog.cancel();
                }

            }
        });
        // Always false; the outcome is reported only through the callback's status changes and
        // events.
        return false;
    }

    /**
     * Goes on only when the base check passes; a null mApp stops it with a toast and false.
     * Otherwise it maps the status to its next step: 0 and 102 send Receive, 2 Reward, 103
     * CompleteFail, 101 CompleteSuccess, 1 opens the download link, and 3, 8, 4 and 16 only toast.
     * It then returns true, also for statuses that have no step.
     */
    @Override
    public boolean gotoFinishMission() {
        if (super.gotoFinishMission()) {
            if (mApp == null) {
                ToastUtils.showShortToast(R.string.mission_status_tip_data_wrong);
                return false;
            }
            if (getMissionStatus() == 0) {
                handleMissionAction(MissionAction.Receive, null);
            } else if (getMissionStatus() == 2) {
                handleMissionAction(MissionAction.Reward, null);
            } else if (getMissionStatus() == 103) {
                handleMissionAction(MissionAction.CompleteFail, null);
            } else if (getMissionStatus() == 101) {
                handleMissionAction(MissionAction.CompleteSuccess, null);
            } else if (getMissionStatus() == 102) {
                handleMissionAction(MissionAction.Receive, null);
            } else if (getMissionStatus() == 1) {
                // The null check above guarantees mApp is set before its downloadUrl is read.
                Navigator.openDownloadLink(mContext, mApp.downloadUrl);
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
        return false;
    }

    /**
     * Each call builds a new PostInstallApp; the action argument does not change it.
     */
    private PostInstallApp getPostApp(MissionAction action) {
        PostInstallApp app = new PostInstallApp();
        return app;
    }
}

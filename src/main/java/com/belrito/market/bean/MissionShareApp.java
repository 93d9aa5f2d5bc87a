/*
 * Drives one share-type mission row: it restores retry statuses from stored error flags, draws the
 * row from the numeric status, and runs the share flow. A tap goes through gotoFinishMission,
 * which sends Receive for status 0 or 102. A successful Receive launches a Twitter or Facebook
 * share from mShareContent, and a successful share sends CompleteSuccess. Failed Receive or
 * Complete calls set status 102 or 101 and write per-key PrefUtils flags, which updateMissionState
 * reads back while the user is logged in. Each bind tags the row with this mission, so an async
 * failure redraws only a row that still shows it.
 */
package com.belrito.market.bean;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.hwangjr.rxbus.RxBus;
import com.belrito.commonlib.ui.CustomPopupWindow;
import com.belrito.commonlib.ui.ProgressDialog;
import com.belrito.commonlib.util.DensityUtil;
import com.belrito.commonlib.util.PrefUtils;
import com.belrito.commonlib.util.TaskRunner;
import com.belrito.commonlib.util.ToastUtils;
import com.belrito.market.R;
import com.belrito.market.event.MissionListEvent;
import com.belrito.market.business.MissionHelper;
import com.belrito.market.business.ShareBussiness;
import com.belrito.market.business.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MissionShareApp extends MissionAbstract {
    public MissionShareApp() {
    }

    public MissionShareApp(MissionAbstract mission) {
        super(mission);
    }

    /**
     * Last row bound by updateMissionUI, left out of Java serialization; the failure callback
     * redraws it only if its tag still points here.
     */
    private transient ViewGroup mViewGroup;

    /**
     * Popup opened from the tip view; the next bind dismisses it if it is still showing.
     */
    private transient CustomPopupWindow popWindow;

    /**
     * Restores a retry status from the flags written by the failure path, and only for a logged-in
     * user. From status 0, a receive error wins over a complete error (102 before 101); from
     * status 1, only the complete error counts, giving 101. Other statuses stay as they are.
     */
    @Override
    public void updateMissionState() {
        if (UserManager.getInstance().isLogin()) {
            if (this.getMissionStatus() == 0) {
                if (PrefUtils.getBoolean("mission_receive_error_tag" + getKey(), false)) {
                    setMissionStatus(102);
                } else if (PrefUtils.getBoolean("mission_complete_error_tag" + getKey(), false)) {
                    setMissionStatus(101);
                }
            } else if (this.getMissionStatus() == 1) {
                if (PrefUtils.getBoolean("mission_complete_error_tag" + getKey(), false)) {
                    setMissionStatus(101);
                }
            }
        }
    }


    /**
     * Rebinds this mission to a possibly reused row: closes any old popup, tags the row, resets
     * the icon and button, then shows the controls for the status.
     */
    @Override
    public void updateMissionUI(final ViewGroup viewGroup) {
        if (viewGroup == null) {
            return;
        }
        // Closes a popup left from an earlier bind so it cannot describe another mission.
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }

        mViewGroup = viewGroup;
        // Identity tag that the failure callback reads before redrawing. It uses the same id as
        // the icon's animator tag, but sits on a different view.
        viewGroup.setTag(R.id.mission_item_icon, this);

        ImageView iconView = (ImageView) viewGroup.findViewById(R.id.mission_item_icon);
        // stopIconSpin runs before the icon is reset to the type's icon, which also replaces the
        // loading drawable that status 1 sets.
        stopIconSpin(iconView);
        iconView.setImageResource(MissionHelper.getInstance().getMissionIcon(taskType));


        TextView submitButton = (TextView) viewGroup.findViewById(R.id.mission_item_action_submit);
        // Reset to blue on each bind because status 2 turns it orange and rows are reused.
        submitButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.blue_border_bg_selector));
        final View tipView = viewGroup.findViewById(R.id.mission_item_action_tip);
        View success = viewGroup.findViewById(R.id.mission_item_action_complete);
        View fail = viewGroup.findViewById(R.id.mission_item_action_fail);

        // Inflated on each bind; the status branches fill its two text lines, and the tip click
        // wraps it in a new popup.
        final View contentView = LayoutInflater.from(mContext).inflate(R.layout.popwindow_layout, null);
        final TextView pop_tip1 = (TextView) contentView.findViewById(R.id.pop_tip1);
        final TextView pop_tip2 = (TextView) contentView.findViewById(R.id.pop_tip2);

        tipView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Errors while building or showing the popup are caught and printed; the popup is
                // focusable and closes on an outside tap.
                try {
                    popWindow = new CustomPopupWindow.PopWindowBuilder(mContext)
                            .setContentView(contentView)
                            .setFocusable(true).setOutsideTouchable(true).create();

                    // Same placement as the read mission's tip: left by the content width, right
                    // by 49dp and half the tip width, up by popup height, tip height and 2px, then
                    // down by 15dp.
                    popWindow.showAsDropDown(tipView, -contentView.getMeasuredWidth() + DensityUtil.dp2px(mContext, 49) + tipView.getMeasuredWidth() / 2,
                            -(popWindow.getHeight() + tipView.getMeasuredHeight() + 2) + DensityUtil.dp2px(mContext, 15));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Statuses 0 and 1 both show the share button: a tap in status 0 sends Receive, while in
        // status 1 it shares directly.
        if (getMissionStatus() == 0 || getMissionStatus() == 1) {
            submitButton.setText(mContext.getString(R.string.share_label));
            submitButton.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.GONE);
            success.setVisibility(View.GONE);
            fail.setVisibility(View.GONE);

            if (getMissionStatus() == 1) {
                // Status 1 swaps the type icon for a loading drawable.
                iconView.setImageResource(R.drawable.mission_loading);
                // endless linear rotation of the icon while sharing is in progress
                ObjectAnimator rotation = ObjectAnimator.ofFloat(iconView, "rotation", new float[]{0f, 360f});
                rotation.setRepeatCount(-1);
                // One 0 to 360 degree turn every 1200 ms at constant speed.
                rotation.setDuration(1200);
                rotation.setInterpolator(new LinearInterpolator());
                rotation.start();
                // The animator is kept in the icon's tag, so it stays reachable from the view
                // after this bind.
                iconView.setTag(R.id.mission_item_icon, rotation);

            }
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
                || getMissionStatus() == 4) {
            submitButton.setVisibility(View.GONE);
            tipView.setVisibility(View.VISIBLE);
            pop_tip1.setText(MissionHelper.getInstance().getStatusMessage(getMissionStatus()));
            pop_tip1.setVisibility(View.VISIBLE);
            pop_tip2.setVisibility(View.GONE);
            success.setVisibility(View.GONE);
            fail.setVisibility(View.VISIBLE);
        } else if (getMissionStatus() == 101 || getMissionStatus() == 102) {
            submitButton.setVisibility(View.VISIBLE);
            submitButton.setText(R.string.retry);
            tipView.setVisibility(View.VISIBLE);
            pop_tip1.setText(MissionHelper.getInstance().getStatusMessage(getMissionStatus()));
            pop_tip1.setVisibility(View.VISIBLE);
            pop_tip2.setVisibility(View.GONE);
            success.setVisibility(View.GONE);
            fail.setVisibility(View.GONE);

        } else {
            // Any other status hides every action.
            submitButton.setVisibility(View.GONE);
            tipView.setVisibility(View.GONE);
            success.setVisibility(View.GONE);
            fail.setVisibility(View.GONE);
        }

        // Bound on every bind, so the click picks the action from the status at tap time.
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoFinishMission();
            }
        });
    }

    /**
     * Shows a progress dialog, sends the action with this mission and a new PostInstallApp through
     * MissionHelper, and returns false at once. Status changes, flags, the share launch and events
     * all happen in the callback.
     */
    @Override
    public boolean handleMissionAction(final MissionAction action, HashMap<String, String> extras) {
        completeNum = 1;
        final ProgressDialog dialog = ProgressDialog.displayProgressDialog(mContext, null, null, false);

        MissionHelper.getInstance().handleMissionAction(action, this, getPostApp(action), new MissionHelper.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                RequestResult<MissionItemListResult> re = (RequestResult<MissionItemListResult>) result;

                if (dialog != null) {
                    dialog.cancel();
                }
                // A successful Receive starts the share right away when share content exists, and
                // otherwise shows the data-wrong toast. In both cases the receive-error flag is
                // cleared.
                if (action == MissionAction.Receive) {
                    if (mShareContent == null) {
                        ToastUtils.showShortToast(R.string.mission_status_tip_data_wrong);
                    } else {
                        share();
                    }
                    PrefUtils.putBoolean("mission_receive_error_tag" + getKey(), false);
                } else if (action == MissionAction.CompleteSuccess) {
                    // Clearing this flag stops updateMissionState from turning the mission into
                    // 101.
                    PrefUtils.putBoolean("mission_complete_error_tag" + getKey(), false);
                } else if (action == MissionAction.Reward) {
                    List<MissionAbstract> missions = new ArrayList<>();
                    missions.add(MissionShareApp.this);
                    MissionShareReward share = null;
                    if (result != null && re.result != null) {
                        share = ((MissionItemListResult) re.result).share;
                    }
                    // The reward event carries this mission and the share data, which is null when
                    // the result or its body is missing; a null result still posts the event.
                    RxBus.get().post(new MissionListEvent(missions, share, 1));
                }


                // A non-empty task list in the result is converted and posted as its own event,
                // after any reward event.
                if (result != null && re.result != null && ((MissionItemListResult) re.result).tasks != null && ((MissionItemListResult) re.result).tasks.size() > 0) {

                    List<MissionAbstract> missions = MissionHelper.getInstance().toTypedMissions(((MissionItemListResult) re.result).tasks);
                    RxBus.get().post(new MissionListEvent(missions));
                }
            }


            @Override
            public void onFailed(final int errorCode) {

                // Status changes, redraws and toasts run on the main thread; the dialog is
                // cancelled directly from the callback.
                TaskRunner.postMain(new Runnable() {
                    @Override
                    public void run() {
                        // A Reward failure toasts here and then reaches the redraw check; the
                        // toast at the end skips Reward, so only one toast appears.
                        if (action == MissionAction.Reward) {
                            MissionHelper.getInstance().showErrorToast(errorCode);
                        } else if (action == MissionAction.CompleteFail) {

                        } else if (action == MissionAction.CompleteSuccess) {
                            // These two codes end the callback without a message, and status and
                            // flags are left untouched.
                            if (errorCode == 40013 || errorCode == 40018) {
                                return;//不用提示信息
                            }
                            // The stored flag lets updateMissionState restore 101 from status 0 or
                            // 1.
                            setMissionStatus(101);
                            PrefUtils.putBoolean("mission_complete_error_tag" + getKey(), true);
                        } else if (action == MissionAction.Receive) {
                            // The receive flag lets updateMissionState restore 102 from status 0.
                            PrefUtils.putBoolean("mission_receive_error_tag" + getKey(), true);
                            setMissionStatus(102);
                        }

                        // Redraws only when the row still carries this mission's tag, so a reused
                        // row is not overwritten.
                        if (mViewGroup != null && mViewGroup.getTag(R.id.mission_item_icon) == MissionShareApp.this)
                            updateMissionUI(mViewGroup);
                        if (action != MissionAction.Reward)
                            MissionHelper.getInstance().showErrorToast(errorCode);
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
     * Goes on only when the base check passes and mApp is set; a null mApp gives a toast and
     * false. Status 0 and 102 send Receive, 2 Reward, 101 CompleteSuccess, 1 shares again without
     * a server call, and 3, 8, 4 and 16 only toast. Past those checks it returns true for every
     * status, handled or not.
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
            } else if (getMissionStatus() == 101) {
                handleMissionAction(MissionAction.CompleteSuccess, null);
            } else if (getMissionStatus() == 102) {
                handleMissionAction(MissionAction.Receive, null);
            } else if (getMissionStatus() == 1) {
                // Status 1 skips Receive and starts the share directly, behind the same null check
                // used after Receive.
                if (mShareContent == null) {
                    ToastUtils.showShortToast(R.string.mission_status_tip_data_wrong);
                } else {
                    share();
                }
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
     * Builds a new PostInstallApp on each call; the action does not change it.
     */
    private PostInstallApp getPostApp(MissionAction action) {
        PostInstallApp app = new PostInstallApp();
        return app;
    }

    /**
     * Channel 2 shares via Twitter; any other value, 0 included, uses Facebook. Only a successful
     * share sends CompleteSuccess. A failure just toasts and a cancel does nothing, so the status
     * stays the same and the share button can be tapped again.
     */
    private void share() {
        if (shareChannel == 2) {
            ShareBussiness.getInstance().shareViaTwitter(mContext, mShareContent, new ShareBussiness.ShareCallback() {
                @Override
                public void onSuccess() {
                    handleMissionAction(MissionAction.CompleteSuccess, null);
                    ToastUtils.showShortToast(R.string.share_success);
                }

                @Override
                public void onFailed() {
                    ToastUtils.showShortToast(R.string.share_fail);
                }

                @Override
                public void onCancel() {

                }
            });

        } else {
            ShareBussiness.getInstance().shareViaFacebook(mContext, mShareContent, new ShareBussiness.ShareCallback() {
                @Override
                public void onSuccess() {
                    handleMissionAction(MissionAction.CompleteSuccess, null);
                    ToastUtils.showShortToast(R.string.share_success);
                }

                @Override
                public void onFailed() {
                    ToastUtils.showShortToast(R.string.share_fail);
                }

                @Override
                public void onCancel() {

                }
            });

        }

    }

}

/*
 * Runs a mission whose goal is installing one app, driven by a numeric status. updateMissionState
 * looks at stored error flags and DeviceInfo.installedPackages to pick a status or to send a
 * completion action. updateMissionUI draws a list row for that status and keeps the row in
 * mViewGroup so failure callbacks can redraw it. A tap on the row's button goes to
 * gotoFinishMission, which turns the current status into an action or a toast. handleMissionAction
 * shows a progress dialog, sends the payload built by getPostApp through MissionHelper, and then
 * either posts MissionListEvent on RxBus or, on failure, sets status 101 or 102 and stores the
 * matching flag that updateMissionState reads on its next run.
 */
package com.belrito.market.bean;

import android.text.TextUtils;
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
import com.belrito.market.business.UserManager;
import com.belrito.market.data.DeviceInfo;
import com.belrito.market.util.Navigator;
import com.belrito.market.util.PackageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MissionInstallApp extends MissionAbstract {

    /**
     * Row bound most recently by updateMissionUI. Being transient keeps it out of Java
     * serialization. Failure callbacks compare it with the row's tag so they redraw it only while
     * it still shows this mission.
     */
    private transient ViewGroup mViewGroup;
    /**
     * A new popup is built on each tip tap. It is dismissed on rebind so an old popup does not
     * stay over a reused row.
     */
    private transient CustomPopupWindow popWindow;


    public MissionInstallApp() {
        super();
    }

    public MissionInstallApp(MissionAbstract mission) {
        super(mission);
    }

    @Override
    public void updateMissionState(){
        // While logged out the status is left exactly as loaded.
        if (UserManager.getInstance().isLogin()) {
            // Without an app or package identifier the install can't be checked, so the status
            // becomes 4.
            if (mApp != null && !TextUtils.isEmpty(mApp.identifier)) {

                // At status 0 a stored receive error wins over a stored complete error, and both
                // win over the install check. This way a request that failed earlier comes back as
                // 102 or 101 on the next refresh.
                if (getMissionStatus() == 0) {

                    if(PrefUtils.getBoolean("mission_receive_error_tag" + getKey(),false)){
                        setMissionStatus(102);
                        return;
                    } else if(PrefUtils.getBoolean("mission_complete_error_tag" + getKey(),false)){
                        setMissionStatus(101);
                        return;
                    }

                    // A package already on the device at status 0 reports CompleteFail and sets
                    // 100 at once, without waiting for the request's callback.
                    boolean isInstalled = DeviceInfo.installedPackages.containsKey(mApp.identifier);
                    if (isInstalled) {
                        handleMissionAction(MissionAction.CompleteFail, null);
                        setMissionStatus(100);
                    }
                } else if (getMissionStatus() == 1) {

                    // At status 1 only the complete-error flag is checked. An installed package
                    // then sends CompleteSuccess, and this branch sets no status itself.
                    if(PrefUtils.getBoolean("mission_complete_error_tag" + getKey(),false)){
                        setMissionStatus(101);
                        return;
                    }

                    boolean isInstalled = DeviceInfo.installedPackages.containsKey(mApp.identifier);
                    if (isInstalled) {
                        handleMissionAction(MissionAction.CompleteSuccess, null);
                    }
                }
            } else {
                setMissionStatus(4);
            }
        }
    }

    @Override
    public void updateMissionUI(ViewGroup convertView) {

        // A null row is ignored.
        if (null != convertView) {
            if(popWindow != null && popWindow.isShowing())popWindow.dismiss();
            mViewGroup = convertView;
            // Tags the row with this mission so async callbacks can tell whether a reused row
            // still belongs to it.
            convertView.setTag(R.id.mission_item_icon, this);
            ImageView mMissionItemIcon = (ImageView) convertView.findViewById(R.id.mission_item_icon);
            // Runs before the icon image is reset; the spin animator from status 1 is stored on
            // the icon's tag under this same id.
            stopIconSpin(mMissionItemIcon);
            mMissionItemIcon.setImageResource(MissionHelper.getInstance().getMissionIcon(taskType));

            TextView mMissionActionSubmit = (TextView) convertView.findViewById(R.id.mission_item_action_submit);
            // The blue background is set again on every bind because status 2 puts an orange one
            // on the same reused view.
            mMissionActionSubmit.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.blue_border_bg_selector));
            final View mMissionActionTip = convertView.findViewById(R.id.mission_item_action_tip);
            View mMissionActionComplete = convertView.findViewById(R.id.mission_item_action_complete);
            View mMissionActionFail = convertView.findViewById(R.id.mission_item_action_fail);

            // The popup content is inflated once per bind and shared with the tip listener. The
            // status branches below fill tip1 and tip2 before any tap.
            final View contentView = LayoutInflater.from(mContext).inflate(R.layout.popwindow_layout,null);
            final TextView tip1 = (TextView)contentView.findViewById(R.id.pop_tip1);
            final TextView tip2 = (TextView)contentView.findViewById(R.id.pop_tip2);
            mMissionActionTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        popWindow = new CustomPopupWindow.PopWindowBuilder(mContext).setContentView(contentView)
                                .setOutsideTouchable(true).setFocusable(true).create();

                        // x moves left by the content width, then right by 49dp plus half the tip
                        // width; y moves up by the popup height plus the tip height plus 2px, then
                        // down by 15dp. Example: content 300px, 49dp = 147px, tip 60px gives x =
                        // -300 + 147 + 30 = -123.
                        popWindow.showAsDropDown(mMissionActionTip, -contentView.getMeasuredWidth() + DensityUtil.dp2px(mContext, 49.0f) + mMissionActionTip.getMeasuredWidth() / 2,
                                -(popWindow.getHeight() + mMissionActionTip.getMeasuredHeight() + 2) + DensityUtil.dp2px(mContext, 15.0f));
                    } catch (Exception ex) {
                        // Any failure while building or showing the popup is only logged.
                        ex.printStackTrace();
                    }
                }
            });


            // Statuses 0 and 1 both show Install. At tap time gotoFinishMission sends Receive for
            // 0 and reopens the download for 1.
            if (getMissionStatus() == 0 || getMissionStatus() == 1) {
                mMissionActionSubmit.setText(mContext.getString(R.string.install));
                mMissionActionSubmit.setVisibility(View.VISIBLE);
                mMissionActionTip.setVisibility(View.GONE);
                mMissionActionComplete.setVisibility(View.GONE);
                mMissionActionFail.setVisibility(View.GONE);

                // The icon spins a full turn every 1200 ms at constant speed, with no end (repeat
                // count -1).
                if (getMissionStatus() == 1) {//等待完成,开始显示动画
                    mMissionItemIcon.setImageResource(R.drawable.mission_loading);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(mMissionItemIcon, "rotation", 0.0F, 360.0F);
                    animator.setRepeatCount(-1);
                    animator.setDuration(1200L);
                    animator.setInterpolator(new LinearInterpolator());
                    // The animator is kept on the icon's tag so a later bind can stop it.
                    mMissionItemIcon.setTag(R.id.mission_item_icon, animator);
                    animator.start();
                }
            } else if (getMissionStatus() == 16) {
                // Status 16 shows only the completed marker.
                mMissionActionSubmit.setVisibility(View.GONE);
                mMissionActionTip.setVisibility(View.GONE);
                mMissionActionComplete.setVisibility(View.VISIBLE);
                mMissionActionFail.setVisibility(View.GONE);
            } else if (getMissionStatus() == 2) {
                mMissionActionSubmit.setText(mContext.getString(R.string.mission_status_tip_reward));
                mMissionActionSubmit.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.orange_border_bg_selector));
                mMissionActionSubmit.setVisibility(View.VISIBLE);
                mMissionActionTip.setVisibility(View.GONE);
                mMissionActionComplete.setVisibility(View.GONE);
                mMissionActionFail.setVisibility(View.GONE);
            } else if (getMissionStatus() == 4) {
                mMissionActionSubmit.setVisibility(View.GONE);
                mMissionActionTip.setVisibility(View.VISIBLE);
                tip1.setText(mContext.getString(R.string.mission_fail_desc));
                tip1.setVisibility(View.VISIBLE);
                tip2.setVisibility(View.GONE);
                mMissionActionComplete.setVisibility(View.GONE);
                mMissionActionFail.setVisibility(View.VISIBLE);
            } else if (getMissionStatus() == 3 ||
                    getMissionStatus() == 8 ||
                    getMissionStatus() == 4 ||
                    getMissionStatus() == 100) {
                // Statuses 3, 8 and 100 show the helper's message for that status with the fail
                // marker and no button.
                mMissionActionSubmit.setVisibility(View.GONE);
                mMissionActionTip.setVisibility(View.VISIBLE);

                tip1.setText(MissionHelper.getInstance().getStatusMessage(getMissionStatus()));
                tip1.setVisibility(View.VISIBLE);
                tip2.setVisibility(View.GONE);
                mMissionActionComplete.setVisibility(View.GONE);
                mMissionActionFail.setVisibility(View.VISIBLE);
            }else if (getMissionStatus() == 101 ||
                getMissionStatus() == 102) {
                // Statuses 101 and 102 keep a Retry button next to the message; gotoFinishMission
                // decides what the retry sends.
                mMissionActionSubmit.setVisibility(View.VISIBLE);
                mMissionActionSubmit.setText(R.string.retry);
                mMissionActionTip.setVisibility(View.VISIBLE);

                tip1.setText(MissionHelper.getInstance().getStatusMessage(getMissionStatus()));
                tip1.setVisibility(View.VISIBLE);
                tip2.setVisibility(View.GONE);
                mMissionActionComplete.setVisibility(View.GONE);
                mMissionActionFail.setVisibility(View.GONE);
            } else {
                // Any other status hides every action view.
                mMissionActionSubmit.setVisibility(View.GONE);
                mMissionActionTip.setVisibility(View.GONE);
                mMissionActionComplete.setVisibility(View.GONE);
                mMissionActionFail.setVisibility(View.GONE);
            }


            // The listener is attached again on every bind. The status is read only at tap time,
            // inside gotoFinishMission.
            mMissionActionSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoFinishMission();
                }
            });

        }
    }

    /**
     * Always returns false; every status, preference and event change happens later in the
     * callbacks.
     */
    @Override
    public boolean handleMissionAction(final MissionAction action, HashMap<String, String> extras) {

        completeNum = 1;//不管如何多次操作，始终置为1。

        final ProgressDialog dialog = ProgressDialog.displayProgressDialog(mContext, null, null, false);
        // getPostApp fills the payload only for the two complete actions. Receive and Reward send
        // an empty PostInstallApp.
        MissionHelper.getInstance().handleMissionAction(action, this,getPostApp(action), new MissionHelper.ResultCallback() {
            @Override
            public void onSuccess(Object output) {

                // The output is expected to be a RequestResult whose result field holds a
                // MissionItemListResult.
                RequestResult result = (RequestResult) output;

                if (null != dialog) {
                    dialog.cancel();
                }

                if (action == MissionAction.Receive) {
                    // A received mission starts the app download and clears the receive-error
                    // flag, so updateMissionState stops forcing status 102.
                    Navigator.recordDownload(mContext,mApp.downloadUrl);
                    // The open-end time is stored as now minus MissionHelper.TASK_DAILY_TIME_SPAN.
                    PrefUtils.putLong("mission_open_end_time" + offerId,System.currentTimeMillis() - MissionHelper.TASK_DAILY_TIME_SPAN);
                    PrefUtils.putBoolean("mission_receive_error_tag" + getKey(), false);
                } else if (action == MissionAction.CompleteSuccess) {
                    // Saves the install time and clears the complete-error flag that would
                    // otherwise force status 101.
                    PrefUtils.putLong("mission_app_install_time" + offerId, System.currentTimeMillis());
                    PrefUtils.putBoolean("mission_complete_error_tag" + getKey(), false);
                } else if (action == MissionAction.Reward){
                    // After a reward, this mission alone is posted with any share reward from the
                    // response and the value 1.
                    List<MissionAbstract> list = new ArrayList<>();
                    list.add(MissionInstallApp.this);
                    MissionShareReward shareReward = (null != result && null != result.result)?((MissionItemListResult) result.result).share:null;
                    RxBus.get().post(new MissionListEvent(list,shareReward,1));
                }

                // Any non-empty task list in the response is turned into typed missions and posted
                // so listeners can reload the list.
                if (null != output && null != result.result && null != ((MissionItemListResult) result.result).tasks &&
                        ((MissionItemListResult) result.result).tasks.size() > 0) {

                    List<MissionAbstract> missions = MissionHelper.getInstance().toTypedMissions(((MissionItemListResult) result.result).tasks);
                    RxBus.get().post(new MissionListEvent(missions));
                }
            }

            @Override
            public void onFailed(final int errorCode) {

                // Status, preference and UI changes run in a task posted to the main thread, while
                // the dialog is cancelled right away in the callback.
                TaskRunner.postMain(new Runnable() {
                    @Override
                    public void run() {
                        // Reward failures only show a toast. CompleteFail failures do nothing,
                        // which leaves the 100 set by updateMissionState.
                        if (action == MissionAction.Reward){
                            MissionHelper.getInstance().showErrorToast(errorCode);
                        } else if (action == MissionAction.CompleteFail){
                        } else {
                            if(action == MissionAction.CompleteSuccess){
                                // These two codes end handling with no status change, no stored
                                // flag and no toast.
                                if(errorCode == 40013 || errorCode == 40018){
                                    return;
                                }
                                // Other CompleteSuccess failures set 101 and store the flag, so
                                // later calls to updateMissionState keep 101 and the row keeps
                                // offering Retry.
                                setMissionStatus(101);
                                PrefUtils.putBoolean("mission_complete_error_tag" + getKey(), true);
                            } else if (action == MissionAction.Receive) {
                                // Receive failures store the receive flag and set 102; the
                                // status-0 check in updateMissionState restores 102 from that
                                // flag.
                                PrefUtils.putBoolean("mission_receive_error_tag" + getKey(), true);
                                setMissionStatus(102);
                            }

                            // The row is redrawn only if it is still bound to this mission.
                            if(null != mViewGroup && mViewGroup.getTag(R.id.mission_item_icon) == MissionInstallApp.this)updateMissionUI(mViewGroup);
                            // Every failure that reaches this point, whatever its action, ends
                            // with a toast for its code.
                            MissionHelper.getInstance().showErrorToast(errorCode);
                        }
                    }
                });

                if (null != dialog) {
                    dialog.cancel();
                }

            }
        });

        return false;
    }
    /**
     * Acts only when the base check passes. It then returns true even if no status branch matched.
     */
    @Override
    public boolean gotoFinishMission() {
        if (super.gotoFinishMission()) {
            if(mApp == null){
                ToastUtils.showShortToast(R.string.mission_status_tip_data_wrong);
            } else {
                if (getMissionStatus() == 0) {
                    handleMissionAction(MissionAction.Receive, null);
                }else if (getMissionStatus() == 2) {
                    handleMissionAction(MissionAction.Reward, null);
                }else if (getMissionStatus() == 100) {
                    // Status 100 sends CompleteFail again.
                    handleMissionAction(MissionAction.CompleteFail, null);
                }else if (getMissionStatus() == 101) {
                    // Status 101 retries completion only if the package is installed now;
                    // otherwise it shows a not-complete toast.
                    boolean isInstalled = DeviceInfo.installedPackages.containsKey(mApp.identifier);
                    if (isInstalled) {
                        handleMissionAction(MissionAction.CompleteSuccess, null);
                    } else {
                        ToastUtils.showShortToast(R.string.mission_not_complete);
                    }
                }else if (getMissionStatus() == 102) {
                    // Status 102 retries Receive.
                    handleMissionAction(MissionAction.Receive, null);
                } else if (getMissionStatus() == 1) {
                    // Status 1 reopens the download without sending any request.
                    Navigator.recordDownload(mContext,mApp.downloadUrl);
                } else if (getMissionStatus() == 3) {
                    ToastUtils.showShortToast(R.string.mission_status_tip_expired);
                } else if (getMissionStatus() == 8) {
                    ToastUtils.showShortToast(R.string.mission_status_tip_end);
                }  else if (getMissionStatus() == 4) {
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
     * For both complete actions it sends the package id, the version name and the first-install
     * time divided by 1000 (5500 becomes 5). CompleteSuccess sets installType 1 and installFrom 1,
     * and CompleteFail sets 2 and 0.
     */
    private PostInstallApp getPostApp(MissionAction action) {
        PostInstallApp postApp = new PostInstallApp();
        if(action == MissionAction.CompleteSuccess){
            postApp.identifier = mApp.identifier;
            postApp.installTime = PackageUtils.getFirstInstallTime(mApp.identifier)/1000L;
            postApp.version = PackageUtils.getPackageVersionName(mApp.identifier);
            postApp.installType = 1;
            postApp.installFrom = 1;
        } else if (action == MissionAction.CompleteFail){
            postApp.identifier = mApp.identifier;
            postApp.installTime = PackageUtils.getFirstInstallTime(mApp.identifier)/1000L;
            postApp.version = PackageUtils.getPackageVersionName(mApp.identifier);
            postApp.installType = 2;
            postApp.installFrom = 0;
        }
        return postApp;
    }
}

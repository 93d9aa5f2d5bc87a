/*
 * Drives one mission card. updateMissionUI fills the shared view holder from the mission status
 * and wires its button to gotoFinishMission, which maps that status to a MissionHelper action or a
 * toast. handleMissionAction shows a progress dialog and sends the action through MissionHelper
 * with a PostInstallApp. On success it posts the returned task list on RxBus as a
 * MissionListEvent. On failure it may move the status to 101 or 102, set a per-mission preference
 * flag and redraw the card through TaskRunner.postMain. mViewHolder is only created by
 * updateMissionUI, and the failure path and the countdown read it, so they assume that call came
 * first.
 */
package com.belrito.market.bean;

import android.view.View;
import android.view.ViewGroup;

import com.hwangjr.rxbus.RxBus;
import com.belrito.commonlib.util.TaskRunner;
import com.belrito.commonlib.util.PrefUtils;
import com.belrito.commonlib.util.ToastUtils;
import com.belrito.commonlib.ui.ProgressDialog;
import com.belrito.market.R;
import com.belrito.market.event.MissionListEvent;
import com.belrito.market.business.UserManager;
import com.belrito.market.business.MissionHelper;
import com.belrito.market.data.DeviceInfo;
import com.belrito.market.ui.main.MissionDetailAdapter;
import com.belrito.market.util.Navigator;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Mission card with a single action button. The integer mission status decides what a tap does and
 * which MissionHelper action is sent.
 */
public class MissionPlayVideo extends MissionAbstract {

    /**
     * Built from the first viewGroup passed to updateMissionUI and reused for every later redraw,
     * even if a different group is passed; null until then.
     */
    private MissionDetailAdapter.MissionItemViewHolder mViewHolder;
    /**
     * Handle to the 30-tick countdown stream started by startCountdown.
     */
    private Subscription mCountdownSubscription;
    /**
     * Last value emitted by the countdown, which maps tick indexes 0 to 29 onto 30 down to 1.
     */
    private long mLeftTime;

    public MissionPlayVideo(MissionAbstract missionAbstract) {
        super(missionAbstract);
    }

    /**
     * Does nothing for a logged-out user. checkMissionCompleteStatus returns true in every case,
     * so a logged-in user always triggers a CompleteSuccess send, with its progress dialog.
     */
    @Override
    public void updateMissionState() {

        if (!UserManager.getInstance().isLogin()) {
            return;
        }

        if (checkMissionCompleteStatus()) {
            handleMissionAction(MissionAction.CompleteSuccess, null);
        }

    }

    /**
     * The icon and the default blue background are set before the switch, so status 2 can replace
     * that background with its own drawable.
     */
    @Override
    public void updateMissionUI(ViewGroup viewGroup) {
        super.updateMissionUI(viewGroup);

        if (mViewHolder == null) {
            mViewHolder = new MissionDetailAdapter.MissionItemViewHolder(viewGroup);
        }

        mViewHolder.icon.setImageResource(MissionHelper.getInstance().getMissionIcon(taskType));
        mViewHolder.mBtnAction.setBackgroundResource(R.drawable.blue_btn_shadow_bg);

        // Only statuses 0, 1 and 2 set the button text and the tip, success and fail views; any
        // other status keeps whatever the previous draw left in them.
        switch (getMissionStatus()) {
            case 2:
                mViewHolder.mBtnAction.setText(mContext.getString(R.string.mission_status_tip_reward));
                mViewHolder.mBtnAction.setBackgroundResource(R.drawable.invite);
                mViewHolder.mBtnAction.setVisibility(View.VISIBLE);
                mViewHolder.viewTipe.setVisibility(View.GONE);
                mViewHolder.viewSuccess.setVisibility(View.GONE);
                mViewHolder.viewFail.setVisibility(View.GONE);
                break;
            case 0:
            case 1:
                mViewHolder.mBtnAction.setText("View");
                mViewHolder.mBtnAction.setVisibility(View.VISIBLE);
                mViewHolder.viewTipe.setVisibility(View.GONE);
                mViewHolder.viewSuccess.setVisibility(View.GONE);
                mViewHolder.viewFail.setVisibility(View.GONE);
                break;
        }

        // The listener is replaced on every redraw, and gotoFinishMission reads the status at tap
        // time, so a tap always acts on the current status.
        mViewHolder.mBtnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoFinishMission();
            }
        });

    }

    /**
     * Sets completeNum to 1 and shows a progress dialog before sending. It always returns false,
     * because the outcome only arrives later through the callback.
     */
    @Override
    public boolean handleMissionAction(final MissionAction action, HashMap<String, String> storeInfo) {

        completeNum = 1;
        final ProgressDialog dialog=ProgressDialog.displayProgressDialog(mContext,null,null,false);

        // getPostApp ignores the action and returns a new, empty PostInstallApp for each request.
        MissionHelper.getInstance().handleMissionAction(action, this, getPostApp(action), new MissionHelper.ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                // Casting null is allowed. The object == null test comes first in the
                // short-circuit chain below, so result.result is never read when object is null.
                RequestResult result = (RequestResult) object;


                if(dialog!=null){
                    dialog.cancel();
                }

                if (action == MissionAction.Receive || action == MissionAction.CompleteSuccess) {

                } else if (action == MissionAction.Reward) {

                }

                // The list is only published when the response holds a MissionItemListResult with
                // a non-empty tasks list; a missing or empty list posts nothing.
                if (object == null || result.result == null || ((MissionItemListResult) result.result).tasks == null || ((MissionItemListResult) result.result).tasks.size() <= 0) {

                } else {
                    // The raw tasks are converted to typed missions and posted on RxBus so that
                    // subscribers to MissionListEvent can rebuild the mission list.
                    List<MissionAbstract> missionList = MissionHelper.getInstance().toTypedMissions(((MissionItemListResult) result.result).tasks);
                    RxBus.get().post(new MissionListEvent(missionList));

                }

            }

            @Override
            public void onFailed(final int errorCode) {
                TaskRunner.postMain(new Runnable() {
                    @Override
                    public void run() {
                        // A failed Reward only shows the error toast, and a failed CompleteFail
                        // does nothing at all. Both return before the status change and the
                        // redraw.
                        if (action == MissionAction.Reward) {

                            MissionHelper.getInstance().showErrorToast(errorCode);
                            return;

                        } else if (action == MissionAction.CompleteFail) {
                            return;
                        } else if (action == MissionAction.CompleteSuccess) {

                            // these error codes leave the mission state untouched
                            if (errorCode == 40013||errorCode==40018) {
                                // Returning here also skips the redraw and the error toast for
                                // these codes.
                                return;
                            } else {

                                // Sets status 101 and stores a per-mission flag, so the next tap
                                // checks DeviceInfo.installedPackages and retries completion.
                                setMissionStatus(101);
                                // The key is the fixed prefix plus getKey(), so a mission whose
                                // key is 7 writes mission_complete_error_tag7.
                                PrefUtils.putBoolean("mission_complete_error_tag" + getKey(), true);
                            }
                        } else if (action == MissionAction.Receive) {
                            // A failed Receive gets its own per-mission flag and status 102, which
                            // gotoFinishMission maps back to Receive on the next tap.
                            PrefUtils.putBoolean("mission_receive_error_tag" + getKey(), true);
                            setMissionStatus(102);

                        }

                        // Reached by a CompleteSuccess with any other error code, by Receive, and
                        // by any action not handled above. The card is redrawn only if the holder
                        // has a missionLayout.
                        if (mViewHolder.missionLayout != null) {
                            updateMissionUI(mViewHolder.missionLayout);
                        }

                        MissionHelper.getInstance().showErrorToast(errorCode);

                    }
                });

                // The dialog is cancelled here as on the success path, so either outcome closes
                // it.
                if(dialog!=null){
                    dialog.cancel();
                }
            }

        });

        return false;
    }

    private PostInstallApp getPostApp(MissionAction action) {
        PostInstallApp app = new PostInstallApp();
        return app;
    }

    /**
     * Returns false when the base check fails, or when mApp is null after showing the data-wrong
     * toast. Otherwise it acts on the status and returns true, even for a status not listed below,
     * which does nothing.
     */
    @Override
    public boolean gotoFinishMission() {
        if (!super.gotoFinishMission()) {
            return false;
        }

        if (mApp == null) {
            ToastUtils.showShortToast(R.string.mission_status_tip_data_wrong);
            return false;
        } else {
            // Status to action: 0 and 102 send Receive, 2 sends Reward, 100 sends CompleteFail,
            // and 101 sends CompleteSuccess. Status 1 opens the download link, while 3, 8, 4 and
            // 16 only show their toast.
            if (getMissionStatus() == 0) {
                handleMissionAction(MissionAction.Receive, null);
            } else if (getMissionStatus() == 2) {
                handleMissionAction(MissionAction.Reward, null);
            } else if (getMissionStatus() == 100) {
                handleMissionAction(MissionAction.CompleteFail, null);
            } else if (getMissionStatus() == 101) {



                // Completion is only sent once DeviceInfo.installedPackages holds an entry for the app's
                // identifier.
                if (DeviceInfo.installedPackages.containsKey(mApp.identifier)) {
                    handleMissionAction(MissionAction.CompleteSuccess, null);
                } else {
                   // The status stays 101, so the same tap retries the package check once the app
                   // is installed.
                   ToastUtils.showShortToast(R.string.mission_not_complete);

                }

            } else if (getMissionStatus() == 102) {
                handleMissionAction(MissionAction.Receive, null);
            } else if (getMissionStatus() == 1) {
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
    }

    /**
     * Returns true in every case, so the check in updateMissionState always passes.
     */
    private boolean checkMissionCompleteStatus() {
        return true;

    }

    /**
     * Emits at once and then once per second, 30 ticks in all. map turns each tick index into
     * seconds left: index 4, the fifth tick, gives 30 - 4 = 26. Each value is handled on the
     * Android main thread.
     */
    private void startCountdown() {

        mCountdownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS).
                take(30)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long increaseTime) {
                        return 30 - increaseTime;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long leftTime) {
                        mLeftTime = leftTime;
                        // While time is positive the card is only redrawn. A non-positive value
                        // would run updateMissionState first, so completion is sent before the
                        // final redraw.
                        if (leftTime > 0) {
                            updateMissionUI(mViewHolder.missionLayout);
                        } else {
                            updateMissionState();
                            updateMissionUI(mViewHolder.missionLayout);

                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

}

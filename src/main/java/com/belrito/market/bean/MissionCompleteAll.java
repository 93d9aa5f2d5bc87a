/*
 * Task that handles a tap by its status once the base checks pass, sending Receive or Reward or
 * showing a status toast.
 */
package com.belrito.market.bean;

import com.belrito.commonlib.util.ToastUtils;
import com.belrito.market.R;

/**
 * Task that pays out once every other task of the offer is done: the server moves it to status 2,
 * and a tap then collects the reward.
 */
public class MissionCompleteAll extends MissionAbstract {

    public MissionCompleteAll() {
    }

    public MissionCompleteAll(MissionAbstract abstr) {
        super(abstr);
    }

    @Override
    public boolean gotoFinishMission() {
        // When the base opens the terms dialog and returns false, acceptance calls
        // gotoFinishMission again, which dispatches back to this override.
        if (super.gotoFinishMission()) {
            // 102 is the local retry state, so a retry sends Receive again just like a new task.
            if (getMissionStatus() == 0 || getMissionStatus() == 102) {
                handleMissionAction(MissionAction.Receive, null);
            } else if (getMissionStatus() == 2) {
                handleMissionAction(MissionAction.Reward, null);
            } else if (getMissionStatus() == 1) {
                ToastUtils.showShortToast(R.string.mission_not_complete);
            } else if (getMissionStatus() == 3) {
                ToastUtils.showShortToast(R.string.mission_status_tip_expired);
            } else if (getMissionStatus() == 8) {
                ToastUtils.showShortToast(R.string.mission_status_tip_end);
            } else if (getMissionStatus() == 4) {
                ToastUtils.showShortToast(R.string.mission_status_tip_failed);
            } else if (getMissionStatus() == 16) {
                ToastUtils.showShortToast(R.string.mission_status_tip_rewarded);
            }
            // True whenever the checks passed, even for a status with no branch above, which then
            // does nothing.
            return true;
        }
        return false;
    }
}

package com.belrito.market.event;

import com.belrito.market.bean.MissionAbstract;
import com.belrito.market.bean.MissionShareReward;

import java.util.List;

/**
 * Posted with a new mission list. Type 1 means the first mission was just rewarded (shareInfo
 * may carry a share reward); type 0 replaces the list.
 */
public class MissionListEvent {
    public List<MissionAbstract> missions;
    public MissionShareReward shareInfo;
    public int type;

    public MissionListEvent(List<MissionAbstract> missions) {
        this(missions, null, 0);
    }

    public MissionListEvent(List<MissionAbstract> missions, MissionShareReward shareInfo, int type) {
        this.missions = missions;
        this.shareInfo = shareInfo;
        this.type = type;
    }
}

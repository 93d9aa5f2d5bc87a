package com.belrito.market.event;

import com.belrito.market.bean.SignReward;

/**
 * Posted with the daily sign-in state; reward is null when only the state is known.
 */
public class SignResultEvent {
    public boolean isSign;
    public SignReward reward;

    public SignResultEvent(boolean isSign, SignReward reward) {
        this.isSign = isSign;
        this.reward = reward;
    }
}

package com.belrito.market.event;

import com.belrito.market.business.UserManager;

/**
 * Posted when the user's info (coins, contributor flag) was refreshed.
 */
public class UserInfoChangedEvent {
    public UserManager.UserInfo userInfo;

    public UserInfoChangedEvent(UserManager.UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}

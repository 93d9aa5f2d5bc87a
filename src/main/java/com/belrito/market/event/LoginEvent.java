package com.belrito.market.event;

import com.belrito.market.business.UserManager;

/**
 * Posted on login (loggedIn true) and logout (loggedIn false).
 */
public class LoginEvent {
    public boolean loggedIn;
    public UserManager.UserInfo userInfo;

    public LoginEvent(boolean loggedIn, UserManager.UserInfo userInfo) {
        this.loggedIn = loggedIn;
        this.userInfo = userInfo;
    }
}

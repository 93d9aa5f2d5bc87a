package com.belrito.market.event;

/**
 * Posted after an invite code was redeemed for the logged-in user.
 */
public class LoginStateEvent {
    public boolean success;

    public LoginStateEvent(boolean success) {
        this.success = success;
    }
}

package com.belrito.market.event;

/**
 * Posted when a login attempt failed, with its error code.
 */
public class LoginFailedEvent {
    public int code;

    public LoginFailedEvent(int code) {
        this.code = code;
    }
}

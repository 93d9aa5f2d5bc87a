package com.belrito.market.event;

/**
 * Posted when news were read; CLOSE_DRAWER asks the main screen to close its drawer.
 */
public class NewsReadEvent {
    public static final int TYPE_ALL = 0;
    public static final int TYPE_LIST = 1;
    public static final int CLOSE_DRAWER = 2;

    public int type;

    public NewsReadEvent(int type) {
        this.type = type;
    }
}

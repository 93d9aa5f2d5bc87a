package com.belrito.market.event;

/**
 * Posted with the total number of unread messages.
 */
public class NoticeCountEvent {
    public int count;

    public NoticeCountEvent(int count) {
        this.count = count;
    }
}

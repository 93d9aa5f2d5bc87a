package com.belrito.market.event;

/**
 * Posted after the server time was synced at start-up, with the server's user id.
 */
public class TimestampEvent {
    public long userId;

    public TimestampEvent(long userId) {
        this.userId = userId;
    }
}

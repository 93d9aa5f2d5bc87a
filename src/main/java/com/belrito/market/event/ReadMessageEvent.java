package com.belrito.market.event;

/**
 * Posted when the messages of one message type were read.
 */
public class ReadMessageEvent {
    public int type;

    public ReadMessageEvent(int type) {
        this.type = type;
    }
}

package com.belrito.market.event;

/**
 * Posted by the "more" links of the complex search result; position is the result page to show
 * (1 apps, 2 videos, 3 news).
 */
public class MoreEvent {
    public int position;

    public MoreEvent(int position) {
        this.position = position;
    }
}

package com.belrito.market.event;

import com.belrito.market.bean.App;
import com.belrito.market.bean.Gift;

/**
 * Posted with the fresh state of a gift of an app.
 */
public class GiftUpdatedEvent {
    public App app;
    public Gift gift;

    public GiftUpdatedEvent(App app, Gift gift) {
        this.app = app;
        this.gift = gift;
    }
}

package com.belrito.market.event;

import com.belrito.market.bean.App;

/**
 * Posted after an app was followed or unfollowed; app.isFollow holds the new state.
 */
public class AppFollowEvent {
    public App app;
    /**
     * True when the follow came from a batch follow of recommended apps.
     */
    public boolean batch;

    public AppFollowEvent(App app) {
        this(app, false);
    }

    public AppFollowEvent(App app, boolean batch) {
        this.app = app;
        this.batch = batch;
    }
}

package com.belrito.market.event;

import com.belrito.market.bean.AppTag;

/**
 * Posted when the user's tag of an app was added, or removed when removed is true.
 */
public class AppTagEvent {
    public AppTag tag;
    public boolean removed;

    public AppTagEvent(AppTag tag) {
        this(tag, false);
    }

    public AppTagEvent(AppTag tag, boolean removed) {
        this.tag = tag;
        this.removed = removed;
    }
}

package com.belrito.market.ui.rxbinding;

import android.support.annotation.z;
import android.view.View;

/**
 * A view event.
 */
public abstract class ViewEvent<T extends View> {
    private final T view;
    protected ViewEvent(@z T view) {
        this.view = view;
    }
    @z
    public T getView() {
        return view;
    }
}

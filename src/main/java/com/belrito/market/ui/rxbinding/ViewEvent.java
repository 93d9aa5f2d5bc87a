package com.belrito.market.ui.rxbinding;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * A view event.
 */
public abstract class ViewEvent<T extends View> {
    private final T view;
    protected ViewEvent(@NonNull T view) {
        this.view = view;
    }
    @NonNull
    public T getView() {
        return view;
    }
}

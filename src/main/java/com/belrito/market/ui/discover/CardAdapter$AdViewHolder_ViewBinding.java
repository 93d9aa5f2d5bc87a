/*
 * Binds the two views of an ad row to the fields of a CardAdapter.AdViewHolder, and later clears
 * them. ButterKnife.bind on the holder reaches this constructor, and unbind drops the view
 * references so the holder no longer holds them.
 */
package com.belrito.market.ui.discover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class CardAdapter$AdViewHolder_ViewBinding<T extends CardAdapter.AdViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public CardAdapter$AdViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.adContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'adContainer'", ViewGroup.class);
        target.adDivider = Utils.findRequiredViewAsType(source, R.id.ad_divider, "field 'adDivider'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.adContainer = null;
        target.adDivider = null;

        this.target = null;
    }
}

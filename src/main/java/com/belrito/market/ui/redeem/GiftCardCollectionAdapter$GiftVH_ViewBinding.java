/*
 * Binds a GiftVH's icon and coin fields to the iv_icon and tv_coin views found in the item view,
 * and clears them again on unbind. Because target is set to null after the first unbind, a second
 * unbind throws IllegalStateException instead of running silently.
 */
package com.belrito.market.ui.redeem;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class GiftCardCollectionAdapter$GiftVH_ViewBinding<T extends GiftCardCollectionAdapter.GiftVH> implements Unbinder {
    protected T target;

    @UiThread
    public GiftCardCollectionAdapter$GiftVH_ViewBinding(T target, View source) {
        this.target = target;

        target.icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'icon'", ImageView.class);
        target.coin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'coin'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.icon = null;
        target.coin = null;

        this.target = null;
    }
}

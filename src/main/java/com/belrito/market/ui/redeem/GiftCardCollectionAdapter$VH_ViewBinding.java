/*
 * Binds a VH's title and recyclerView fields to the tv_title and recycle_view views in the row.
 * Unbinding sets both fields back to null and clears target, so any later unbind throws
 * IllegalStateException. VH's constructor depends on these fields being filled before it
 * configures the inner list.
 */
package com.belrito.market.ui.redeem;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class GiftCardCollectionAdapter$VH_ViewBinding<T extends GiftCardCollectionAdapter.VH> implements Unbinder {
    protected T target;

    @UiThread
    public GiftCardCollectionAdapter$VH_ViewBinding(T target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.title = null;
        target.recyclerView = null;

        this.target = null;
    }
}

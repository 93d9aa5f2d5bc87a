/*
 * Binds a VH's title and recyclerView fields to the tv_title and recycle_view views in the row.
 * Unbinding sets both fields back to null and clears target, so any later unbind throws
 * IllegalStateException. VH's constructor depends on these fields being filled before it
 * configures the inner list.
 */
package com.belrito.market.ui.redeem;

import android.support.annotation.an;
import android.support.annotation.i;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.e;

import com.belrito.market.R;

public class GiftCardCollectionAdapter$VH_ViewBinding<T extends GiftCardCollectionAdapter.VH> implements Unbinder {
    protected T target;

    @an
    public GiftCardCollectionAdapter$VH_ViewBinding(T target, View source) {
        this.target = target;

        target.title = e.b(source, R.id.tv_title, "field 'title'", TextView.class);
        target.recyclerView = e.b(source, R.id.recycle_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @i
    public void a() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.title = null;
        target.recyclerView = null;

        this.target = null;
    }
}

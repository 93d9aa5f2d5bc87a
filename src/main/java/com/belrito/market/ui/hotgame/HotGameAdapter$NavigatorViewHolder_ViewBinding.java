/*
 * Attaches a NavigatorViewHolder's nested RecyclerView from its row view, and unbind releases it
 * so the holder stops referencing the view.
 */
package com.belrito.market.ui.hotgame;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class HotGameAdapter$NavigatorViewHolder_ViewBinding<T extends HotGameAdapter.NavigatorViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HotGameAdapter$NavigatorViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup throws if recycle_view is missing or has another class, so the type 4 layout must
    // contain a RecyclerView with that id.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}

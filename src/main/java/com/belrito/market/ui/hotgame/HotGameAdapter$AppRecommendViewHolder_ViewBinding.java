/*
 * Connects an AppRecommendViewHolder's recycler, title and more-layout fields to the matching
 * views in its row, and unbind clears them so the holder no longer keeps the views.
 */
package com.belrito.market.ui.hotgame;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class HotGameAdapter$AppRecommendViewHolder_ViewBinding<T extends HotGameAdapter.AppRecommendViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HotGameAdapter$AppRecommendViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws here, so the row layout used for type 10
    // must hold all three views.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.moreLayout = Utils.findRequiredView(source, R.id.more_layout, "field 'moreLayout'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.title = null;
    target.moreLayout = null;

    this.target = null;
  }
}

/*
 * Looks up the icon and title of a hot_game_card_grid_single row for an AppSingleGridViewHolder.
 * Unbind nulls both, and it throws if the bindings were already cleared.
 */
package com.belrito.market.ui.hotgame;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class HotGameItemAdapter$AppSingleGridViewHolder_ViewBinding<T extends HotGameItemAdapter.AppSingleGridViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HotGameItemAdapter$AppSingleGridViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Both lookups throw IllegalStateException when the id is absent from source or its view has
    // another type.
    target.icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.icon = null;
    target.title = null;

    this.target = null;
  }
}

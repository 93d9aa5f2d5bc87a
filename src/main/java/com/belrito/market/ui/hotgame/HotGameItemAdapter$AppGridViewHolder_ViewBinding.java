/*
 * Fills an AppGridViewHolder's icon and title from a hot_game_card_grid row. The adapter maps both
 * TYPE_GRID_APP and TYPE_PIC_GRID to that layout, so rows of either type are bound through here.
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

public class HotGameItemAdapter$AppGridViewHolder_ViewBinding<T extends HotGameItemAdapter.AppGridViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HotGameItemAdapter$AppGridViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // If the id is missing, or its view is of another type, findRequiredViewAsType throws
    // IllegalStateException naming the quoted field.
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

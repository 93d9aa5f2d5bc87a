/*
 * Binds pic and title from a hot_game_card_grid_picture row for a PictureGridViewHolder. The
 * adapter uses this holder for view type TYPE_APP_GRID_PICTURE and fills it from HotGameTopic
 * items.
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

public class HotGameItemAdapter$PictureGridViewHolder_ViewBinding<T extends HotGameItemAdapter.PictureGridViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HotGameItemAdapter$PictureGridViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // pic comes from iv_pic. Either lookup throws IllegalStateException when its id is missing or
    // the view has the wrong type.
    target.pic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'pic'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pic = null;
    target.title = null;

    this.target = null;
  }
}

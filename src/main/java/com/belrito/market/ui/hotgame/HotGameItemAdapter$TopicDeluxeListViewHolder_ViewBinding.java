/*
 * Binds the one required ImageView, iv_icon, of a hot_game_card_topic_deluxe_list row for a
 * TopicDeluxeListViewHolder, and nulls it in unbind. The adapter loads an App icon into it.
 */
package com.belrito.market.ui.hotgame;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class HotGameItemAdapter$TopicDeluxeListViewHolder_ViewBinding<T extends HotGameItemAdapter.TopicDeluxeListViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HotGameItemAdapter$TopicDeluxeListViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.icon = null;

    this.target = null;
  }
}

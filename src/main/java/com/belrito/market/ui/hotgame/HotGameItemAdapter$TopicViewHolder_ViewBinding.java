/*
 * Resolves the icon and item_name views of a hot_game_card_topic row for a TopicViewHolder and
 * clears them on unbind. The adapter puts a topic's icon and tagName there, and opens the topic
 * when icon is tapped.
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

public class HotGameItemAdapter$TopicViewHolder_ViewBinding<T extends HotGameItemAdapter.TopicViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HotGameItemAdapter$TopicViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'icon'", ImageView.class);
    // name uses the id item_name rather than tv_title.
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.icon = null;
    target.name = null;

    this.target = null;
  }
}

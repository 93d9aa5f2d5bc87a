/*
 * Looks up the icon and title of a hot_game_card_navigator row for a NavigatorViewHolder, and
 * unbind releases both. The adapter fills them with a HotGameTopic's icon and tagName.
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

public class HotGameItemAdapter$NavigatorViewHolder_ViewBinding<T extends HotGameItemAdapter.NavigatorViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HotGameItemAdapter$NavigatorViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fails fast on a second unbind, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.icon = null;
    target.title = null;

    this.target = null;
  }
}

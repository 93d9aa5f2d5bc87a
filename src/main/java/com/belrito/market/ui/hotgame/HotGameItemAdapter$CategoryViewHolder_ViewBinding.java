/*
 * Binds the single tv_title TextView of a CategoryViewHolder and clears it on unbind. The adapter
 * writes a HotGameCategory's name into it.
 */
package com.belrito.market.ui.hotgame;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class HotGameItemAdapter$CategoryViewHolder_ViewBinding<T extends HotGameItemAdapter.CategoryViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HotGameItemAdapter$CategoryViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws IllegalStateException if the row lacks tv_title.
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;

    this.target = null;
  }
}

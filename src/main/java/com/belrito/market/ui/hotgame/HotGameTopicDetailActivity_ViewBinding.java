/*
 * Connects HotGameTopicDetailActivity's toolbar field to the R.id.toolbar view in a given source,
 * and unbind clears that field and forgets the target.
 */
package com.belrito.market.ui.hotgame;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

/**
 * Binds the views of {@link HotGameTopicDetailActivity}.
 */
public class HotGameTopicDetailActivity_ViewBinding<T extends HotGameTopicDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HotGameTopicDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mToolbar = null;

    this.target = null;
  }
}

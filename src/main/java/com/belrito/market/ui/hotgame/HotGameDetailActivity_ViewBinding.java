/*
 * Binds HotGameDetailActivity's four view fields by id from a root view and clears them again on
 * unbind. The constructor looks up each id under source and writes the result straight into the
 * target's package-visible fields, so the activity can use them only after binding. unbind nulls
 * those fields and drops the target reference.
 */
package com.belrito.market.ui.hotgame;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class HotGameDetailActivity_ViewBinding<T extends HotGameDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HotGameDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", ViewGroup.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    // Unlike the other three lookups this one is not cast to a specific class, because the field
    // is a plain View.
    target.fullScreenVideoBackground = Utils.findRequiredView(source, R.id.detail_video_back, "field 'fullScreenVideoBackground'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mContainer = null;
    target.mCollapsingToolbarLayout = null;
    target.fullScreenVideoBackground = null;

    this.target = null;
  }
}

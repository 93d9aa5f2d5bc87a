/*
 * Fills BaseSimpleFragmentActivity's toolbar and content-frame fields from the given root view,
 * and clears both fields on unbind. Both ids are required and must match the Toolbar and
 * FrameLayout types.
 */
package com.belrito.market.ui.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class BaseSimpleFragmentActivity_ViewBinding<T extends BaseSimpleFragmentActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BaseSimpleFragmentActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContentLayout'", FrameLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mContentLayout = null;

    this.target = null;
  }
}

/*
 * Fills and clears the title field of an AppTagAdapter.SimpleVH row through ButterKnife. The row
 * layout must contain tv_title, and unbind may run only once.
 */
package com.belrito.market.ui.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class AppTagAdapter$SimpleVH_ViewBinding<T extends AppTagAdapter.SimpleVH> implements Unbinder {
  protected T target;

  @UiThread
  public AppTagAdapter$SimpleVH_ViewBinding(T target, View source) {
    this.target = target;

    // A missing or non-TextView tv_title throws here, when the holder is created.
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the binding was already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;

    this.target = null;
  }
}

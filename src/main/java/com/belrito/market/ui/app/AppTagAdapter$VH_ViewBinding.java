/*
 * Fills the title, count and plus fields of an AppTagAdapter.VH vote chip from its row view, and
 * clears them in unbind. All three ids are required, so a row layout missing any of them fails
 * when the holder is created.
 */
package com.belrito.market.ui.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class AppTagAdapter$VH_ViewBinding<T extends AppTagAdapter.VH> implements Unbinder {
  protected T target;

  @UiThread
  public AppTagAdapter$VH_ViewBinding(T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'count'", TextView.class);
    target.plus = Utils.findRequiredViewAsType(source, R.id.tv_plus, "field 'plus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.count = null;
    target.plus = null;

    // Clearing the target last makes any later unbind hit the check above.
    this.target = null;
  }
}

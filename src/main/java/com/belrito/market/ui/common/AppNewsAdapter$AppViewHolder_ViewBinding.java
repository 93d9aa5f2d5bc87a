/*
 * Connects an AppViewHolder to the icon, title and follow views of one app card and later releases
 * them. The constructor finds each view by id inside the item view and stores it on the holder.
 * unbind nulls those fields and then the holder reference, so each binding can be released only
 * once.
 */
package com.belrito.market.ui.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class AppNewsAdapter$AppViewHolder_ViewBinding<T extends AppNewsAdapter.AppViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AppNewsAdapter$AppViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.follow = Utils.findRequiredViewAsType(source, R.id.iv_follow, "field 'follow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.icon = null;
    target.title = null;
    target.follow = null;

    this.target = null;
  }
}

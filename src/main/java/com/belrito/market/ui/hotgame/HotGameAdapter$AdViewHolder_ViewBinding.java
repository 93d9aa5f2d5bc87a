/*
 * Binds an AdViewHolder's ad container and ad divider to their views in the row layout, and clears
 * both on unbind; both ids must resolve to ViewGroups or the lookup throws.
 */
package com.belrito.market.ui.hotgame;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class HotGameAdapter$AdViewHolder_ViewBinding<T extends HotGameAdapter.AdViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HotGameAdapter$AdViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.adContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'adContainer'", ViewGroup.class);
    target.adDivider = Utils.findRequiredViewAsType(source, R.id.ad_divider, "field 'adDivider'", ViewGroup.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.adContainer = null;
    target.adDivider = null;

    this.target = null;
  }
}

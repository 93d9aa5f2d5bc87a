/*
 * Finds the RollPagerView that a BannerViewHolder shows its banners in, and unbind clears that
 * field so the holder stops referencing the pager.
 */
package com.belrito.market.ui.hotgame;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jude.rollviewpager.RollPagerView;
import com.belrito.market.R;

public class HotGameAdapter$BannerViewHolder_ViewBinding<T extends HotGameAdapter.BannerViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HotGameAdapter$BannerViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // roll_pager must exist in the row and be a RollPagerView, otherwise building the holder
    // throws.
    target.rollImage = Utils.findRequiredViewAsType(source, R.id.roll_pager, "field 'rollImage'", RollPagerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rollImage = null;

    this.target = null;
  }
}

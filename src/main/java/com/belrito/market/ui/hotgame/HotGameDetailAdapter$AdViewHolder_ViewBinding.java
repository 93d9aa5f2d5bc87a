/*
 * Finds the ad container and its two divider views in an ad row, stores them in an AdViewHolder,
 * and clears them again on unbind. ButterKnife.bind in the holder's constructor reaches this class
 * through the holder's binary class name plus _ViewBinding.
 */
package com.belrito.market.ui.hotgame;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class HotGameDetailAdapter$AdViewHolder_ViewBinding<T extends HotGameDetailAdapter.AdViewHolder> implements Unbinder {
  protected T target;

  @android.support.annotation.UiThread
  public HotGameDetailAdapter$AdViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.adContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'adContainer'", ViewGroup.class);
    target.adDivider = Utils.findRequiredViewAsType(source, R.id.ad_divider, "field 'adDivider'", ViewGroup.class);
    target.adThinDivider = Utils.findRequiredViewAsType(source, R.id.ad_divider_thin, "field 'adThinDivider'", ViewGroup.class);
  }

  @Override
  @android.support.annotation.CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind on the same binding throws, because the first one clears the target
    // reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.adContainer = null;
    target.adDivider = null;
    target.adThinDivider = null;

    this.target = null;
  }
}

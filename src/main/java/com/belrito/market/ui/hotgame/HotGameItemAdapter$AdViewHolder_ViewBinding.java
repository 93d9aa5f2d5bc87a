/*
 * Wires an AdViewHolder to its row. The constructor looks up ad_container and ad_divider under the
 * row view and stores both as ViewGroups on the holder, and unbind drops both references again.
 */
package com.belrito.market.ui.hotgame;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class HotGameItemAdapter$AdViewHolder_ViewBinding<T extends HotGameItemAdapter.AdViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HotGameItemAdapter$AdViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.adContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'adContainer'", ViewGroup.class);
    target.adDivider = Utils.findRequiredViewAsType(source, R.id.ad_divider, "field 'adDivider'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws here, because the first call clears it
    // as its last step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.adContainer = null;
    target.adDivider = null;

    this.target = null;
  }
}

/*
 * Fills the icon and title fields of a share-grid view holder from its item view by view id, and
 * clears them again on unbind so the holder no longer points at those views.
 */
package com.belrito.market.business;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class ShareBussiness$ShareAdapter$ShareViewHolder_ViewBinding<T extends ShareBussiness.ShareAdapter.ShareViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ShareBussiness$ShareAdapter$ShareViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the item layout, so a layout without iv_icon or
    // tv_title fails as soon as the holder is built.
    target.icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.icon = null;
    target.title = null;

    this.target = null;
  }
}

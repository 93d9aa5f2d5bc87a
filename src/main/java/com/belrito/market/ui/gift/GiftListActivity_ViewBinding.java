/*
 * Fills the @BindView fields of a GiftListActivity from a source view. The constructor passes each
 * layout id, a field description and the expected view class to e.b and stores what it returns in
 * the matching field. unbind nulls those fields and then the target, so a second call to unbind
 * throws IllegalStateException.
 */
package com.belrito.market.ui.gift;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class GiftListActivity_ViewBinding<T extends GiftListActivity> implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how unbind detects a repeated call.
   */
  protected T target;

  @UiThread
  public GiftListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.appIcon = Utils.findRequiredViewAsType(source, R.id.app_item_icon, "field 'appIcon'", ImageView.class);
    target.appTitle = Utils.findRequiredViewAsType(source, R.id.app_item_title, "field 'appTitle'", TextView.class);
    target.giftQuantity = Utils.findRequiredViewAsType(source, R.id.gift_quantity, "field 'giftQuantity'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mFollowBtn = Utils.findRequiredViewAsType(source, R.id.gift_action_follow, "field 'mFollowBtn'", ImageView.class);
    target.mDownload = Utils.findRequiredViewAsType(source, R.id.gift_action_install, "field 'mDownload'", TextView.class);
    target.mEmptyContainer = Utils.findRequiredViewAsType(source, R.id.fl_empty_view_container, "field 'mEmptyContainer'", FrameLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.appIcon = null;
    target.appTitle = null;
    target.giftQuantity = null;
    target.mRecyclerView = null;
    target.mFollowBtn = null;
    target.mDownload = null;
    target.mEmptyContainer = null;

    // Cleared last, after the view fields, so the repeat check above only trips once all fields
    // are already null.
    this.target = null;
  }
}

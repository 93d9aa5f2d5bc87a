/*
 * Generated binding of the @BindView fields of GiftDetailActivity (same form as the other _ViewBinding files).
 */
package com.belrito.market.ui.gift;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class GiftDetailActivity_ViewBinding<T extends GiftDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GiftDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mEmptyContainer = Utils.findRequiredViewAsType(source, R.id.fl_empty_view_container, "field 'mEmptyContainer'", FrameLayout.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.gift_detail_icon, "field 'mIcon'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.gift_detail_title, "field 'mTitle'", TextView.class);
    target.mQuantityText = Utils.findRequiredViewAsType(source, R.id.gift_item_quantity, "field 'mQuantityText'", TextView.class);
    target.mQuantityProcess = Utils.findRequiredViewAsType(source, R.id.gift_quantity_process_bar, "field 'mQuantityProcess'", ProgressBar.class);
    target.mNeedMoneyLayout = Utils.findRequiredViewAsType(source, R.id.ll_need_money, "field 'mNeedMoneyLayout'", LinearLayout.class);
    target.mCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'mCoin'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.gift_detail_content, "field 'mContent'", TextView.class);
    target.mCodeContainer = Utils.findRequiredViewAsType(source, R.id.ll_gift_code_container, "field 'mCodeContainer'", LinearLayout.class);
    target.mActionButton = Utils.findRequiredViewAsType(source, R.id.tv_get, "field 'mActionButton'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mEmptyContainer = null;
    target.mIcon = null;
    target.mTitle = null;
    target.mQuantityText = null;
    target.mQuantityProcess = null;
    target.mNeedMoneyLayout = null;
    target.mCoin = null;
    target.mContent = null;
    target.mCodeContainer = null;
    target.mActionButton = null;

    this.target = null;
  }
}

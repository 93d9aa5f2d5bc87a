/*
 * Fills the @BindView fields of a GiftListAdapter.ViewHolder from its item view. The constructor
 * passes each layout id, a field description and the expected view class to e.b and stores what it
 * returns. unbind nulls every field and then the target, so calling it twice throws
 * IllegalStateException.
 */
package com.belrito.market.ui.gift;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class GiftListAdapter$ViewHolder_ViewBinding<T extends GiftListAdapter.ViewHolder> implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how unbind detects a repeated call.
   */
  protected T target;

  @UiThread
  public GiftListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.gift_item_title, "field 'title'", TextView.class);
    target.tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tag'", TextView.class);
    target.get = Utils.findRequiredViewAsType(source, R.id.tv_get, "field 'get'", TextView.class);
    target.intro = Utils.findRequiredViewAsType(source, R.id.gift_item_intro, "field 'intro'", TextView.class);
    target.quantityText = Utils.findRequiredViewAsType(source, R.id.gift_item_quantity, "field 'quantityText'", TextView.class);
    target.quantityProcess = Utils.findRequiredViewAsType(source, R.id.gift_quantity_process_bar, "field 'quantityProcess'", ProgressBar.class);
    target.needMoneyLayout = Utils.findRequiredViewAsType(source, R.id.ll_need_money, "field 'needMoneyLayout'", LinearLayout.class);
    target.coin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'coin'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.tag = null;
    target.get = null;
    target.intro = null;
    target.quantityText = null;
    target.quantityProcess = null;
    target.needMoneyLayout = null;
    target.coin = null;

    this.target = null;
  }
}

/*
 * Connects RedeemActivity's layout to its fields and click handler. The constructor finds the
 * toolbar, collapsing layout, coin label and history view in the source view and assigns them to
 * the target. It also wires the history link to showRedeemHistory through a debouncing listener.
 * unbind nulls every assignment and removes the listener, and a second call throws because target
 * is already cleared.
 */
package com.belrito.market.ui.redeem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class RedeemActivity_ViewBinding<T extends RedeemActivity> implements Unbinder {
  protected T target;

  /**
   * The history link view is kept so that unbind can detach the listener set on it.
   */
  private View redeemHistoryView;

  @UiThread
  public RedeemActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mCoinActionText = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'mCoinActionText'", TextView.class);
    target.mGiftHistoryView = Utils.findRequiredViewAsType(source, R.id.gift_history_view, "field 'mGiftHistoryView'", GiftHistoryView.class);
    view = Utils.findRequiredView(source, R.id.tv_redeem_history, "method 'showRedeemHistory'");
    redeemHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showRedeemHistory();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mCollapsingToolbarLayout = null;
    target.mCoinActionText = null;
    target.mGiftHistoryView = null;

    // Detaching the listener drops the anonymous listener's hold on the activity.
    redeemHistoryView.setOnClickListener(null);
    redeemHistoryView = null;

    this.target = null;
  }
}

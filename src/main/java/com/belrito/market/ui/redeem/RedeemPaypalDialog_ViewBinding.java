/*
 * Binds RedeemPaypalDialog's account field, checkbox, redeem button, tips text and agreement text,
 * and wires debouncing listeners: the redeem button calls onRedeem and the close button calls
 * onClose. The clicked views are kept so that unbind can detach their listeners after nulling all
 * five fields. A second unbind throws IllegalStateException.
 */
package com.belrito.market.ui.redeem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class RedeemPaypalDialog_ViewBinding<T extends RedeemPaypalDialog> implements Unbinder {
  protected T target;

  private View redeemView;

  private View closeView;

  @UiThread
  public RedeemPaypalDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'mAccount'", EditText.class);
    target.mAgree = Utils.findRequiredViewAsType(source, R.id.agreement_checkbox, "field 'mAgree'", CheckBox.class);
    // tv_redeem is both a bound field and a click target. It is looked up once and the same view
    // is passed to Utils.c for mRedeem, then stored for unbind.
    view = Utils.findRequiredView(source, R.id.tv_redeem, "field 'mRedeem' and method 'onRedeem'");
    target.mRedeem = Utils.castView(view, R.id.tv_redeem, "field 'mRedeem'", TextView.class);
    redeemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRedeem();
      }
    });
    // The plain text fields are bound after the redeem wiring. The order has no effect because
    // each lookup is independent.
    target.mTips1 = Utils.findRequiredViewAsType(source, R.id.tv_paypal_tips1, "field 'mTips1'", TextView.class);
    target.mAgreeText = Utils.findRequiredViewAsType(source, R.id.tv_redeem_agree, "field 'mAgreeText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_close, "method 'onClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAccount = null;
    target.mAgree = null;
    target.mRedeem = null;
    target.mTips1 = null;
    target.mAgreeText = null;

    redeemView.setOnClickListener(null);
    redeemView = null;
    closeView.setOnClickListener(null);
    closeView = null;

    this.target = null;
  }
}

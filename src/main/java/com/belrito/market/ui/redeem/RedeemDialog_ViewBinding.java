/*
 * Binds RedeemDialog's email field and attaches debouncing click listeners: the redeem button
 * calls onRedeem and the close button calls onClose. Both clicked views are stored so that unbind
 * can detach their listeners, clear the field and drop the target. A second unbind throws
 * IllegalStateException.
 */
package com.belrito.market.ui.redeem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class RedeemDialog_ViewBinding<T extends RedeemDialog> implements Unbinder {
  protected T target;

  private View redeemView;

  private View closeView;

  @UiThread
  public RedeemDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEmail'", EditText.class);
    // These views need only a listener, not a typed field, so each is found by id and kept in a
    // local field for unbind.
    view = Utils.findRequiredView(source, R.id.tv_redeem, "method 'onRedeem'");
    redeemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRedeem();
      }
    });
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

    target.mEmail = null;

    redeemView.setOnClickListener(null);
    redeemView = null;
    closeView.setOnClickListener(null);
    closeView = null;

    this.target = null;
  }
}

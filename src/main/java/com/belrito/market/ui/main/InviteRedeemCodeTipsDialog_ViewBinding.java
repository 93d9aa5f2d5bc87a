package com.belrito.market.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrito.market.R;

/**
 * Binds the reward text and the close button of the invite tips dialog.
 */
public class InviteRedeemCodeTipsDialog_ViewBinding<T extends InviteRedeemCodeTipsDialog> implements Unbinder {
  protected T target;

  private View closeView;

  @UiThread
  public InviteRedeemCodeTipsDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mInviteReward = Utils.findRequiredViewAsType(source, R.id.tv_invite_reward, "field 'mInviteReward'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mInviteReward = null;

    closeView.setOnClickListener(null);
    closeView = null;

    this.target = null;
  }
}

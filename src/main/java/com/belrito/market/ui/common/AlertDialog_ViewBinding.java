/*
 * Fills AlertDialog's @BindView fields from the inflated dialog layout when ButterKnife.bind runs
 * in onCreateView, and clears them again in unbind. The target is held between the two calls, and
 * unbind works only once.
 */
package com.belrito.market.ui.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class AlertDialog_ViewBinding<T extends AlertDialog> implements Unbinder {
  protected T target;

  @UiThread
  public AlertDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup takes the id, a field description used in the error message, and for typed
    // fields the expected class. A missing id or wrong view type in dialog_alert therefore fails
    // during binding rather than at first use.
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'mTitleLayout'", RelativeLayout.class);
    target.mBtnClose = Utils.findRequiredViewAsType(source, R.id.ib_close, "field 'mBtnClose'", AppCompatImageButton.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mMessage'", TextView.class);
    target.mScroller = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScroller'", ScrollView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    // Divider fields are plain View, so no expected class is passed.
    target.mTitleDiver = Utils.findRequiredView(source, R.id.title_diver, "field 'mTitleDiver'");
    target.mBottomDiver = Utils.findRequiredView(source, R.id.bottom_diver, "field 'mBottomDiver'");
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mBottomLayout'", LinearLayout.class);
    target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
    target.mBtnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'mBtnOk'", Button.class);
    target.mBtnDiver = Utils.findRequiredView(source, R.id.button_diver, "field 'mBtnDiver'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these fields is why AlertDialog's view setters stop working after onDestroyView.
    target.mTitleLayout = null;
    target.mBtnClose = null;
    target.mMessage = null;
    target.mScroller = null;
    target.mTitle = null;
    target.mTitleDiver = null;
    target.mBottomDiver = null;
    target.mBottomLayout = null;
    target.mBtnCancel = null;
    target.mBtnOk = null;
    target.mBtnDiver = null;

    // Clearing the target makes any further unbind hit the check above.
    this.target = null;
  }
}

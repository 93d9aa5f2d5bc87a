/*
 * Wires the upgrade dialog's five view fields and its button clicks. Exit, close and cancel all
 * call closeDialog, and retry calls retry. The clicked views are stored so unbind can remove their
 * listeners. unbind nulls every field and throws if it is called again.
 */
package com.belrito.market.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class UpgradeProcessDialog_ViewBinding<T extends UpgradeProcessDialog> implements Unbinder {
  protected T target;
  private View exitBtnView; 
  private View retryBtnView; 
  private View ibCloseView; 
  private View cancelBtnView; 


  @UiThread public UpgradeProcessDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mMessage'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.process_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mRetryLayout = Utils.findRequiredViewAsType(source, R.id.ll_retry, "field 'mRetryLayout'", LinearLayout.class);
    // One lookup serves both the mExitBtn field and its click handler, and castView checks the
    // type.
    view = Utils.findRequiredView(source, R.id.btn_exit, "field 'mExitBtn' and method 'closeDialog'");
    target.mExitBtn = Utils.castView(view, R.id.btn_exit, "field 'mExitBtn'", Button.class);
    exitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.closeDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_retry, "field 'mRetryBtn' and method 'retry'");
    target.mRetryBtn = Utils.castView(view, R.id.btn_retry, "field 'mRetryBtn'", Button.class);
    retryBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.retry();
      }
    });
    // The close and cancel views aren't fields of the dialog. They are bound only for their
    // clicks, which share closeDialog.
    view = Utils.findRequiredView(source, R.id.ib_close, "method 'closeDialog'");
    ibCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.closeDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'closeDialog'");
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.closeDialog();
      }
    });
  }

  @CallSuper @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mMessage = null;
    target.mProgressBar = null;
    target.mRetryLayout = null;
    target.mExitBtn = null;
    target.mRetryBtn = null;

    // Clearing the listeners drops their references to the target, which was captured when the
    // listeners were created.
    exitBtnView.setOnClickListener(null);
    exitBtnView = null;
    retryBtnView.setOnClickListener(null);
    retryBtnView = null;
    ibCloseView.setOnClickListener(null);
    ibCloseView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;

    this.target = null;
  }
}

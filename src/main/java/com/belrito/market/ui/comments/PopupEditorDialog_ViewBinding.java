/*
 * Looks up the edit box and submit button in the inflated layout and stores them on the dialog,
 * while unbind clears both fields so the dialog drops its view references.
 */
package com.belrito.market.ui.comments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.commonlib.ui.EditTextWithBackListener;
import com.belrito.market.R;

public class PopupEditorDialog_ViewBinding<T extends PopupEditorDialog> implements Unbinder {
  protected T target;

  @UiThread
  public PopupEditorDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.mSayBox = Utils.findRequiredViewAsType(source, R.id.et_say, "field 'mSayBox'", EditTextWithBackListener.class);
    target.mSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mSubmit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSayBox = null;
    target.mSubmit = null;

    this.target = null;
  }
}

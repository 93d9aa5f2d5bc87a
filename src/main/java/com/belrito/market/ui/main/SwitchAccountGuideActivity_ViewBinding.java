/*
 * Wires the guide activity's view pager field and the close button's click to onClose. The close
 * view is kept so unbind can clear its listener. unbind nulls the field and throws if it is called
 * a second time.
 */
package com.belrito.market.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class SwitchAccountGuideActivity_ViewBinding<T extends SwitchAccountGuideActivity> implements Unbinder {
  protected T target;
  private View closeButtonView; 


  @UiThread public SwitchAccountGuideActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClose'");
    closeButtonView = view;
    // The debouncing listener drops rapid repeated clicks before calling onClose.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClose();
      }
    });
  }

  @CallSuper @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mViewPager = null;

    closeButtonView.setOnClickListener(null);
    closeButtonView = null;

    this.target = null;
  }
}

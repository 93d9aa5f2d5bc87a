/*
 * Binds the toolbar and the summary editor of AppSummaryActivity and routes clicks on the rule
 * layout to onRuleClick. unbind undoes all of this and may run only once.
 */
package com.belrito.market.ui.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class AppSummaryActivity_ViewBinding<T extends AppSummaryActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View ruleLayout;

  @UiThread
  public AppSummaryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.summaryText = Utils.findRequiredViewAsType(source, R.id.edit_summary, "field 'summaryText'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.summary_rule_layout, "method 'onRuleClick'");
    ruleLayout = view;
    // DebouncingOnClickListener ignores taps that follow too closely, so a double tap opens the
    // rules page only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRuleClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.summaryText = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    ruleLayout.setOnClickListener(null);
    ruleLayout = null;

    this.target = null;
  }
}

/*
 * Connects AppAddTagActivity's bound fields to views found by id in the given source view, and
 * routes clicks on the add icon to onAddTag through a debouncing listener. unbind clears every
 * field and the listener, and a second call throws because target is already null.
 */
package com.belrito.market.ui.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class AppAddTagActivity_ViewBinding<T extends AppAddTagActivity> implements Unbinder {
  protected T target;

  private View addView;

  @UiThread
  public AppAddTagActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or has a different type, and the quoted string names
    // the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppTags = Utils.findRequiredViewAsType(source, R.id.rv_app_tags, "field 'mAppTags'", RecyclerView.class);
    target.mEditor = Utils.findRequiredViewAsType(source, R.id.et_add_tag, "field 'mEditor'", EditText.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", LinearLayout.class);
    addView = Utils.findRequiredView(source, R.id.iv_add, "method 'onAddTag'");
    addView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onAddTag();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call fail at the check above instead of clearing
    // the fields twice.
    this.target = null;

    target.mToolbar = null;
    target.mAppTags = null;
    target.mEditor = null;
    target.mContent = null;

    addView.setOnClickListener(null);
    addView = null;
  }
}

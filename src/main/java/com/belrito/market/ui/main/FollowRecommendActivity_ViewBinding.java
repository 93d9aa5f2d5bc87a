/*
 * Binds the activity's recycler view field and wires the skip and go views to onSkip and onGo
 * through debouncing click listeners, keeping references to both views for unbinding. unbind nulls
 * the field, removes both listeners and clears the target, and throws if it is called again.
 */
package com.belrito.market.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class FollowRecommendActivity_ViewBinding<T extends FollowRecommendActivity> implements Unbinder {
  protected T target;

  private View skipView;

  private View goView;

  @UiThread
  public FollowRecommendActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_skip, "method 'onSkip'");
    skipView = view;
    // The debouncing listener ignores further clicks until it re-enables itself after the current
    // one is handled.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkip();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_go, "method 'onGo'");
    goView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    // Listeners are removed so the views stop calling into the target after unbinding.
    skipView.setOnClickListener(null);
    skipView = null;
    goView.setOnClickListener(null);
    goView = null;

    this.target = null;
  }
}

/*
 * Binds AppReadMoreActivity's toolbar, tag grid, text views, empty container and vote-tip panel
 * through required lookups that fail on a missing id. It also wires the add-tag button to
 * onAddTag. unbind nulls those fields and removes that click listener, and it may run only once.
 */
package com.belrito.market.ui.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class AppReadMoreActivity_ViewBinding<T extends AppReadMoreActivity> implements Unbinder {
  protected T target;

  /**
   * Retained only so unbind can detach the listener set on the fab_add view.
   */
  private View addTagView;

  @UiThread
  public AppReadMoreActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppTags = Utils.findRequiredViewAsType(source, R.id.rv_app_tags, "field 'mAppTags'", RecyclerView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mDesc'", TextView.class);
    target.mUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_update_time, "field 'mUpdateTime'", TextView.class);
    target.mVendor = Utils.findRequiredViewAsType(source, R.id.tv_vendor, "field 'mVendor'", TextView.class);
    target.mEmptyContainer = Utils.findRequiredViewAsType(source, R.id.rl_empty_container, "field 'mEmptyContainer'", RelativeLayout.class);
    target.mVoteTips = Utils.findRequiredViewAsType(source, R.id.ll_vote_tips, "field 'mVoteTips'", LinearLayout.class);
    // The description names onAddTag, so a layout without fab_add fails with a message that points
    // at that method.
    view = Utils.findRequiredView(source, R.id.fab_add, "method 'onAddTag'");
    addTagView = view;
    // The debouncing listener drops repeated taps arriving before the previous one has been
    // handled, so one burst starts onAddTag, and possibly a login, only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddTag();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mAppTags = null;
    target.mDesc = null;
    target.mUpdateTime = null;
    target.mVendor = null;
    target.mEmptyContainer = null;
    target.mVoteTips = null;

    // The listener captures target, so it must be removed for the button to stop referencing the
    // activity after unbinding.
    addTagView.setOnClickListener(null);
    addTagView = null;

    this.target = null;
  }
}

/*
 * Binds the icon, selector and title fields of a recommendation grid cell holder to views in the
 * cell layout. Binding throws when a required view is missing or has the wrong type. unbind nulls
 * the fields and the target, so a second call throws.
 */
package com.belrito.market.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class FollowRecommendActivity$FollowRecommendHolder_ViewBinding<T extends FollowRecommendActivity.FollowRecommendHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FollowRecommendActivity$FollowRecommendHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted text names the field in the error thrown for a missing view.
    target.icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'icon'", ImageView.class);
    target.selector = Utils.findRequiredViewAsType(source, R.id.iv_follow_selector, "field 'selector'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.icon = null;
    target.selector = null;
    target.title = null;

    this.target = null;
  }
}

/*
 * Connects a RankingFragment to its tab strip, pager, app bar and loading container by id;
 * unbind() clears those fields.
 */
package com.belrito.market.ui.ranking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NewTabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class RankingFragment_ViewBinding<T extends RankingFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RankingFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the layout has no view with this id or the view has another type; the
    // quoted text names the field in that error message.
    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", NewTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mBarLayout = Utils.findRequiredViewAsType(source, R.id.nested_appbar_layout, "field 'mBarLayout'", AppBarLayout.class);
    target.mLoadContainer = Utils.findRequiredViewAsType(source, R.id.rl_empty_container, "field 'mLoadContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind() twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTab = null;
    target.mViewPager = null;
    target.mBarLayout = null;
    target.mLoadContainer = null;

    this.target = null;
  }
}

/*
 * Binds the seven view fields of a follow-list row holder to views in the row layout, and clears
 * them again. The constructor looks up each view by id. Each lookup fails when the view is missing
 * or has the wrong type. unbind nulls every field and then drops the target, so it can run only
 * once per binding.
 */
package com.belrito.market.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class FollowFragment$ViewHolder_ViewBinding<T extends FollowFragment.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FollowFragment$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the type does not match; the quoted
    // text names the field in that error.
    target.icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.follows = Utils.findRequiredViewAsType(source, R.id.tv_follows, "field 'follows'", TextView.class);
    target.follow = Utils.findRequiredViewAsType(source, R.id.iv_follow, "field 'follow'", ImageView.class);
    target.install = Utils.findRequiredViewAsType(source, R.id.tv_install, "field 'install'", TextView.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'itemLayout'", ViewGroup.class);
    target.adLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'adLayout'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind lands here, because the target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.icon = null;
    target.title = null;
    target.follows = null;
    target.follow = null;
    target.install = null;
    target.itemLayout = null;
    target.adLayout = null;

    this.target = null;
  }
}

/*
 * Binds the plain list row's views into an AppViewHolder and clears them on unbind. Each id must
 * exist with the given class, or the lookup throws while the holder is built.
 */
package com.belrito.market.ui.hotgame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class HotGameDetailAdapter$AppViewHolder_ViewBinding<T extends HotGameDetailAdapter.AppViewHolder> implements Unbinder {
  protected T target;

  @android.support.annotation.UiThread
  public HotGameDetailAdapter$AppViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    // This row uses tv_follows, while the card layouts use tv_follow for their follow count.
    target.follows = Utils.findRequiredViewAsType(source, R.id.tv_follows, "field 'follows'", TextView.class);
    target.stars = Utils.findRequiredViewAsType(source, R.id.tv_star, "field 'stars'", TextView.class);
    target.downloads = Utils.findRequiredViewAsType(source, R.id.tv_downloads, "field 'downloads'", TextView.class);
    target.install = Utils.findRequiredViewAsType(source, R.id.tv_install, "field 'install'", TextView.class);
    // The row's whole layout, which bindItem sets visible on every bind.
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'itemLayout'", ViewGroup.class);
  }

  @Override
  @android.support.annotation.CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the target is already null at that point.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.icon = null;
    target.title = null;
    target.follows = null;
    target.stars = null;
    target.downloads = null;
    target.install = null;
    target.itemLayout = null;

    this.target = null;
  }
}

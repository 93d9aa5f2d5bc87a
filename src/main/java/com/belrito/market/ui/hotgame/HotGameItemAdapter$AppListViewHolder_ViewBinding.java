/*
 * Binds the five views of an AppListViewHolder from its row and clears them on unbind. The
 * constructor must run before the adapter touches icon, title, size, downloads or install.
 */
package com.belrito.market.ui.hotgame;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class HotGameItemAdapter$AppListViewHolder_ViewBinding<T extends HotGameItemAdapter.AppListViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HotGameItemAdapter$AppListViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup searches only under source, so ids such as iv_icon that other card layouts share
    // never collide. A missing or mistyped view throws IllegalStateException with the quoted field
    // name.
    target.icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.size = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'size'", TextView.class);
    target.downloads = Utils.findRequiredViewAsType(source, R.id.tv_downloads, "field 'downloads'", TextView.class);
    target.install = Utils.findRequiredViewAsType(source, R.id.tv_install, "field 'install'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbind works only once, because target is set to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.icon = null;
    target.title = null;
    target.size = null;
    target.downloads = null;
    target.install = null;

    this.target = null;
  }
}

/*
 * Connects a ranking list row's holder to its views: the constructor finds each required child of
 * the row by id and stores it in the matching holder field, and unbind() later clears those
 * fields. Construction has to happen before unbind(), which may run only once.
 */
package com.belrito.market.ui.ranking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class RankingAdapter$ViewHolder_ViewBinding<T extends RankingAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public RankingAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the row has no view with this id or the view has another type; the
    // quoted text names the field in that error message.
    target.rankingNumber = Utils.findRequiredViewAsType(source, R.id.tv_ranking_number, "field 'rankingNumber'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'icon'", ImageView.class);
    target.star = Utils.findRequiredViewAsType(source, R.id.tv_star, "field 'star'", TextView.class);
    target.downloads = Utils.findRequiredViewAsType(source, R.id.tv_downloads, "field 'downloads'", TextView.class);
    target.install = Utils.findRequiredViewAsType(source, R.id.tv_install, "field 'install'", TextView.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'itemLayout'", ViewGroup.class);
    target.adLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'adLayout'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() finds target already null and throws here instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rankingNumber = null;
    target.title = null;
    target.icon = null;
    target.star = null;
    target.downloads = null;
    target.install = null;
    target.itemLayout = null;
    target.adLayout = null;

    this.target = null;
  }
}

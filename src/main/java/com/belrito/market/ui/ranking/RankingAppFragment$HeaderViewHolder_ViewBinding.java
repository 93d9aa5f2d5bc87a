/*
 * Connects the ranking header's holder to its views by collecting the three top-slot views of each
 * kind into arrays; unbind() clears them. The five arrays are parallel: indexes 0, 1 and 2 refer
 * to the first, second and third slot, which is how bindTopThree and refreshInstalls reach the
 * i-th ranked app.
 */
package com.belrito.market.ui.ranking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class RankingAppFragment$HeaderViewHolder_ViewBinding<T extends RankingAppFragment.HeaderViewHolder>
        implements Unbinder {
  protected T target;

  @UiThread
  public RankingAppFragment$HeaderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each array is built in slot order top1, top2, top3. A missing or wrongly typed view makes
    // its lookup throw, with the quoted field name in the error message.
    target.icons = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.iv_top1, "field 'icons'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv_top2, "field 'icons'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv_top3, "field 'icons'", ImageView.class));
    target.flags = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.iv_flag_top1, "field 'flags'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv_flag_top2, "field 'flags'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv_flag_top3, "field 'flags'", ImageView.class));
    target.titles = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_top1, "field 'titles'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_top2, "field 'titles'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_top3, "field 'titles'", TextView.class));
    target.installs = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_install_top1, "field 'installs'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_install_top2, "field 'installs'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_install_top3, "field 'installs'", TextView.class));
    target.layouts = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.rl_top1, "field 'layouts'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.rl_top2, "field 'layouts'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.rl_top3, "field 'layouts'", RelativeLayout.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind() may run once; a second call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.icons = null;
    target.flags = null;
    target.titles = null;
    target.installs = null;
    target.layouts = null;

    // Dropping the target ends this binding, after the holder's arrays have been set to null.
    this.target = null;
  }
}

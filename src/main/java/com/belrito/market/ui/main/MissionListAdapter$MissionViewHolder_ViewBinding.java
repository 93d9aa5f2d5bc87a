/*
 * Fills the eleven view fields of a mission list row holder by id and clears them again on unbind.
 * Each lookup uses findRequiredViewAsType, so the row layout must contain every id with a
 * compatible type, or binding fails. No listeners are attached, so unbind only has to null the
 * fields and the target. Unbind may run only once: after it, target is null and a second call
 * throws IllegalStateException.
 */
package com.belrito.market.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class MissionListAdapter$MissionViewHolder_ViewBinding<T extends MissionListAdapter.MissionViewHolder> implements Unbinder {
  /**
   * The holder being bound; a null value here means unbind has already run.
   */
  protected T target;

  @UiThread
  public MissionListAdapter$MissionViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.mission_item_icon, "field 'icon'", ImageView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.mission_item_banner, "field 'banner'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.mission_item_title, "field 'title'", TextView.class);
    target.intro = Utils.findRequiredViewAsType(source, R.id.mission_item_intro, "field 'intro'", TextView.class);
    target.credit = Utils.findRequiredViewAsType(source, R.id.mission_item_credit, "field 'credit'", TextView.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.mission_item_endtime, "field 'endTime'", TextView.class);
    // The nested list of a summary's tasks lives inside each row, so every row holds its own
    // RecyclerView.
    target.missionRecycleView = Utils.findRequiredViewAsType(source, R.id.mission_recycle_view, "field 'missionRecycleView'", RecyclerView.class);
    target.processTag = Utils.findRequiredViewAsType(source, R.id.mission_item_banner_tag, "field 'processTag'", ImageView.class);
    // The ad container, the divider and the regular item layout are typed as ViewGroup, so these
    // ids must be containers in the row layout.
    target.adLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'adLayout'", ViewGroup.class);
    target.adDivider = Utils.findRequiredViewAsType(source, R.id.ad_divider, "field 'adDivider'", ViewGroup.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'itemLayout'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws if bindings were already cleared, so each binding object supports exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.icon = null;
    target.banner = null;
    target.title = null;
    target.intro = null;
    target.credit = null;
    target.endTime = null;
    target.missionRecycleView = null;
    target.processTag = null;
    target.adLayout = null;
    target.adDivider = null;
    target.itemLayout = null;

    // Clearing target last makes a later unbind call hit the guard above.
    this.target = null;
  }
}

/*
 * Connects a MissionViewHolder to the title, icon and intro views of a mission item, looked up by
 * mission-specific ids in the item view. unbind nulls the three fields and then the stored holder;
 * a second call throws because target is already null.
 */
package com.belrito.market.ui.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class AppNewsAdapter$MissionViewHolder_ViewBinding<T extends AppNewsAdapter.MissionViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AppNewsAdapter$MissionViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing view, or one of another class, makes this lookup throw while the holder is being
    // created.
    target.title = Utils.findRequiredViewAsType(source, R.id.mission_item_title, "field 'title'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.mission_item_icon, "field 'icon'", ImageView.class);
    target.intro = Utils.findRequiredViewAsType(source, R.id.mission_item_intro, "field 'intro'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.icon = null;
    target.intro = null;

    this.target = null;
  }
}

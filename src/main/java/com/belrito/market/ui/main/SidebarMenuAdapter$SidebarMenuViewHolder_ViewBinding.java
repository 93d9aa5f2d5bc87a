/*
 * Fills the sidebar menu holder's title, icon and divider fields by id and clears them on unbind.
 * Every id is required, and a second unbind throws IllegalStateException because target has been
 * cleared.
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

public class SidebarMenuAdapter$SidebarMenuViewHolder_ViewBinding<T extends SidebarMenuAdapter.SidebarMenuViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SidebarMenuAdapter$SidebarMenuViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mSidebarMenuTitle = Utils.findRequiredViewAsType(source, R.id.sidebar_menu_item_title, "field 'mSidebarMenuTitle'", TextView.class);
    target.mSidebarMenuIcon = Utils.findRequiredViewAsType(source, R.id.sidebar_menu_item_icon, "field 'mSidebarMenuIcon'", ImageView.class);
    // The divider is bound as a plain View, so any view type is accepted for this id.
    target.mHeaderDivider = Utils.findRequiredView(source, R.id.header_divider, "field 'mHeaderDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbind is allowed once; after it the target is null and this guard throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSidebarMenuTitle = null;
    target.mSidebarMenuIcon = null;
    target.mHeaderDivider = null;

    this.target = null;
  }
}

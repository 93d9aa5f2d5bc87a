/*
 * Binds the invite picture of an InviteFriendViewHolder to its ImageView in the row, and unbind
 * clears it so the holder releases the view.
 */
package com.belrito.market.ui.hotgame;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class HotGameAdapter$InviteFriendViewHolder_ViewBinding<T extends HotGameAdapter.InviteFriendViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HotGameAdapter$InviteFriendViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // iv_pic must be present and be an ImageView, otherwise this lookup throws.
    target.invite = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'invite'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.invite = null;

    this.target = null;
  }
}

/*
 * Connects the ViewHolder's pic field to the R.id.iv_pic view in a given item view, and unbind
 * clears that field and forgets the holder.
 */
package com.belrito.market.ui.hotgame;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

/**
 * Binds the views of {@link HotGameTopicDetailAdapter.ViewHolder}.
 */
public class HotGameTopicDetailAdapter$ViewHolder_ViewBinding<T extends HotGameTopicDetailAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HotGameTopicDetailAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.pic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'pic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because the holder reference is already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.pic = null;

    this.target = null;
  }
}

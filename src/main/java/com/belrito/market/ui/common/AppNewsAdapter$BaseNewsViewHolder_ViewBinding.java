/*
 * Connects a BaseNewsViewHolder to the views every news card shares: title, tag, author, comment
 * count, time, the delete icon, text and container, and the tag container. The constructor fills
 * those fields on the holder and keeps the holder as target. unbind clears them and then target.
 * The picture and subtitle bindings extend this class and call it first.
 */
package com.belrito.market.ui.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class AppNewsAdapter$BaseNewsViewHolder_ViewBinding<T extends AppNewsAdapter.BaseNewsViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AppNewsAdapter$BaseNewsViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when the item layout lacks the id or the view has another class, so every
    // news layout must contain all nine views.
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tag'", TextView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'author'", TextView.class);
    target.comments = Utils.findRequiredViewAsType(source, R.id.tv_comments, "field 'comments'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'time'", TextView.class);
    target.deleteIcon = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'deleteIcon'", ImageView.class);
    target.deleteText = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'deleteText'", TextView.class);
    target.deleteLayout = Utils.findRequiredViewAsType(source, R.id.fl_delete, "field 'deleteLayout'", FrameLayout.class);
    target.tagLayout = Utils.findRequiredViewAsType(source, R.id.fl_tag, "field 'tagLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.tag = null;
    target.author = null;
    target.comments = null;
    target.time = null;
    target.deleteIcon = null;
    target.deleteText = null;
    target.deleteLayout = null;
    target.tagLayout = null;

    // Subclasses read target before calling this, since the field is null afterwards.
    this.target = null;
  }
}

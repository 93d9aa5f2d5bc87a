/*
 * Binds the community card's views into a UGCViewHolder and releases them in unbind. Unlike the
 * other picture cards, it looks up an author text and an avatar image and no editor text, so the
 * UGC layout needs tv_author and iv_avatar but not tv_editor.
 */
package com.belrito.market.ui.hotgame;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class HotGameDetailAdapter$UGCViewHolder_ViewBinding<T extends HotGameDetailAdapter.UGCViewHolder> implements Unbinder {
  protected T target;

  @android.support.annotation.UiThread
  public HotGameDetailAdapter$UGCViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of an unexpected class makes the lookup throw during holder creation,
    // and the quoted field text names the field in that error.
    target.icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.follow = Utils.findRequiredViewAsType(source, R.id.iv_follow, "field 'follow'", ImageView.class);
    target.picture = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'picture'", ImageView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'content'", TextView.class);
    target.star = Utils.findRequiredViewAsType(source, R.id.tv_star, "field 'star'", TextView.class);
    target.followNum = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'followNum'", TextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'comment'", TextView.class);
    target.followGuide = Utils.findRequiredViewAsType(source, R.id.fl_follow_guide_tips, "field 'followGuide'", FrameLayout.class);
    // Fetched as a plain View, so any view type is accepted for the click area.
    target.clickLayout = Utils.findRequiredView(source, R.id.click_layout, "field 'clickLayout'");
    target.author = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'author'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatar'", ImageView.class);
    target.mImageViewContributor = Utils.findRequiredViewAsType(source, R.id.iv_contributor, "field 'mImageViewContributor'", ImageView.class);
  }

  @Override
  @android.support.annotation.CallSuper
  public void unbind() {
    T target = this.target;
    // The null check makes a repeated unbind throw instead of quietly clearing an already cleared
    // holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.icon = null;
    target.title = null;
    target.follow = null;
    target.picture = null;
    target.content = null;
    target.star = null;
    target.followNum = null;
    target.comment = null;
    target.followGuide = null;
    target.clickLayout = null;
    target.author = null;
    target.avatar = null;
    target.mImageViewContributor = null;

    this.target = null;
  }
}

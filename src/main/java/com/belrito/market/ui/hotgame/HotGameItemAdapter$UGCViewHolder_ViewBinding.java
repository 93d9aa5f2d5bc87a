/*
 * Binds the thirteen views of a UGCViewHolder, the holder for hot_game_card_big_pic_ugc rows. The
 * adapter picks that layout for non-ad apps with fileTypeShow 2 and contentType 4. Every id is
 * required and resolved under source. Unbind nulls all thirteen fields before clearing target, and
 * after that a second unbind throws.
 */
package com.belrito.market.ui.hotgame;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class HotGameItemAdapter$UGCViewHolder_ViewBinding<T extends HotGameItemAdapter.UGCViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HotGameItemAdapter$UGCViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.follow = Utils.findRequiredViewAsType(source, R.id.iv_follow, "field 'follow'", ImageView.class);
    target.picture = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'picture'", ImageView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'content'", TextView.class);
    target.star = Utils.findRequiredViewAsType(source, R.id.tv_star, "field 'star'", TextView.class);
    target.followNum = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'followNum'", TextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'comment'", TextView.class);
    // This holder has no tv_editor lookup; the adapter writes app.editor into author instead.
    target.followGuide = Utils.findRequiredViewAsType(source, R.id.fl_follow_guide_tips, "field 'followGuide'", FrameLayout.class);
    // clickLayout is looked up without a type check, and it carries the more-menu click listener.
    target.clickLayout = Utils.findRequiredView(source, R.id.click_layout, "field 'clickLayout'");
    // Among the hot-game holders, only this card type binds author and avatar, from tv_author and
    // iv_avatar.
    target.author = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'author'", TextView.class);
    // avatar is public on the holder, unlike most fields, but the binding assigns it the same way.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatar'", ImageView.class);
    target.mImageViewContributor = Utils.findRequiredViewAsType(source, R.id.iv_contributor, "field 'mImageViewContributor'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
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

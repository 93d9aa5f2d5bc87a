/*
 * Binds the three-picture card's views into an AppThreePicViewHolder and unbinds them again. The
 * constructor looks up every id in the card's view tree and assigns it to the matching field.
 * Unbind sets each field back to null and forgets the holder, so the two calls pair one to one and
 * a second unbind fails.
 */
package com.belrito.market.ui.hotgame;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class HotGameDetailAdapter$AppThreePicViewHolder_ViewBinding<T extends HotGameDetailAdapter.AppThreePicViewHolder> implements Unbinder {
  protected T target;

  @android.support.annotation.UiThread
  public HotGameDetailAdapter$AppThreePicViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup is required: an absent id or a view of another class throws while the holder is
    // being created, with the quoted field text in the message.
    target.icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.follow = Utils.findRequiredViewAsType(source, R.id.iv_follow, "field 'follow'", ImageView.class);
    // bindItem fills the three picture slots only when picList has exactly three entries, but all
    // three views must exist in the layout regardless.
    target.picture1 = Utils.findRequiredViewAsType(source, R.id.iv_pic1, "field 'picture1'", ImageView.class);
    target.picture2 = Utils.findRequiredViewAsType(source, R.id.iv_pic2, "field 'picture2'", ImageView.class);
    target.picture3 = Utils.findRequiredViewAsType(source, R.id.iv_pic3, "field 'picture3'", ImageView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'content'", TextView.class);
    target.star = Utils.findRequiredViewAsType(source, R.id.tv_star, "field 'star'", TextView.class);
    target.followNum = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'followNum'", TextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'comment'", TextView.class);
    target.editor = Utils.findRequiredViewAsType(source, R.id.tv_editor, "field 'editor'", TextView.class);
    target.followGuide = Utils.findRequiredViewAsType(source, R.id.fl_follow_guide_tips, "field 'followGuide'", FrameLayout.class);
    // The click area is fetched as a plain View with no class check.
    target.clickLayout = Utils.findRequiredView(source, R.id.click_layout, "field 'clickLayout'");
    target.mImageViewContributor = Utils.findRequiredViewAsType(source, R.id.iv_contributor, "field 'mImageViewContributor'", ImageView.class);
  }

  @Override
  @android.support.annotation.CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.icon = null;
    target.title = null;
    target.follow = null;
    target.picture1 = null;
    target.picture2 = null;
    target.picture3 = null;
    target.content = null;
    target.star = null;
    target.followNum = null;
    target.comment = null;
    target.editor = null;
    target.followGuide = null;
    target.clickLayout = null;
    target.mImageViewContributor = null;

    this.target = null;
  }
}

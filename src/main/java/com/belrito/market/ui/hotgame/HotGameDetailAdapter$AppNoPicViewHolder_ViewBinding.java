/*
 * Fills an AppNoPicViewHolder's fields with the views of its card and clears them again. The
 * constructor finds each view by id in the card's view tree, and unbind sets every field to null
 * and then drops the holder. A binding serves one holder once and has no target left after unbind.
 */
package com.belrito.market.ui.hotgame;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class HotGameDetailAdapter$AppNoPicViewHolder_ViewBinding<T extends HotGameDetailAdapter.AppNoPicViewHolder> implements Unbinder {
  protected T target;

  @android.support.annotation.UiThread
  public HotGameDetailAdapter$AppNoPicViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the card or the view has another class. The
    // quoted field text only names the field in that error, so a layout that drops or retypes a
    // view fails as soon as the holder is built.
    target.icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.follow = Utils.findRequiredViewAsType(source, R.id.iv_follow, "field 'follow'", ImageView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'content'", TextView.class);
    target.star = Utils.findRequiredViewAsType(source, R.id.tv_star, "field 'star'", TextView.class);
    target.followNum = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'followNum'", TextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'comment'", TextView.class);
    target.editor = Utils.findRequiredViewAsType(source, R.id.tv_editor, "field 'editor'", TextView.class);
    target.followGuide = Utils.findRequiredViewAsType(source, R.id.fl_follow_guide_tips, "field 'followGuide'", FrameLayout.class);
    // Looked up without a class check, so the click area may be any kind of view.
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

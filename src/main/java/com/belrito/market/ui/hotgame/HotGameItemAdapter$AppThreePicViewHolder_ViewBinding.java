/*
 * Binds the fourteen views of an AppThreePicViewHolder, used for hot_game_card_three_pic rows. The
 * adapter picks that layout for non-ad apps with fileTypeShow 4. The constructor resolves each id
 * under source, and the holder's fields stay valid until unbind nulls all fourteen and then
 * target.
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

public class HotGameItemAdapter$AppThreePicViewHolder_ViewBinding<T extends HotGameItemAdapter.AppThreePicViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HotGameItemAdapter$AppThreePicViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.follow = Utils.findRequiredViewAsType(source, R.id.iv_follow, "field 'follow'", ImageView.class);
    // picture1 to picture3 receive the first three picList URLs, in order. The adapter loads them
    // only when picList holds exactly three entries, and skips all three loads otherwise.
    target.picture1 = Utils.findRequiredViewAsType(source, R.id.iv_pic1, "field 'picture1'", ImageView.class);
    target.picture2 = Utils.findRequiredViewAsType(source, R.id.iv_pic2, "field 'picture2'", ImageView.class);
    target.picture3 = Utils.findRequiredViewAsType(source, R.id.iv_pic3, "field 'picture3'", ImageView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'content'", TextView.class);
    target.star = Utils.findRequiredViewAsType(source, R.id.tv_star, "field 'star'", TextView.class);
    // followNum is the tv_follow TextView, not the iv_follow ImageView stored in follow.
    target.followNum = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'followNum'", TextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'comment'", TextView.class);
    target.editor = Utils.findRequiredViewAsType(source, R.id.tv_editor, "field 'editor'", TextView.class);
    // Like the other three follow-guide holders, this one exposes followGuide through
    // FollowGuideHolder. That lets the adapter toggle the tip without knowing the card type.
    target.followGuide = Utils.findRequiredViewAsType(source, R.id.fl_follow_guide_tips, "field 'followGuide'", FrameLayout.class);
    target.clickLayout = Utils.findRequiredView(source, R.id.click_layout, "field 'clickLayout'");
    target.mImageViewContributor = Utils.findRequiredViewAsType(source, R.id.iv_contributor, "field 'mImageViewContributor'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws here because target is nulled as the final step.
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

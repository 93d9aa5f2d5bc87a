/*
 * Binds the seven views an AppRecommendViewHolder needs from a hot_game_card_app_recommend row and
 * releases them all in unbind. The adapter uses that layout for view type TYPE_APP_RECOMMEND.
 */
package com.belrito.market.ui.hotgame;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class HotGameItemAdapter$AppRecommendViewHolder_ViewBinding<T extends HotGameItemAdapter.AppRecommendViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HotGameItemAdapter$AppRecommendViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.picture = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'picture'", ImageView.class);
    // install is the TextView that the adapter relabels and rewires on every bind, depending on
    // whether the app's package is installed.
    target.install = Utils.findRequiredViewAsType(source, R.id.tv_install, "field 'install'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'content'", TextView.class);
    target.editor = Utils.findRequiredViewAsType(source, R.id.tv_editor, "field 'editor'", TextView.class);
    // Every lookup is required. A layout that lacks iv_contributor, or any other id here, makes
    // the constructor throw IllegalStateException.
    target.mImageViewContributor = Utils.findRequiredViewAsType(source, R.id.iv_contributor, "field 'mImageViewContributor'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.icon = null;
    target.title = null;
    target.picture = null;
    target.install = null;
    target.content = null;
    target.editor = null;
    target.mImageViewContributor = null;

    // Clearing target last is what lets the null check above detect a repeated unbind.
    this.target = null;
  }
}

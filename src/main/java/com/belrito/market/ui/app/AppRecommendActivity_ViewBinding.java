/*
 * Binds the views of an AppRecommendActivity layout to the activity's fields through ButterKnife,
 * and clears them again. The constructor looks up each view under the given source view by
 * resource id and assigns it to the matching field of target. unbind sets all those fields back to
 * null and drops the stored target. An instance is single use: the constructor must run first, and
 * unbind may be called once, because a second call fails.
 */
package com.belrito.market.ui.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;
import com.belrito.market.ui.common.VideoEnabledWebView;

public class AppRecommendActivity_ViewBinding<T extends AppRecommendActivity> implements Unbinder {
  /**
   * The activity whose fields are filled. It is kept so unbind can clear those fields, and unbind
   * sets it to null to mark the binding as spent.
   */
  protected T target;

  /**
   * Must run on the UI thread after the activity's layout is in place, since every lookup searches
   * source's view tree. Each required lookup throws an exception naming the field if the id is
   * absent or the view has another type, so one missing id in the layout stops the whole binding.
   */
  @UiThread
  public AppRecommendActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The descriptive string appears only in the error message for a missing or wrongly typed
    // view.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mEmptyContainer = Utils.findRequiredViewAsType(source, R.id.fl_empty_view_container, "field 'mEmptyContainer'", FrameLayout.class);
    target.mBackDrop = Utils.findRequiredViewAsType(source, R.id.backdrop, "field 'mBackDrop'", ImageView.class);
    target.mPlayBtn = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'mPlayBtn'", ImageView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIcon'", ImageView.class);
    target.mShareIcon = Utils.findRequiredViewAsType(source, R.id.iv_share_icon, "field 'mShareIcon'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mEditor = Utils.findRequiredViewAsType(source, R.id.tv_editor, "field 'mEditor'", TextView.class);
    target.mSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'mSummary'", TextView.class);
    target.mInstallBtn = Utils.findRequiredViewAsType(source, R.id.tv_install, "field 'mInstallBtn'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", RelativeLayout.class);
    target.mBottomComment = Utils.findRequiredViewAsType(source, R.id.fl_bottom_comment, "field 'mBottomComment'", FrameLayout.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'videoLayout'", FrameLayout.class);
    target.surfaceLayout = Utils.findRequiredViewAsType(source, R.id.surface_container, "field 'surfaceLayout'", FrameLayout.class);
    // This lookup has no type check, so the view is handed back as whatever View subclass the
    // layout declares.
    target.newsLayout = Utils.findRequiredView(source, R.id.news_layout, "field 'newsLayout'");
    target.newsContent = Utils.findRequiredViewAsType(source, R.id.detail_content, "field 'newsContent'", VideoEnabledWebView.class);
    target.mCommentsCard = Utils.findRequiredViewAsType(source, R.id.cv_comments, "field 'mCommentsCard'", CardView.class);
    target.mCommentsRecycleView = Utils.findRequiredViewAsType(source, R.id.comments_recycle_view, "field 'mCommentsRecycleView'", RecyclerView.class);
    target.mCommentsViewMore = Utils.findRequiredViewAsType(source, R.id.tv_comments_view_more, "field 'mCommentsViewMore'", TextView.class);
    target.mShareFbBtn = Utils.findRequiredViewAsType(source, R.id.tv_share_fb, "field 'mShareFbBtn'", TextView.class);
    target.mAppInfoLayout = Utils.findRequiredView(source, R.id.app_info_layout, "field 'mAppInfoLayout'");
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
    target.appInfoDivider = Utils.findRequiredView(source, R.id.app_info_divider, "field 'appInfoDivider'");
    target.detailTitle = Utils.findRequiredViewAsType(source, R.id.detail_title, "field 'detailTitle'", TextView.class);
    target.nonVideoLayout = Utils.findRequiredView(source, R.id.nonVideoLayout, "field 'nonVideoLayout'");
    // The id videoLayout feeds fullVideoLayout, while video_layout above feeds videoLayout; these
    // are two distinct views.
    target.fullVideoLayout = Utils.findRequiredViewAsType(source, R.id.videoLayout, "field 'fullVideoLayout'", ViewGroup.class);
    target.videoLoading = Utils.findRequiredView(source, R.id.videoLoading, "field 'videoLoading'");
  }

  /**
   * Releases the view references so the activity stops holding its views once its layout is torn
   * down.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call fails at once instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mCollapsingToolbarLayout = null;
    target.mAppBarLayout = null;
    target.mEmptyContainer = null;
    target.mBackDrop = null;
    target.mPlayBtn = null;
    target.mIcon = null;
    target.mShareIcon = null;
    target.mTitle = null;
    target.mEditor = null;
    target.mSummary = null;
    target.mInstallBtn = null;
    target.mContent = null;
    target.mBottomComment = null;
    target.videoLayout = null;
    target.surfaceLayout = null;
    target.newsLayout = null;
    target.newsContent = null;
    target.mCommentsCard = null;
    target.mCommentsRecycleView = null;
    target.mCommentsViewMore = null;
    target.mShareFbBtn = null;
    target.mAppInfoLayout = null;
    target.mScrollView = null;
    target.appInfoDivider = null;
    target.detailTitle = null;
    target.nonVideoLayout = null;
    target.fullVideoLayout = null;
    target.videoLoading = null;

    // Clearing the target last makes any later unbind hit the check above.
    this.target = null;
  }
}

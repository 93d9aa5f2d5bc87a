/*
 * Connects the thirteen view fields of ComplexResultFragment to views in its inflated layout and
 * clears them again. The constructor looks up each id in source with findRequiredViewAsType, which
 * fails when an id is missing or the view has a different type; the quoted field name is used in
 * that failure message. unbind sets every field back to null, then drops its own target reference.
 * Because of that, a second unbind finds no target and throws IllegalStateException. The
 * fragment's onDestroyView ends the bindings through the Unbinder it stored.
 */
package com.belrito.market.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

/**
 * T lets the same binding serve ComplexResultFragment or any subclass of it.
 */
public class ComplexResultFragment_ViewBinding<T extends ComplexResultFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ComplexResultFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup searches within source, so the root passed in must contain all thirteen ids.
    target.mLoadContainer = Utils.findRequiredViewAsType(source, R.id.rl_empty_container, "field 'mLoadContainer'", RelativeLayout.class);
    target.mAppsLayout = Utils.findRequiredViewAsType(source, R.id.apps_layout, "field 'mAppsLayout'", LinearLayout.class);
    target.mMoreApps = Utils.findRequiredViewAsType(source, R.id.tv_more_apps, "field 'mMoreApps'", TextView.class);
    target.mAppsRecyclerView = Utils.findRequiredViewAsType(source, R.id.apps_recycle_view, "field 'mAppsRecyclerView'", RecyclerView.class);
    target.mInfosLayout = Utils.findRequiredViewAsType(source, R.id.infos_layout, "field 'mInfosLayout'", LinearLayout.class);
    target.mMoreInfos = Utils.findRequiredViewAsType(source, R.id.tv_more_infos, "field 'mMoreInfos'", TextView.class);
    target.mInfosRecyclerView = Utils.findRequiredViewAsType(source, R.id.infos_recycle_view, "field 'mInfosRecyclerView'", RecyclerView.class);
    target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.videos_layout, "field 'mVideoLayout'", LinearLayout.class);
    target.mMoreVideos = Utils.findRequiredViewAsType(source, R.id.tv_more_videos, "field 'mMoreVideos'", TextView.class);
    target.mVideosRecyclerView = Utils.findRequiredViewAsType(source, R.id.videos_recycle_view, "field 'mVideosRecyclerView'", RecyclerView.class);
    target.appscardView = Utils.findRequiredViewAsType(source, R.id.apps_cardview, "field 'appscardView'", CardView.class);
    target.videoscardView = Utils.findRequiredViewAsType(source, R.id.videos_cardview, "field 'videoscardView'", CardView.class);
    target.newscardView = Utils.findRequiredViewAsType(source, R.id.news_cardview, "field 'newscardView'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; repeating it is treated as an error rather than
    // ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLoadContainer = null;
    target.mAppsLayout = null;
    target.mMoreApps = null;
    target.mAppsRecyclerView = null;
    target.mInfosLayout = null;
    target.mMoreInfos = null;
    target.mInfosRecyclerView = null;
    target.mVideoLayout = null;
    target.mMoreVideos = null;
    target.mVideosRecyclerView = null;
    target.appscardView = null;
    target.videoscardView = null;
    target.newscardView = null;

    // Clearing target last marks the binding as used, which is what the check above tests.
    this.target = null;
  }
}

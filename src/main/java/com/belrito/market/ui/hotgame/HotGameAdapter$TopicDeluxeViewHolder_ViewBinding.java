/*
 * Resolves the four views a TopicDeluxeViewHolder uses, namely the nested list, the topic picture,
 * the topic name and the topic guide overlay, and unbind nulls all four again.
 */
package com.belrito.market.ui.hotgame;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class HotGameAdapter$TopicDeluxeViewHolder_ViewBinding<T extends HotGameAdapter.TopicDeluxeViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HotGameAdapter$TopicDeluxeViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when its id is missing or of another class, so the deluxe layout needs a
    // RecyclerView, an ImageView, a TextView and a FrameLayout under these ids.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mPic'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mName'", TextView.class);
    target.topicGuide = Utils.findRequiredViewAsType(source, R.id.fl_topic_guide_tips, "field 'topicGuide'", FrameLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    // Reading target into a local first lets the null test and the clearing work on one value, and
    // a repeat unbind throws.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mPic = null;
    target.mName = null;
    target.topicGuide = null;

    this.target = null;
  }
}

/*
 * Connects HotGameFragment's three banner fields to views in a given source: the constructor looks
 * up each id and assigns the typed view to the target, and unbind nulls those fields and drops the
 * target.
 */
package com.belrito.market.ui.hotgame;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.commonlib.ui.MarqueeTextView;
import com.belrito.market.R;

/**
 * Binds the views of {@link HotGameFragment}.
 */
public class HotGameFragment_ViewBinding<T extends HotGameFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HotGameFragment_ViewBinding(T target, View source) {
    this.target = target;

      target.marqueeTextView = Utils.findRequiredViewAsType(source, R.id.home_location_tv, "field 'marqueeTextView'", MarqueeTextView.class);
    target.layoutBulletinBoard = Utils.findRequiredViewAsType(source, R.id.layout_bulletin_board, "field 'layoutBulletinBoard'", LinearLayout.class);
    target.ivNoticeClose = Utils.findRequiredViewAsType(source, R.id.home_close_iv, "field 'ivNoticeClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target is forgotten after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.marqueeTextView = null;
    target.layoutBulletinBoard = null;
    target.ivNoticeClose = null;

    this.target = null;
  }
}

/*
 * Extends the shared news bindings with the picture and play-icon views of a single big picture
 * card; the parent binds the common views first and also unbinds them first.
 */
package com.belrito.market.ui.common;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.belrito.market.R;

public class AppNewsAdapter$SingleBigPicNewsViewHolder_ViewBinding<T extends AppNewsAdapter.SingleBigPicNewsViewHolder>
    extends AppNewsAdapter$BaseNewsViewHolder_ViewBinding<T> {
  @UiThread
  public AppNewsAdapter$SingleBigPicNewsViewHolder_ViewBinding(T target, View source) {
    super(target, source);

    target.pic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'pic'", ImageView.class);
    target.play = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'play'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Kept in a local because super.unbind nulls this.target before the extra fields are cleared.
    T target = this.target;
    super.unbind();

    target.pic = null;
    target.play = null;
  }
}

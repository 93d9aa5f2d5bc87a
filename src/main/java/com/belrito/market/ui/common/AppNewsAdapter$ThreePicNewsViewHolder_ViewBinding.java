/*
 * Adds the three picture views of a three-picture news card to the shared news bindings. The
 * parent binds the common views first; unbind releases them through the parent and then clears the
 * three pictures.
 */
package com.belrito.market.ui.common;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.belrito.market.R;

public class AppNewsAdapter$ThreePicNewsViewHolder_ViewBinding<T extends AppNewsAdapter.ThreePicNewsViewHolder>
    extends AppNewsAdapter$BaseNewsViewHolder_ViewBinding<T> {
  @UiThread
  public AppNewsAdapter$ThreePicNewsViewHolder_ViewBinding(T target, View source) {
    super(target, source);

    target.pic1 = Utils.findRequiredViewAsType(source, R.id.iv_pic1, "field 'pic1'", ImageView.class);
    target.pic2 = Utils.findRequiredViewAsType(source, R.id.iv_pic2, "field 'pic2'", ImageView.class);
    target.pic3 = Utils.findRequiredViewAsType(source, R.id.iv_pic3, "field 'pic3'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Must be captured before super.unbind, which nulls this.target.
    T target = this.target;
    super.unbind();

    target.pic1 = null;
    target.pic2 = null;
    target.pic3 = null;
  }
}

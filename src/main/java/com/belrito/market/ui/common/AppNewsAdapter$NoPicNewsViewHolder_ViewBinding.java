/*
 * Adds the subtitle view to the shared news bindings: the parent constructor binds the common
 * views first, then this class binds the subtitle.
 */
package com.belrito.market.ui.common;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.belrito.market.R;

public class AppNewsAdapter$NoPicNewsViewHolder_ViewBinding<T extends AppNewsAdapter.NoPicNewsViewHolder>
    extends AppNewsAdapter$BaseNewsViewHolder_ViewBinding<T> {
  @UiThread
  public AppNewsAdapter$NoPicNewsViewHolder_ViewBinding(T target, View source) {
    super(target, source);

    target.subTitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'subTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    // target is read before super.unbind, which sets the field to null.
    T target = this.target;
    super.unbind();

    target.subTitle = null;
  }
}

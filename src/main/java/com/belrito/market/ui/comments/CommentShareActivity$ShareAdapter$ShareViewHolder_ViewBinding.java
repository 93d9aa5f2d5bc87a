/*
 * Finds a share grid item's icon and title views by id and assigns them to a ShareViewHolder,
 * failing if either is missing or has the wrong type; unbind sets both back to null.
 */
package com.belrito.market.ui.comments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class CommentShareActivity$ShareAdapter$ShareViewHolder_ViewBinding<T extends CommentShareActivity.ShareAdapter.ShareViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public CommentShareActivity$ShareAdapter$ShareViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'icon'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one sets target to null at the end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.icon = null;
        target.title = null;

        this.target = null;
    }
}

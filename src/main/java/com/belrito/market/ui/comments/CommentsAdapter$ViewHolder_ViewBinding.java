/*
 * Binds the views of one comment row to the fields of a CommentsAdapter.ViewHolder, and clears
 * them again. The constructor looks up each view by id in the row's root view and stores it on the
 * holder. unbind nulls the same fields and then drops the holder reference, so it can run only
 * once per binding.
 */
package com.belrito.market.ui.comments;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class CommentsAdapter$ViewHolder_ViewBinding<T extends CommentsAdapter.ViewHolder> implements Unbinder {
    /**
     * Holds the holder that was filled, so unbind clears the same object. A null value marks a
     * binding that is already cleared.
     */
    protected T target;

    @UiThread
    public CommentsAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Butter Knife's findRequiredViewAsType throws if the id is missing from the row layout or
        // the view is not of the given class. The quoted field name goes into that error message.
        target.comment = Utils.findRequiredViewAsType(source, R.id.rl_comment, "field 'comment'", RelativeLayout.class);
        target.avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatar'", ImageView.class);
        target.author = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'author'", TextView.class);
        target.myTag = Utils.findRequiredViewAsType(source, R.id.tv_my_tag, "field 'myTag'", TextView.class);
        target.dateTime = Utils.findRequiredViewAsType(source, R.id.tv_date_time, "field 'dateTime'", TextView.class);
        target.comments = Utils.findRequiredViewAsType(source, R.id.tv_comments, "field 'comments'", TextView.class);
        target.replayLayout = Utils.findRequiredViewAsType(source, R.id.ll_reply, "field 'replayLayout'", LinearLayout.class);
        target.replyRecycleView = Utils.findRequiredViewAsType(source, R.id.reply_recycle_view, "field 'replyRecycleView'", RecyclerView.class);
        target.more = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'more'", TextView.class);
        target.like = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'like'", TextView.class);
        target.reply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'reply'", TextView.class);
        target.delete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'delete'", TextView.class);
        target.mImageViewContributor = Utils.findRequiredViewAsType(source, R.id.iv_contributor, "field 'mImageViewContributor'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and fails here instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.comment = null;
        target.avatar = null;
        target.author = null;
        target.myTag = null;
        target.dateTime = null;
        target.comments = null;
        target.replayLayout = null;
        target.replyRecycleView = null;
        target.more = null;
        target.like = null;
        target.reply = null;
        target.delete = null;
        target.mImageViewContributor = null;

        // This is cleared last, after the fields, so the guard above fails on any later call.
        this.target = null;
    }
}

/*
 * Renders each reply as one line of text: the author, then an optional @target, then the content.
 * The logged-in user's own name, as author or target, is replaced by the reply_me string, and the
 * @target part is colored blue.
 */
package com.belrito.market.ui.comments;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.belrito.commonlib.base.BaseRecyclerAdapter;
import com.belrito.market.R;
import com.belrito.market.bean.Comment;
import com.belrito.market.business.UserManager;

import java.io.Serializable;

public class CommentReplyAdapter extends BaseRecyclerAdapter<Comment, RecyclerView.ViewHolder> {

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View v, int viewType) {
        // Delegates to newViewHolder so that a subclass can supply its own holder type.
        return newViewHolder(v, viewType);
    }

    @Override
    protected int getLayoutId(int viewType) {
        // Every view type uses the same row layout.
        return R.layout.comment_reply_item;
    }

    @Override
    protected void bindViewHolder(Comment data, RecyclerView.ViewHolder viewHolder, int position) {
        // The cast assumes the holder came from newViewHolder, so an override must still return a
        // ReplyViewHolder.
        bindComment((Comment) data, (ReplyViewHolder) viewHolder, position);
    }

    protected ReplyViewHolder newViewHolder(View v, int viewType) {
        return new ReplyViewHolder(v);
    }

    protected void bindComment(Comment comment, ReplyViewHolder holder,int position) {
        Context context = holder.itemView.getContext();

        boolean sendByLoginUser = UserManager.getInstance().isLogin() && UserManager.getInstance().getUserInfo().id == comment.userId;
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        if (sendByLoginUser) {
            stringBuilder.append(context.getString(R.string.reply_me));
        } else {
            stringBuilder.append(comment.userName);
        }
        stringBuilder.append(": ");

        // The @target part is added only when toUserName is non-empty.
        if (!TextUtils.isEmpty(comment.toUserName)) {
            // pos marks where the span starts. For "Ann: " pos is 5, and appending "@Bob " makes
            // the span cover 5 to 10, trailing space included.
            int pos = stringBuilder.length();
            boolean replyToLoginUser = UserManager.getInstance().isLogin() && UserManager.getInstance().getUserInfo().id == comment.toUserId;
            stringBuilder.append("@");
            if (replyToLoginUser) {
                stringBuilder.append(context.getString(R.string.reply_me));
            } else {
                stringBuilder.append(comment.toUserName);
            }
            stringBuilder.append(" ");
            // Exclusive at both ends, so the content appended next is not colored.
            stringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue)), pos, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        stringBuilder.append(comment.content);

        holder.contentView.setText(stringBuilder);
    }

    public static class ReplyViewHolder extends RecyclerView.ViewHolder {
        public TextView contentView;

        public ReplyViewHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

}

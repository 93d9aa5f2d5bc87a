/*
 * Renders a list of Comment objects as rows. The base adapter supplies the data and calls
 * bindViewHolder, which passes each row to bindComment. bindComment fills in the author, text,
 * time, avatar, like state and replies. It also wires clicks that open CommentsDetailActivity
 * through openCommentPage, delete or praise through CommentActions, or open the reply editor when
 * the row is already on the detail screen. The constructor's ids and types are passed on to the
 * CommentActions calls. The host screen is found by testing the row's Context against activity
 * classes.
 */
package com.belrito.market.ui.comments;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.belrito.commonlib.base.BaseRecyclerAdapter;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.commonlib.util.ViewAnimUtil;
import com.belrito.market.R;
import com.belrito.market.bean.Comment;
import com.belrito.market.business.CommentActions;
import com.belrito.market.business.UserManager;
import com.belrito.market.ui.app.AppDetailActivity;
import com.belrito.market.ui.news.NewsDetailActivity;
import com.belrito.market.ui.news.NewsWebActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommentsAdapter extends BaseRecyclerAdapter<Comment, RecyclerView.ViewHolder> {


    /**
     * Heading passed to the detail screen. It stays unset unless setTitle is called, and while it
     * is empty no TITLE extra is sent.
     */
    public String title;
    public long targetId;
    public int targetType;
    public int sourceType;
    public int sourceId;

    public CommentsAdapter(long targetId, int sourceType, int targetType, int sourceId) {
        this.targetId = targetId;
        this.targetType = sourceType;
        this.sourceType = targetType;
        this.sourceId = sourceId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.comment_item;
    }

    @Override
    protected ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void bindViewHolder(Comment data, RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createViewHolder only ever builds this class's ViewHolder.
        bindComment(data, (ViewHolder) holder, position);
    }

    /**
     * Starts the detail screen for one comment with its two detail URLs and the optional title. It
     * logs a view event named after the host screen; a host that matches none of the checked
     * classes logs nothing. showPopupEditor asks the detail screen to open its editor right away.
     */
    private void openCommentPage(Context context, Comment comment, boolean showPopupEditor) {
        Intent intent = new Intent(context, CommentsDetailActivity.class);
        intent.putExtra("URL", comment.detailUrl);
        intent.putExtra("RES_DETAIL_URL", comment.resDetailUrl);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("TITLE", title);
        }

        if (context instanceof AppDetailActivity) {
            EventTracker.trackEvent(context, "app_detail_view_comment");
        } else if (context instanceof NewsWebActivity || context instanceof NewsDetailActivity) {
            EventTracker.trackEvent(context, "news_detail_view_comment");
        } else if (context instanceof CommentsListActivity) {
            EventTracker.trackEvent(context, "comment_list_view_comment");
        }

        intent.putExtra(CommentsDetailActivity.EXTRA_SHOW_POPUP, showPopupEditor);
        context.startActivity(intent);
    }

    protected void bindComment(final Comment comment, final ViewHolder holder, int position) {
        final Context context = holder.itemView.getContext();
        holder.author.setText(comment.userName);
        // A row counts as the viewer's own only while logged in and when the user ids match. Only
        // then are the tag and the delete button shown.
        boolean isMyComment = UserManager.getInstance().isLogin()
                && (UserManager.getInstance().getUserInfo().id == comment.userId);
        if (isMyComment) {
            holder.myTag.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.VISIBLE);
            // Enlarges the delete button's tap area inside the row container.
            ViewAnimUtil.expandTouchArea(holder.comment, holder.delete, 10);
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The last argument to the delete dialog differs between the detail screen and
                    // other FragmentActivity hosts. Any other Context gets no dialog.
                    if (context instanceof CommentsDetailActivity) {
                        CommentActions.showDeleteCommentDialog(context, comment, targetId, targetType, sourceType, sourceId, 9);
                    } else if (context instanceof FragmentActivity) {
                        CommentActions.showDeleteCommentDialog(context, comment, targetId, targetType, sourceType, sourceId, 8);
                    }
                }
            });
        } else {
            holder.myTag.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
        }

        holder.mImageViewContributor.setVisibility(comment.isContributor ? View.VISIBLE : View.GONE);

        // A comment with no addressee shows plain content. Otherwise the text gets an @name
        // prefix, and the name becomes the reply_me string when the addressee is the logged-in
        // user.
        if (TextUtils.isEmpty(comment.toUserName)) {
            holder.comments.setText(comment.content);
        } else {
            String replyName = comment.toUserName;

            if (UserManager.getInstance().isLogin() && UserManager.getInstance().getUserInfo().id == comment.toUserId) {
                replyName = context.getString(R.string.reply_me);
            }
            CharSequence text = "@" + replyName + " " + comment.content;

            SpannableString span = new SpannableString(text);
            // Colors only the @ and the name. For replyName "Ann" the text is "@Ann hello", and
            // the span runs from 0 to 4, covering "@Ann".
            span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue)), 0, replyName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.comments.setText(span);
        }

        // addTime is in seconds, so it is multiplied by 1000 to get milliseconds. The pattern
        // shows month, day, hour and minute in the device's default time zone, for example 03-07
        // 14:05.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        holder.dateTime.setText(format.format(new Date(comment.addTime * 1000L)));

        // Glide shows the default avatar until the user's image has loaded.
        Glide.with(context).load(comment.userAvatar)
                .placeholder(R.drawable.default_avatar)
                .crossFade()
                .into(holder.avatar);
        // Outside the detail screen, the reply button opens the detail screen with its editor
        // already showing.
        if (!(context instanceof CommentsDetailActivity)) {
            ViewAnimUtil.expandTouchArea(holder.comment, holder.reply, 10);
            holder.reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCommentPage(context, comment, true);
                }
            });
        }
        // Replies go into a nested list whose adapter is built fresh on each bind. Tapping the
        // block or any single reply opens the parent comment's detail page, not the reply that was
        // tapped.
        if (comment.replayComment != null && comment.replayComment.size() > 0) {
            holder.replayLayout.setVisibility(View.VISIBLE);
            holder.replayLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCommentPage(context, comment, false);
                }
            });
            CommentReplyAdapter adapter = new CommentReplyAdapter();
            adapter.addAll(comment.replayComment);
            adapter.setOnItemClickListener(new ItemClickListener<Comment>() {
                @Override
                public void onItemClick(View v, Comment data) {
                    openCommentPage(context, comment, false);
                }

                @Override
                public void onItemLongClick(View v, Comment data) {

                }
            });
            holder.replyRecycleView.setAdapter(adapter);
            // The more label appears only when the total reply count is above 2. For example, 3
            // replies show it and 2 hide it.
            if (comment.replayNum > 2) {
                holder.more.setVisibility(View.VISIBLE);
            } else {
                holder.more.setVisibility(View.GONE);
            }
        } else {
            // Without replies, the detail screen's reply button is cleared and made non-clickable
            // so a recycled listener cannot open the previous comment.
            if (context instanceof CommentsDetailActivity) {
                holder.reply.setOnClickListener(null);
                holder.reply.setClickable(false);
            }
            holder.replayLayout.setVisibility(View.GONE);
        }

        // A positive agree count replaces the like label with the number; zero or less shows the
        // plain label.
        if (comment.agree > 0) {
            holder.like.setText(String.valueOf(comment.agree));
        } else {
            holder.like.setText(R.string.comment_like);
        }
        // The selected state marks a like the viewer has already given.
        if (comment.isPraise) {
            holder.like.setSelected(true);
        } else {
            holder.like.setSelected(false);
        }
        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A tap on a comment that is already praised does nothing. When the viewer is
                // logged out, login starts first and the praise is sent only on success; a failed
                // login does nothing.
                if (!comment.isPraise) {
                    if (UserManager.getInstance().isLogin()) {
                        CommentActions.praiseComment(comment, holder.itemView.getContext(), targetId, targetType);
                    } else {
                        // The login flow requires the row's Context to be a FragmentActivity.
                        UserManager.getInstance().startLogin((FragmentActivity) holder.itemView.getContext(), new UserManager.LoginResultCallback() {
                            @Override
                            public void onSuccess() {
                                CommentActions.praiseComment(comment, holder.itemView.getContext(), targetId, targetType);
                            }

                            @Override
                            public void onFailed(int errorCode) {

                            }
                        });
                    }
                }
            }
        });

        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the detail screen, tapping the row opens the editor addressed to this
                // comment's author instead of opening a new screen.
                if (context instanceof CommentsDetailActivity) {
                    // 在评论详情页面点击评论，展开输入框
                    ((CommentsDetailActivity) context).showCommentEditor(comment.userId, comment.userName);
                } else {
                    openCommentPage(context, comment, false);
                }

            }
        });
    }


    /**
     * Holds the views of one comment row. Butter Knife fills the annotated fields in the
     * constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_comment)
        RelativeLayout comment;
        @BindView(R.id.iv_avatar)
        public ImageView avatar;
        @BindView(R.id.tv_author)
        public TextView author;
        @BindView(R.id.tv_my_tag)
        public TextView myTag;
        @BindView(R.id.tv_date_time)
        public TextView dateTime;
        @BindView(R.id.tv_comments)
        public TextView comments;
        @BindView(R.id.ll_reply)
        public LinearLayout replayLayout;
        @BindView(R.id.reply_recycle_view)
        public RecyclerView replyRecycleView;
        @BindView(R.id.tv_more)
        public TextView more;
        @BindView(R.id.tv_like)
        public TextView like;
        @BindView(R.id.tv_reply)
        public TextView reply;
        @BindView(R.id.tv_delete)
        public TextView delete;
        @BindView(R.id.iv_contributor)
        ImageView mImageViewContributor;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Nested scrolling is off, so the reply list moves with the outer list. The replies
            // are laid out vertically.
            replyRecycleView.setNestedScrollingEnabled(false);
            replyRecycleView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        }
    }

}

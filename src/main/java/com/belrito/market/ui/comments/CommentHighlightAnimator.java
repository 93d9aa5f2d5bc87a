/*
 * For comment view holders, runs a ValueAnimator that puts a highlight color behind the comment,
 * fades that color's alpha from 255 to 0, and then restores the background read from the holder's
 * item view at the start. Holders of any other type are left without an animation. Timing comes
 * from inherited members, with the duration taken from getAddDuration() and the interpolator from
 * the inherited field mInterpolator.
 */
package com.belrito.market.ui.comments;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import com.belrito.market.R;

import jp.wasabeef.recyclerview.animators.BaseItemAnimator;

/**
 * Fades a highlight color out of a comment's background, then restores the original background.
 */
public class CommentHighlightAnimator extends BaseItemAnimator {
    /**
     * Passes 0, 0 and 2000 to the inherited calls; these run in the constructor so they are set
     * before any holder is animated.
     */
    public CommentHighlightAnimator() {
        setRemoveDuration(0);
        setMoveDuration(0);
        setAddDuration(2000);
    }

    /**
     * Left empty, so holders passed here get no animation from this class.
     */
    @Override
    protected void animateRemoveImpl(RecyclerView.ViewHolder holder) {

    }

    @Override
    protected void animateAddImpl(final RecyclerView.ViewHolder holder) {
        // Only comment holders are animated, since the animation needs their comment layout.
        if (holder instanceof CommentsAdapter.ViewHolder) {
            final RelativeLayout comment = ((CommentsAdapter.ViewHolder) holder).comment;

            // Integer values map straight onto the Drawable alpha range: 255 at the start is fully
            // opaque and 0 at the end is transparent.
            ValueAnimator animator = ValueAnimator.ofInt(255, 0);
            animator.addListener(new Animator.AnimatorListener() {
                // Kept in the listener so the end and cancel callbacks can restore what was
                // captured when the animation started.
                Drawable originalBackground;

                @Override
                public void onAnimationStart(Animator animation) {
                    originalBackground = holder.itemView.getBackground();
                    // Installs the highlight before the first update, so the update listener below
                    // always finds the highlight drawable in place.
                    comment.setBackgroundResource(R.color.comment_bg_animator_color);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ViewCompat.setBackground(comment, originalBackground);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Cancellation restores the same background, so an interrupted animation does
                    // not leave a half-faded highlight behind.
                    ViewCompat.setBackground(comment, originalBackground);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Changes only the alpha of the highlight drawable installed at start; the
                    // restored original background is not touched.
                    comment.getBackground().setAlpha((int) animation.getAnimatedValue());
                }
            });
            // Uses the duration and interpolator held by the base class, so the constructor's
            // values control the timing.
            animator.setDuration(getAddDuration());
            animator.setInterpolator(mInterpolator);
            animator.start();
        }
    }

}

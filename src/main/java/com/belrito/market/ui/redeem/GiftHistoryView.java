/*
 * Shows a vertical stack of two rows. Each row repeatedly slides a redemption-history message from
 * the right edge of the screen leftward until the message is fully off the left side. Logs added
 * through addLogs are handed out round-robin by getLog and shared by both rows. Message views are
 * pooled in idleViews: getIdleView takes one out, and it is returned when its slide ends or the
 * row is cleared. start staggers the rows by one second, after which each row's Handler posts a
 * new message every four seconds; stop drops pending messages, views and animations.
 */
package com.belrito.market.ui.redeem;

import android.animation.Animator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belrito.commonlib.util.DensityUtil;
import com.belrito.market.R;
import com.belrito.market.bean.ExchangeLog;
import com.belrito.market.util.NumberFormatter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GiftHistoryView extends LinearLayout {
    /**
     * Each slide lasts 7 s while a new one starts every 4 s, so up to two messages can be moving
     * in one row at the same time.
     */
    private static final int ANIMATION_DURATION = 7000;
    private static final int SCROLL_DELAY = 4000;
    private static final int ITEM_COUNT = 2;

    /**
     * Guards start and stop so that repeated calls do nothing.
     */
    private boolean running;
    /**
     * Slides start at this x position and travel screenWidth plus the message width.
     */
    private int screenWidth;
    private List<ExchangeLog> logs = new ArrayList<>();
    /**
     * Next index into logs; it wraps to 0 after the last entry.
     */
    private int logIndex = 0;
    /**
     * Pool of message views; each one carries its GiftHistoryItemHolder as a tag, set when it was
     * first inflated.
     */
    private List<View> idleViews = new LinkedList<>();


    public GiftHistoryView(@NonNull Context context) {
        this(context, null);
    }


    public GiftHistoryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public GiftHistoryView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        screenWidth = DensityUtil.getScreenWidth(getContext());
        // Creates ITEM_COUNT rows, each with a fixed height and top margin taken from dimension
        // resources.
        for (int i = 0; i < ITEM_COUNT; i++) {
            GiftHistoryItemView view = new GiftHistoryItemView(context);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.gift_history_item_height));
            layoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.gift_history_view_item_margin);
            view.setLayoutParams(layoutParams);
            addView(view);
        }
    }

    public void start() {
        if (!running) {
            running = true;
            for (int i = 0; i < getChildCount(); i++) {
                GiftHistoryItemView child = (GiftHistoryItemView) getChildAt(i);
                // Row i shows its first message after i seconds: row 0 at once, row 1 after 1000
                // ms.
                child.scheduleNext(i * 1000);
            }
        }
    }

    public void stop() {
        if (running) {
            running = false;
            for (int i = 0; i < getChildCount(); i++) {
                GiftHistoryItemView child = (GiftHistoryItemView) getChildAt(i);
                child.clearItems();
            }
        }
    }


    /**
     * New logs join the end of the rotation while logIndex is kept, so the cycle carries on from
     * where it was.
     */
    public void addLogs(List<ExchangeLog> newLogs) {
        logs.addAll(newLogs);
        requestLayout();
    }

    private View getIdleView() {
        View view;

        if (idleViews.isEmpty()) {
            // Inflated with this view as the parent for its layout params but not attached; the
            // calling row adds it to itself.
            view = LayoutInflater.from(getContext()).inflate(R.layout.gift_history_item, this, false);
            view.setTag(new GiftHistoryItemHolder(view));
        } else {
            view = idleViews.get(0);
            idleViews.remove(view);
        }

        return view;
    }

    private void recycleView(View view) {
        if (!idleViews.contains(view)) {
            idleViews.add(view);
        }
    }

    private ExchangeLog getLog() {
        ExchangeLog log;

        // With no logs the result is null, and the row skips that tick but keeps rescheduling.
        if (logs.isEmpty()) {
            log = null;
        } else {
            log = logs.get(logIndex);
            logIndex++;
            // For example, with 3 logs the index goes 0, 1, 2 and then back to 0.
            if (logIndex == logs.size()) {
                logIndex = 0;
            }
        }

        return log;
    }

    private class GiftHistoryItemView extends FrameLayout {
        private static final int MSG_SCROLL = 1;

        /**
         * Animations still running in this row, kept so clearItems can cancel them.
         */
        private List<ViewPropertyAnimator> animators = new LinkedList<>();

        /**
         * Each MSG_SCROLL shows one message and posts the next, so the row keeps ticking until
         * clearItems removes the pending message.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case MSG_SCROLL:
                        showNextLog();
                        scheduleNext(SCROLL_DELAY);
                        break;
                }
            }
        };

        public GiftHistoryItemView(@NonNull Context context) {
            this(context, null);
        }


        public GiftHistoryItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }


        public GiftHistoryItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public void clearItems() {
            handler.removeMessages(MSG_SCROLL);

            for (int i = getChildCount() - 1; i >= 0; i--) {
                View child = getChildAt(i);
                removeView(child);
                recycleView(child);
            }

            // Cancelling ends each animation, and the end listener removes it from animators, so
            // the loop walks a copy rather than the list being changed.
            List<ViewPropertyAnimator> localAnimators = new ArrayList<>();
            localAnimators.addAll(animators);
            for (ViewPropertyAnimator animator : localAnimators) {
                animator.cancel();
            }
        }

        public void scheduleNext(long delay) {
            handler.sendEmptyMessageDelayed(MSG_SCROLL, delay);
        }

        public void showNextLog() {
            ExchangeLog log = GiftHistoryView.this.getLog();

            if (log != null) {
                final View itemView = GiftHistoryView.this.getIdleView();
                addView(itemView);
                // Placed past the right edge before it is measured and animated.
                itemView.setX(screenWidth);
                GiftHistoryItemHolder holder = (GiftHistoryItemHolder) itemView.getTag();
                String price = NumberFormatter.formatNumber((long) log.price);
                String message = getResources().getString(R.string.redeem_history_tips, log.nickName, price, log.cardType);
                SpannableString ss = new SpannableString(message);
                // The highlight starts at the last '$' in the message and covers that character
                // plus the price; a price formatted as "1,000" colors 6 characters.
                int startIndex = message.lastIndexOf('$');
                ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.gift_history_view_item_price));
                ss.setSpan(fcs, startIndex, (startIndex + 1 + price.length()), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.messageView.setText(ss);
                Glide.with(getContext())
                        .load(log.avatar)
                        .placeholder(R.drawable.default_avatar)
                        .crossFade()
                        .into(holder.avatarView);
                // Measured with an unspecified size, so the width is the message's natural width,
                // which sets how far the slide goes.
                int zeroSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                itemView.measure(zeroSpec, zeroSpec);
                // For example, a 1080 px screen and a 600 px message give a shift of -1680, moving
                // x from 1080 to -600 so the right edge ends at 0.
                final ViewPropertyAnimator propertyAnimator = itemView.animate().translationXBy(-(screenWidth + itemView.getMeasuredWidth()));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // withLayer exists from Jelly Bean onward; on older versions the slide runs
                    // without a hardware layer.
                    propertyAnimator.withLayer();
                }
                propertyAnimator.setDuration(ANIMATION_DURATION);
                propertyAnimator.setInterpolator(new LinearInterpolator());
                propertyAnimator.setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Returns the view to the pool and drops the animation from the list; this
                        // also runs when clearItems cancels it.
                        removeView(itemView);
                        GiftHistoryView.this.recycleView(itemView);
                        animators.remove(propertyAnimator);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                animators.add(propertyAnimator);
            }
        }
    }

    /**
     * Caches the message and avatar views of one pooled item so showNextLog does not repeat the
     * lookups.
     */
    private static class GiftHistoryItemHolder {
        public TextView messageView;
        public ImageView avatarView;

        public GiftHistoryItemHolder(View itemView) {
            messageView = (TextView) itemView.findViewById(R.id.tv_message);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
        }
    }
}

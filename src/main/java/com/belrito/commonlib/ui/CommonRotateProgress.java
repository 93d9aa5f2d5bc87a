/*
 * Custom view that draws a ring track with a progress arc over it, sized to the view minus its
 * padding. setProgress clamps the value and either sets it directly or animates the progress field
 * toward it with a ValueAnimator, invalidating on each frame. onDraw reads that field, so the
 * drawn arc follows the animation. Nothing is drawn until setShow(true), because show starts
 * false.
 */
package com.belrito.commonlib.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度 (0-100), 例如开屏广告 "跳过" 按钮外圈的倒计时. setShow(false) 时不画.
 */
public class CommonRotateProgress extends View {
    private static final int MAX = 100;
    private static final long ANIMATION_DURATION = 300;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    private boolean show;
    private float progress;
    private ValueAnimator animator;

    public CommonRotateProgress(Context context) {
        super(context);
        init();
    }

    public CommonRotateProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonRotateProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Stroke width is 2 dp converted to pixels; for example, a density of 3 gives 6 px.
        float stroke = 2 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(0x33FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
    }

    public void setShow(boolean show) {
        this.show = show;
        invalidate();
    }

    /**
     * @param progress 0-100, 超出范围按边界算
     * @param animate  true 时从当前值平滑过渡到新值
     */
    public void setProgress(int progress, boolean animate) {
        // Clamps to the range, for example 150 becomes 100 and -5 becomes 0.
        float target = Math.max(0, Math.min(MAX, progress));
        if (animator != null) {
            // Any running animation is stopped first, so two animators never write progress at
            // once. A new animation starts from wherever the cancelled one stopped.
            animator.cancel();
        }
        if (!animate) {
            this.progress = target;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(this.progress, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                CommonRotateProgress.this.progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animation so it no longer updates or invalidates the view once the view has
        // left the window.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!show) {
            return;
        }
        // The arc rectangle is inset by half the stroke width, because a stroke is centred on its
        // path and would otherwise be clipped at the view's edges.
        float half = progressPaint.getStrokeWidth() / 2;
        arcRect.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        // Sweep is 360 × progress / 100, for example progress 25 gives a 90 degree arc.
        canvas.drawArc(arcRect, 0, 360, false, trackPaint);
        // Drawn clockwise from 12 o'clock.
        canvas.drawArc(arcRect, -90, 360 * progress / MAX, false, progressPaint);
    }
}

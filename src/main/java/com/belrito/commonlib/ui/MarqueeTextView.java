/*
 * Shows single-line text that scrolls as a marquee without needing focus, until stopMarquee
 * switches it to an end ellipsis. Every constructor runs init, and isFocused reads marqueeRunning
 * so TextView keeps scrolling while it is true.
 */
package com.belrito.commonlib.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * 单行跑马灯文字, 不需要获得焦点就一直滚动, 直到 stopMarquee
 */
public class MarqueeTextView extends AppCompatTextView {
    /**
     * Only stopMarquee clears this; nothing sets it back to true.
     */
    private boolean marqueeRunning = true;

    public MarqueeTextView(Context context) {
        super(context);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without end.
        setMarqueeRepeatLimit(-1);
        setSelected(true);
    }

    /**
     * TextView only scrolls a marquee while it believes it is focused.
     */
    @Override
    public boolean isFocused() {
        return marqueeRunning || super.isFocused();
    }

    /**
     * 停止滚动, 文字末尾显示省略号
     */
    public void stopMarquee() {
        marqueeRunning = false;
        setSelected(false);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}

/*
 * Turns the covered characters into an empty gap: getSize reserves the constructor's width for
 * them whatever the text or paint, and draw paints nothing there.
 */
package com.belrito.market.ui.common;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * Replaces the spanned text with blank space of a fixed pixel width.
 */
public class SpaceSpan extends ReplacementSpan {

    /**
     * Width in pixels, returned unchanged by every getSize call.
     */
    private final int width;

    public SpaceSpan(int width) {
        this.width = width;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
    }
}

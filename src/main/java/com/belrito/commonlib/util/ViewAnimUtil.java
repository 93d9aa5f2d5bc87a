/*
 * Enlarges the area in which a child view receives touches by installing a TouchDelegate on a
 * parent view, with margins given in dp for each side. The shorter overloads expand by one amount
 * on every side, or by separate horizontal and vertical amounts.
 */
package com.belrito.commonlib.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public class ViewAnimUtil {

    public static void expandTouchArea(View delegateParent, final View delegateView, final int expandSize) {
        expandTouchArea(delegateParent, delegateView, expandSize, expandSize, expandSize, expandSize);
    }

    public static void expandTouchArea(View delegateParent, final View delegateView, final int horizontal, final int vertical) {
        expandTouchArea(delegateParent, delegateView, horizontal, vertical, horizontal, vertical);
    }
    public static void expandTouchArea(final View delegateParent, final View delegateView, final int left, final int top, final int right, final int bottom) {
        // Posting runs this after work already queued on the UI thread, such as a pending layout,
        // so sizes and screen positions are in place; a view that is not shown at that point gets
        // no delegate.
        delegateParent.post(new Runnable() {
            @Override
            public void run() {
                if (!delegateView.isShown()){
                    return;
                }
                Context mContext = delegateParent.getContext();
                int[] location0 = new int[2];
                delegateView.getLocationOnScreen(location0);
                int[] location1 = new int[2];
                delegateParent.getLocationOnScreen(location1);

                // The difference of the two screen positions puts the rect in the parent's
                // coordinates: a view at screen (100, 300) under a parent at (0, 250) gives an
                // offset of (100, 50).
                int offsetX = location0[0] - location1[0];
                int offsetY = location0[1] - location1[1];

                Rect hitRect = new Rect(offsetX, offsetY, offsetX + delegateView.getMeasuredWidth(), offsetY + delegateView.getMeasuredHeight());
                // Each margin is converted with DensityUtil.dp2px before the rect grows on that
                // side.
                hitRect.left -= DensityUtil.dp2px(mContext, left);
                hitRect.top -= DensityUtil.dp2px(mContext, top);
                hitRect.right += DensityUtil.dp2px(mContext, right);
                hitRect.bottom += DensityUtil.dp2px(mContext, bottom);

                TouchDelegate touchDelegate = new TouchDelegate(hitRect, delegateView);
                // A parent holds only one TouchDelegate, so each call replaces any delegate set
                // earlier on the same parent.
                delegateParent.setTouchDelegate(touchDelegate);
            }
        });

    }
}

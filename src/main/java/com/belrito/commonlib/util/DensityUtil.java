/*
 * Converts dp to pixels and reads the screen size in pixels, all from the display metrics of the
 * given context's resources.
 */
package com.belrito.commonlib.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp 与像素换算, 屏幕尺寸
 */
public class DensityUtil {
    /**
     * dp 转像素, 四舍五入
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds non-negative values to nearest: 10dp at density 2.75
        // is 27.5 + 0.5 = 28px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 屏幕宽度 (像素)
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * 屏幕高度 (像素)
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}

/*
 * Switches status bar icons and text to a dark color. On API 23 and above it uses the platform
 * flag; on API 19 to 22 it sets vendor-specific fields reached by reflection.
 * setStatusBarLightMode calls applyDarkStatusIcon first and changes the bar background only when
 * that succeeds, so a light background is only ever set together with dark icons. The reflection
 * helpers catch every exception and report failure as false.
 */
package com.belrito.commonlib.util;

import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {

    /***
     * 修改状态栏字体颜色，黑色或者白色
     */
    public static void setStatusBarLightMode(Window window) {
        if (applyDarkStatusIcon(window)) {
            //设置状态栏为亮色，字体颜色为暗色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On API 21 and above the bar turns white; on 19 and 20 it is only made
                // translucent, because setStatusBarColor needs API 21.
                window.setStatusBarColor(ContextCompat.getColor(window.getContext(), android.R.color.white));
            } else  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    /**
     * 将状态栏图标和文字颜色设置为深色
     */
    public static boolean applyDarkStatusIcon(Window window) {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //api23以上使用原生方法
                View decorView = window.getDecorView();
                // ORing the new flag into the current value keeps any system UI flags already set
                // on the decor view.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                result = true;
            } else if (setMiuiDarkStatusBar(window, true) || setMeizuDarkStatusBar(window, true)) {
                result = true;
            }
        }
        return result;
    }

    //设置小米状态栏颜色
    private static boolean setMiuiDarkStatusBar(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            Class<? extends Window> clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the object passed to getInt is ignored.
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                // setExtraFlags takes a value and then a mask: with dark true the flag bit is set,
                // otherwise a value of 0 clears only that bit.
                if (dark) {
                    //状态栏透明且黑色字体
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    //清除黑色字体
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    //设置魅族状态栏颜色
    private static boolean setMeizuDarkStatusBar(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    // With bit 0b0001 and value 0b0100, dark gives 0b0101 and light gives 0b0100,
                    // leaving all other bits unchanged.
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Changing the attributes object has no effect until it is passed back to the
                // window here.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}

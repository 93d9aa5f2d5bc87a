/*
 * Shows short or long toasts from a string resource ID or a CharSequence. Each one is built on
 * BaseApplication.getAppContext(), so no Activity is needed, and showShortToast(int) and
 * showShortToastRes do exactly the same thing.
 */
package com.belrito.commonlib.util;

import android.widget.Toast;

import com.belrito.commonlib.base.BaseApplication;

public class ToastUtils {
    public static void showShortToast(int titleResId) {
        // Toast.makeText needs a thread with a Looper, which is normally the main thread.
        Toast.makeText(BaseApplication.getAppContext(), titleResId, Toast.LENGTH_SHORT)
                .show();
    }

    public static void showShortToastRes(int id) {
        Toast.makeText(BaseApplication.getAppContext(), id,
                Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(CharSequence msg) {
        Toast.makeText(BaseApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }
    public static void showLongToast(int titleResId) {
        Toast.makeText(BaseApplication.getAppContext(), titleResId, Toast.LENGTH_LONG).show();
    }

    public static void showLongToast(CharSequence msg) {
        Toast.makeText(BaseApplication.getAppContext(), msg, Toast.LENGTH_LONG).show();
    }
}

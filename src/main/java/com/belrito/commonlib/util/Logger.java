/*
 * Sends debug messages to logcat under one tag, printing a null message as "null".
 */
package com.belrito.commonlib.util;

import android.util.Log;

/**
 * 调试日志, 统一用一个 TAG
 */
public class Logger {
    private static final String TAG = "Belrito";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}

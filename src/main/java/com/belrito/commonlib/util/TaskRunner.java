/*
 * Runs Runnables on the main thread through one Handler bound to the main Looper, or on a shared
 * cached thread pool in the background.
 */
package com.belrito.commonlib.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在主线程或后台线程执行任务
 */
public class TaskRunner {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Creates a new thread whenever no idle one is free, so many tasks at once mean many threads.
     */
    private static final ExecutorService background = Executors.newCachedThreadPool();

    /**
     * 放到主线程的消息队列里执行 (在主线程调用时也是稍后执行)
     */
    public static void postMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void postMainDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * 在后台线程池执行
     */
    public static void postBackground(Runnable runnable) {
        background.execute(runnable);
    }
}

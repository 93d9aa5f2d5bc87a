/*
 * Forwards analytics calls to up to three SDKs at once: Umeng through MobclickAgent, AppsFlyer,
 * and a Google Analytics Tracker. The tracker and the debug flag are static state shared by every
 * call. Until setTracker supplies a non-null Tracker, the Google Analytics steps are skipped.
 * Activities are expected to call onActivityResume and onActivityPause from their own lifecycle
 * callbacks. Events are sent through trackEvent or trackEventWithValue.
 */
package com.belrito.commonlib.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 用友盟来统计的
 */
public class EventTracker {
    private static final String LOG_TAG = "PM_Statistics";
    private static boolean debugEnabled = false;
    /**
     * Null by default, and each method checks it first, so Google Analytics reporting stays
     * optional.
     */
    private static Tracker tracker;

    public static void setTracker(Tracker tracker) {
        EventTracker.tracker = tracker;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    /**
     * 应用开始
     * 项目里面所有的 Activity 需要在 onResume 的时候调用这个方法
     */
    public static void onActivityResume(Activity activity) {
        MobclickAgent.onResume(activity);
        if (tracker != null) {
            // The screen is named after the Activity's simple class name, so a MainActivity is
            // reported as MainActivity.
            tracker.setScreenName(activity.getClass().getSimpleName());
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    /**
     * 应用结束
     * 项目里面所有的 Activity 需要在 onPause 的时候调用这个方法
     */
    public static void onActivityPause(Activity activity) {
        // Only Umeng is told about the pause, and Google Analytics gets no matching hit.
        MobclickAgent.onPause(activity);
    }

    /**
     * 上传值到友盟
     *
     * @param eventId 事件ID 上传值的id,此id是在友盟中的自定义中设置好的id 需要对应
     */
    public static void trackEvent(Context context, String eventId) {
        // Only an Activity context is reported; with any other Context, such as an application
        // context, all three SDKs drop the event without notice.
        if (context instanceof Activity) {
            MobclickAgent.onEvent(context, eventId);
            AppsFlyerLib.getInstance().trackEvent(context, eventId, null);
            if (tracker != null) {
                tracker.send(new HitBuilders.EventBuilder().setAction(eventId).build());
            }
            if (debugEnabled) {
                Log.e(LOG_TAG, "eventId:" + eventId);
            }
        }
    }

    /**
     * 推送具体keyword到友盟
     *
     * @param eventId 推送到友盟的id 需要友盟后台有对应的设置
     * @param arg     推送到友盟的具体主题 即推送到友盟是什么的主题 value 主题的具体内容
     * @param value   推送内容
     */
    public static void trackEventWithValue(Context context, String eventId, String arg, String value) {
        if (context instanceof Activity) {
            Map<String, String> map = new HashMap<>();
            map.put(arg, value);

            MobclickAgent.onEvent(context, eventId, map);
            // The same one-entry map goes to Umeng and, as a read-only view, to AppsFlyer; in
            // Google Analytics, arg becomes the category and value becomes the label.
            AppsFlyerLib.getInstance().trackEvent(context, eventId, Collections.unmodifiableMap(map));
            if (tracker != null) {
                tracker.send(new HitBuilders.EventBuilder().setAction(eventId).setCategory(arg).setLabel(value).build());
            }
            if (debugEnabled) {
                // The parts are joined with no separators, so eventId share, arg tab and value
                // home are logged as eventId:sharearg:tabvalue:home.
                Log.e(LOG_TAG, "eventId:" + eventId + "arg:" + arg + "value:" + value);
            }
        }
    }
}

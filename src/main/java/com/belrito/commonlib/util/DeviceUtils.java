/*
 * Answers device questions as static lookups, each reading the platform directly with nothing
 * cached between calls. Lookups that can fail turn the failure into an empty string, null or false
 * rather than throwing. isNetworkConnected takes its context from BaseApplication.getAppContext,
 * so it needs the application to be set up first, while the other context-based methods use the
 * context passed in. isEmui and isMiui share getSystemProperty, which reads hidden system
 * properties by reflection.
 */
package com.belrito.commonlib.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.belrito.commonlib.base.BaseApplication;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 设备信息: CPU 架构, 屏幕, 设备标识, 语言地区, 时区, 网络, 厂商系统
 */
public class DeviceUtils {

    @SuppressWarnings("deprecation")
    public static String[] getSupportedAbis() {
        // From Lollipop, SUPPORTED_ABIS lists every ABI in preference order; older builds only
        // have the two CPU_ABI fields.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return Build.SUPPORTED_ABIS;
        }
        // CPU_ABI2 is empty when there is no secondary ABI, so the array then has one entry.
        if (TextUtils.isEmpty(Build.CPU_ABI2)) {
            return new String[]{Build.CPU_ABI};
        }
        return new String[]{Build.CPU_ABI, Build.CPU_ABI2};
    }

    /**
     * 屏幕尺寸为 large 及以上 (平板)
     */
    public static boolean isLargeScreen(Context context) {
        // screenLayout packs several fields; masking keeps only the size bits, and the size
        // constants rise from small to xlarge, so >= LARGE matches large and xlarge.
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * IMEI; 没有权限或取不到时返回空串
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getSystemService can return null; a missing permission shows up as a
            // SecurityException, a RuntimeException caught below.
            String id = tm != null ? tm.getDeviceId() : null;
            return id != null ? id : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * IMSI; 没有权限或取不到时返回空串
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSubscriberId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm != null ? tm.getSubscriberId() : null;
            return id != null ? id : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * 当前语言, 例如 "en"
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 当前地区, 例如 "US"
     */
    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * 应用 manifest 里 application 的 meta-data 值; 没有时返回 null
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object value = info.metaData.get(key);
                // Meta-data values are stored typed, for example as an integer, so String.valueOf
                // turns 123 into "123".
                return value != null ? String.valueOf(value) : null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 当前时区相对 GMT 的偏移, 例如 "GMT+08:00"
     */
    public static String getGmtOffset() {
        // getOffset includes daylight saving at the current moment; integer division by 60000
        // turns milliseconds into minutes.
        int offsetMinutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        char sign = offsetMinutes < 0 ? '-' : '+';
        // Example: an offset of -330 minutes gives sign '-', abs 330, 330 / 60 = 5 and 330 % 60 =
        // 30, so the result is GMT-05:30.
        offsetMinutes = Math.abs(offsetMinutes);
        return String.format(Locale.US, "GMT%c%02d:%02d", sign, offsetMinutes / 60, offsetMinutes % 60);
    }

    /**
     * 当前有可用的网络连接
     */
    @SuppressLint("MissingPermission")
    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null active network means no connection at all.
        return info != null && info.isConnected();
    }

    /**
     * 华为 EMUI
     */
    public static boolean isEmui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"));
    }

    /**
     * 小米 MIUI
     */
    public static boolean isMiui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    private static String getSystemProperty(String key) {
        try {
            // SystemProperties is a hidden platform class reached by reflection; any failure
            // returns null, which isEmui and isMiui treat the same as an empty value.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}

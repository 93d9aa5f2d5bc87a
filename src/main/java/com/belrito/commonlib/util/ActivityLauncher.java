/*
 * Launches activities and reports the outcome as a boolean rather than throwing. Every public
 * method builds or fetches an Intent and passes it to startActivity(Context, Intent). That method
 * adds FLAG_ACTIVITY_NEW_TASK for a context that is not an Activity and catches
 * ActivityNotFoundException and SecurityException, so false can mean bad input or a failed launch.
 */
package com.belrito.commonlib.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * 启动 Activity 的工具: 非 Activity 的 Context 自动加 NEW_TASK, 找不到目标时不崩溃
 */
public class ActivityLauncher {

    public static boolean startActivity(Context context, Intent intent) {
        // Starting an activity from a non-Activity context such as the application throws unless
        // NEW_TASK is set; the flag is added to the caller's own Intent.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean startActivity(Context context, Class<? extends Activity> cls) {
        return startActivity(context, new Intent(context, cls));
    }

    /**
     * 用浏览器 (或能处理该链接的应用) 打开
     */
    public static boolean launchUrl(Context context, String url) {
        // A null or empty url returns false without building an Intent.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * 打开已安装应用的启动页
     */
    public static boolean launchApp(Context context, String packageName) {
        // Null when the package is not installed or has no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        return startActivity(context, intent);
    }

    /**
     * 给联系邮箱写邮件, subject 和 body 可以为 null
     */
    public static boolean openContact(Context context, String email, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (body != null) {
            intent.putExtra(Intent.EXTRA_TEXT, body);
        }
        return startActivity(context, intent);
    }

    /**
     * 调起系统安装界面
     */
    public static boolean installApk(Context context, File apkFile) {
        if (apkFile == null || !apkFile.exists()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        try {
            // startActivity already turns the two exceptions it knows into false, so this catch
            // only sees other runtime exceptions, such as the one named below.
            return startActivity(context, intent);
        } catch (RuntimeException e) {
            // Android 7.0+ 不允许把 file:// Uri 交给其他应用
            e.printStackTrace();
            return false;
        }
    }
}

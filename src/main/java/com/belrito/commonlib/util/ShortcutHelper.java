/*
 * Asks the home screen to add a shortcut that opens the given Activity. It does this by
 * broadcasting an install-shortcut intent that carries the launch intent, a title taken from the
 * appName string resource and an icon taken from the icon resource.
 */
package com.belrito.commonlib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 快捷方式
 */

public class ShortcutHelper {
    /**
     * 创建桌面快捷方式
     */
    public static void createShortcut(Context context, Class<? extends Activity> cls, int appName, int icon) {
        //shortCutIntent-- >是点击快捷方式后的操作，跳到哪里去
        Intent shortcutIntent = new Intent(context.getApplicationContext(), cls);
        // MAIN combined with LAUNCHER makes the shortcut start the Activity the same way an app
        // launch from the home screen would.
        shortcutIntent.setAction(Intent.ACTION_MAIN);
        shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        //添加快捷方式
        Intent intent = new Intent();
        //不允许重复创建
        intent.putExtra("duplicate", false);
        //点击快捷方式启动的Intent
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        //快捷方式的标题
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(appName));
        //快捷方式的图标
        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(context, icon);
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
        intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        // sendBroadcast returns nothing, so this method cannot tell whether any launcher added the
        // shortcut.
        context.sendBroadcast(intent);
    }
}

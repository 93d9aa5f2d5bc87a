package com.belrito.commonlib.base;

import android.app.Application;
import android.content.Context;

/**
 * 应用基类, 保存全局的 Application Context
 */
public class BaseApplication extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    /**
     * 全局 Context (Application), 在 onCreate 之后可用
     */
    public static Context getAppContext() {
        return appContext;
    }
}

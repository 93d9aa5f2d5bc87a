/*
 * Tears down a WebView. On API 21 and 22 only, it first detaches the view, stops loading, disables
 * JavaScript and clears history, content and child views. On every version it then calls destroy,
 * and each stage swallows any Throwable.
 */
package com.belrito.market.util;

import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

public class WebViewUtils {

    public static void destroyWebView(WebView webView) {
        if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) && webView != null) {
            try{
                // 从父控件中移除WebView
                ViewParent parent = webView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }
                // 停止加载
                webView.stopLoading();
                // 禁用JS
                webView.getSettings().setJavaScriptEnabled(false);
                // 清空WebView加载的历史记录
                webView.clearHistory();
                // 清空WebView显示的内容
                webView.clearView();
                // 移除所有该WEBVIEW的控件
                webView.removeAllViews();
            }catch (Throwable e){
            }
        }
        // This call sits outside the null guard, so a null webView throws a NullPointerException
        // here that the catch swallows, and the call does nothing.
        try {
            webView.destroy();
        } catch (Throwable e) {
        }
    }
}

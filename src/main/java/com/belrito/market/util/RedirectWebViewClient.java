package com.belrito.market.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Follows the redirects of a link inside a WebView until it reaches a Google Play link, and
 * reports the outcome once through the callback.
 */
public class RedirectWebViewClient extends WebViewClient {
    /**
     * A Google Play link was reached; stringArray holds its package and referrer.
     */
    public static final int RESULT_FOUND = 0;
    /**
     * A page finished loading without reaching a Google Play link, and no further page started
     * within NOT_FOUND_DELAY_MS.
     */
    public static final int RESULT_NOT_FOUND = 1;
    /**
     * The page failed to load.
     */
    public static final int RESULT_ERROR = 2;

    public interface RedirectCallback {
        void onResult(int resultCode, String[] stringArray, String url, String title);
    }

    private final RedirectCallback callback;
    private final String startUrl;
    private boolean reported = false;
    /**
     * How long a finished page may still lead on (meta refresh, script) before NOT_FOUND is told.
     */
    private static final long NOT_FOUND_DELAY_MS = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public RedirectWebViewClient(RedirectCallback callback, String startUrl) {
        this.callback = callback;
        this.startUrl = startUrl;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (GooglePlayUtils.isGooglePlayUrl(url)) {
            report(RESULT_FOUND, url, view.getTitle());
            return true;
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // A later page is loading, so the earlier page's NOT_FOUND is withdrawn.
        handler.removeCallbacksAndMessages(null);
        if (GooglePlayUtils.isGooglePlayUrl(url)) {
            view.stopLoading();
            report(RESULT_FOUND, url, view.getTitle());
        }
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        if (GooglePlayUtils.isGooglePlayUrl(url)) {
            report(RESULT_FOUND, url, view.getTitle());
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                report(RESULT_NOT_FOUND, url, view.getTitle());
            }
        }, NOT_FOUND_DELAY_MS);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        report(RESULT_ERROR, failingUrl != null ? failingUrl : startUrl, view.getTitle());
    }

    private void report(int resultCode, String url, String title) {
        if (reported) {
            return;
        }
        reported = true;
        handler.removeCallbacksAndMessages(null);
        String[] referrer = resultCode == RESULT_FOUND ? GooglePlayUtils.parseReferrerUrl(url) : new String[]{"", ""};
        callback.onResult(resultCode, referrer, url, title);
    }
}

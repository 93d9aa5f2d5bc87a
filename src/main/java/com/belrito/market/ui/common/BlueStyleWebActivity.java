/*
 * A WebActivity with its own layout that turns off toolbar, refresh, share and progress. It
 * records two FunctionLogSync events for the position passed in the intent.
 */
package com.belrito.market.ui.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;

import com.belrito.market.R;
import com.belrito.market.business.FunctionLogSync;

public class BlueStyleWebActivity extends WebActivity {
    public static final String EXTRA_LOAD_POSITION = "LOAD_POSITION";

    private int loadPosition = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the flags are already in place while it runs.
        super.showToolbar = false;
        super.showRefresh = false;
        super.showShare = false;
        super.showProgress = false;

        super.onCreate(savedInstanceState);
        loadPosition = getIntent().getIntExtra(EXTRA_LOAD_POSITION, 0);
    }

    @Override
    protected void onWebViewReady(WebView view) {
        super.onWebViewReady(view);
        // The default 0, or any non-positive extra, skips logging, so callers must pass a positive
        // LOAD_POSITION to have either event recorded.
        if (loadPosition > 0) {
            FunctionLogSync.recordEvent(loadPosition, 2, 1);
        }
    }

    @Override
    protected void onPageFinished() {
        super.onPageFinished();
        if (loadPosition > 0) {
            FunctionLogSync.recordEvent(loadPosition, 2, 2);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.blue_news_web;
    }
}

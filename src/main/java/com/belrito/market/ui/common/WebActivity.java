/*
 * Hosts one WebView for an address passed in the intent. onCreate wires whichever toolbar,
 * progress bar and pull-to-refresh views the layout has. onPostCreate gives subclasses the
 * configured view and then loads the page. Each finished page stops the refresh spinner and calls
 * the onPageFinished hook. Back walks the page history before leaving, and share sends the address
 * now shown.
 */
package com.belrito.market.ui.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.belrito.commonlib.base.BaseActivity;
import com.belrito.market.R;

/**
 * Shows the page at the "URL" extra, titled with the "TITLE" extra. The protected flags, set by a
 * subclass before super.onCreate, turn off the layout's toolbar (the window's action bar is used
 * instead), pull-to-reload, the share menu item and the loading bar.
 */
public class WebActivity extends BaseActivity {
    public static final String EXTRA_URL = "URL";
    public static final String EXTRA_TITLE = "TITLE";

    /**
     * showToolbar and showRefresh are read once in onCreate, showShare each time the menu is
     * built, and showProgress in onCreate and again on every progress report.
     */
    protected boolean showToolbar = true;
    protected boolean showRefresh = true;
    protected boolean showShare = true;
    protected boolean showProgress = true;

    private WebView webView;
    private ProgressBar progressBar;
    private SwipeRefreshLayout refreshLayout;
    private String url;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra(EXTRA_URL);
        // An empty or absent URL ends the activity before any view is set up, which leaves webView
        // null; onPostCreate, onBackPressed and onDestroy check for that.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        setContentView(getLayoutId());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // A layout without a toolbar id skips both branches; any action bar the window already has
        // is then given the up button and title.
        if (toolbar != null) {
            if (showToolbar) {
                setSupportActionBar(toolbar);
            } else {
                toolbar.setVisibility(View.GONE);
            }
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            String title = getIntent().getStringExtra(EXTRA_TITLE);
            // A missing title extra gives an empty title rather than the activity label.
            getSupportActionBar().setTitle(title != null ? title : "");
        }

        progressBar = (ProgressBar) findViewById(R.id.web_progress);
        if (progressBar != null && !showProgress) {
            progressBar.setVisibility(View.GONE);
        }
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.web_refresh);
        if (refreshLayout != null) {
            refreshLayout.setEnabled(showRefresh);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The spinner this starts is stopped in onPageFinished once the reload
                    // completes.
                    webView.reload();
                }
            });
        }

        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null && showProgress) {
                    progressBar.setProgress(newProgress);
                    // At 100 the bar hides; any lower value, e.g. 40, shows it filled to that
                    // point.
                    progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Clears the spinner for every finished page, whether it came from a pull, a link
                // or the first load.
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                WebActivity.this.onPageFinished();
            }
        });
    }

    /**
     * The page is loaded once onCreate, including a subclass's, has finished.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The hook runs first, so subclass settings apply to the first request.
        if (webView != null) {
            onWebViewReady(webView);
            webView.loadUrl(url);
        }
    }

    /**
     * Called with the configured WebView just before the page is loaded.
     */
    protected void onWebViewReady(WebView view) {
    }

    /**
     * Called each time a page has finished loading.
     */
    protected void onPageFinished() {
    }

    /**
     * Subclasses may return another layout; the same ids are looked up in it, and only webview has
     * to exist.
     */
    protected int getLayoutId() {
        return R.layout.web_activity;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (showShare) {
            // This id is the one onOptionsItemSelected matches for sharing.
            menu.add(Menu.NONE, R.id.web_menu_share, Menu.NONE, R.string.share_label);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.web_menu_share) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            // The page now shown is shared when the WebView reports one, e.g. after following
            // links; otherwise the URL from the intent.
            share.putExtra(Intent.EXTRA_TEXT, webView.getUrl() != null ? webView.getUrl() : url);
            startActivity(Intent.createChooser(share, getString(R.string.share_label)));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Only once there is no page to go back to does back close the activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Destroyed before super.onDestroy and then cleared, so the null checks elsewhere skip
            // it afterwards.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}

package com.belrito.market.ui.news;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.belrito.commonlib.base.BaseActivity;
import com.belrito.market.R;
import com.belrito.market.bean.News;
import com.belrito.market.business.NewsReadHelper;
import com.belrito.market.business.ViewLogManager;
import com.belrito.market.data.DeviceInfo;
import com.belrito.market.ui.comments.CommentSubmitFragment;
import com.belrito.market.util.ResourceParser;

import rx.Subscription;

/**
 * A news item that is shown as a web page (not native content), with the comment bar below it.
 * The intent carries the News under "DETAIL_BEAN" or the page address under "URL"; without a News
 * the comment bar takes the news id from the address and shows no count.
 */
public class NewsWebActivity extends BaseActivity {
    private WebView webView;
    private ProgressBar progressBar;
    private String url;
    private Subscription viewLog;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        News news = (News) getIntent().getSerializableExtra("DETAIL_BEAN");
        url = getIntent().getStringExtra("URL");
        if (TextUtils.isEmpty(url) && news != null) {
            url = news.detailUrl;
        }
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        setContentView(R.layout.news_web_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            String title = getIntent().getStringExtra("TITLE");
            if (TextUtils.isEmpty(title) && news != null) {
                title = news.title;
            }
            getSupportActionBar().setTitle(title != null ? title : "");
        }
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(absoluteUrl(url));
        viewLog = ViewLogManager.startViewLogByType(url, 2);

        Bundle bundle = new Bundle();
        CommentSubmitFragment.CommentSubmitInfo submitInfo;
        if (news != null) {
            NewsReadHelper.markNewsAsRead(news.id);
            bundle.putSerializable("DETAIL_BEAN", news);
            if (!TextUtils.isEmpty(news.identifier)) {
                submitInfo = new CommentSubmitFragment.CommentSubmitInfo(news.id, 2, news.identifier, news.downloadUrl, news.comment);
            } else {
                submitInfo = new CommentSubmitFragment.CommentSubmitInfo(news.id, 2, news.comment);
            }
        } else {
            long newsId = ResourceParser.parseIdParams(url).id;
            NewsReadHelper.markNewsAsRead(newsId);
            // -1 hides the count, which is unknown without the News
            submitInfo = new CommentSubmitFragment.CommentSubmitInfo(newsId, 2, -1);
        }
        bundle.putParcelable(CommentSubmitFragment.COMMENT_SUBMIT_INFO_KEY, submitInfo);
        CommentSubmitFragment submitFragment = new CommentSubmitFragment();
        submitFragment.setArguments(bundle);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_bottom_comment, submitFragment)
                    .commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // As on the gift card page: the view log, started in onCreate, is ended in onStop (which
        // stores and uploads it) and started again when the page comes back.
        if (viewLog != null && viewLog.isUnsubscribed()) {
            viewLog = ViewLogManager.startViewLogByType(url, 2);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (viewLog != null) {
            viewLog.unsubscribe();
        }
    }

    /**
     * Detail paths from the server may be relative to the API address.
     */
    private static String absoluteUrl(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        String base = DeviceInfo.apiBaseUrl;
        if (base.endsWith("/") && url.startsWith("/")) {
            return base + url.substring(1);
        }
        return base + url;
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

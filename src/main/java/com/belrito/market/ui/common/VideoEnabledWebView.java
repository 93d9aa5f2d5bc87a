package com.belrito.market.ui.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * A WebView whose HTML5 videos can go full screen: enableVideoFullscreen gives it the layouts to
 * swap, and the chrome client moves the player view into the full screen layout and back.
 */
public class VideoEnabledWebView extends WebView {
    private boolean videoFullscreen;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private View customView;
    private WebChromeClient chromeClient;

    public VideoEnabledWebView(Context context) {
        super(context);
        init();
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        getSettings().setJavaScriptEnabled(true);
    }

    /**
     * nonVideoLayout is hidden while a video plays in videoLayout; loadingView, if any, is shown
     * until the video view arrives.
     */
    public void enableVideoFullscreen(final View nonVideoLayout, final ViewGroup videoLayout, final View loadingView) {
        chromeClient = new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                customView = view;
                customViewCallback = callback;
                videoFullscreen = true;
                nonVideoLayout.setVisibility(View.INVISIBLE);
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                videoLayout.addView(view, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                videoLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHideCustomView() {
                if (customView != null) {
                    videoLayout.removeView(customView);
                    customView = null;
                }
                videoLayout.setVisibility(View.GONE);
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                nonVideoLayout.setVisibility(View.VISIBLE);
                videoFullscreen = false;
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
            }

            @Override
            public View getVideoLoadingProgressView() {
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                }
                return loadingView;
            }
        };
        setWebChromeClient(chromeClient);
    }

    /**
     * Leaves full screen if a video is shown there; returns false when there was nothing to leave.
     */
    public boolean exitFullscreen() {
        if (videoFullscreen && chromeClient != null) {
            chromeClient.onHideCustomView();
            return true;
        }
        return false;
    }
}

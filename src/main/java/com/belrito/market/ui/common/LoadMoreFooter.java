/*
 * Switches the load-more footer between three looks (loading with a spinner, retry, and no more)
 * by setting the progress bar, the tip text and its colour, and the container background. The
 * retry look replaces the container background with a divider. The original background is kept in
 * savedBackground so the other two looks can restore it; until a retry look has been shown, they
 * leave the background alone.
 */
package com.belrito.market.ui.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrito.market.R;

public class LoadMoreFooter {

    private ProgressBar progressBar;
    private TextView tipsText;
    private FrameLayout container;
    private Drawable savedBackground;
    private Context context;

    /**
     * The given view must contain the container, tip text and progress bar ids, which are looked
     * up once here.
     */
    public LoadMoreFooter(View view) {
        context = view.getContext();
        container = (FrameLayout) view.findViewById(R.id.fl_wait_container);
        tipsText = (TextView) view.findViewById(R.id.tv_tips);
        progressBar = (ProgressBar) view.findViewById(R.id.process_bar);
    }

    public void setContainerVisibility(int visible) {
        container.setVisibility(visible);
    }

    /**
     * This sets a listener on the inner container only, not on the footer view as a whole.
     */
    public void setClickListener(View.OnClickListener listener) {
        container.setOnClickListener(listener);
    }

    public void showLoading() {
        showLoadingText(context.getString(R.string.loading));
    }

    public void showLoadingRes(int textRes) {
        showLoadingText(context.getString(textRes));
    }

    public void showLoadingText(CharSequence text) {
        progressBar.setVisibility(View.VISIBLE);
        tipsText.setText(text);

        // The background is restored only after a retry look has saved it; otherwise the layout's
        // own background stays.
        if (savedBackground != null) {
            ViewCompat.setBackground(container, savedBackground);
        }
        tipsText.setTextColor(ContextCompat.getColor(context, R.color.main_load_more_text_color));
    }

    public void showRetry() {
        showRetryText(context.getString(R.string.click_to_retry_load_more));
    }

    public void showRetryRes(int textRes) {
        showRetryText(context.getString(textRes));
    }

    /**
     * The background is saved before the retry look replaces it, and the loading and no-more
     * states put it back. Later retry calls keep the background that was saved first.
     */
    public void showRetryText(CharSequence text) {
        progressBar.setVisibility(View.GONE);
        tipsText.setText(text);
        if (savedBackground == null) {
            savedBackground = container.getBackground();
        }
        container.setBackgroundResource(R.drawable.top_line);
        // Retry text is black, while the loading and no-more looks use the shared load-more text
        // colour.
        tipsText.setTextColor(Color.BLACK);
    }

    public void showNoMore() {
        showNoMoreText(context.getString(R.string.no_more_tips));
    }

    public void showNoMoreRes(int textRes) {
        showNoMoreText(context.getString(textRes));
    }

    /**
     * The same look as the loading state, but without the spinner.
     */
    public void showNoMoreText(CharSequence text) {
        progressBar.setVisibility(View.GONE);
        tipsText.setText(text);
        if (savedBackground != null) {
            ViewCompat.setBackground(container, savedBackground);
        }
        tipsText.setTextColor(ContextCompat.getColor(context, R.color.main_load_more_text_color));
    }
}

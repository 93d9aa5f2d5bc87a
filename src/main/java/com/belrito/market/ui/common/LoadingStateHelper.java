/*
 * Toggles an empty view between a loading layout with an animated icon and a tips layout with text
 * and an optional icon. Each show method makes one of the two layouts visible and starts or stops
 * the animation to match. The helper enters the loading state as soon as it is constructed. The
 * loading icon's drawable must be an AnimationDrawable, because every show method casts it.
 */
package com.belrito.market.ui.common;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrito.market.R;

public class LoadingStateHelper {

    private LinearLayout loadingLayout;
    private LinearLayout tipsLayout;
    private ImageView loadingIcon;
    private ImageView tipsIcon;
    private TextView tipsText;
    private Context context;

    /**
     * The given view must contain both layouts, the two icons and the tip text, or the lookups
     * return null.
     */
    public LoadingStateHelper(View view) {

        context = view.getContext();
        loadingLayout = (LinearLayout) view.findViewById(R.id.ll_loading);
        tipsLayout = (LinearLayout) view.findViewById(R.id.ll_tips);
        tipsIcon = (ImageView) view.findViewById(R.id.iv_tips_icon);
        tipsText = (TextView) view.findViewById(R.id.tv_empty_tips);
        loadingIcon = (ImageView) view.findViewById(R.id.iv_loading);

        showLoading();
    }

    /**
     * Both layouts get the same padding, so switching states does not shift the content;
     * BasePagedListFragment uses the bottom padding to follow its app bar.
     */
    public void setPaddings(int left, int top, int right, int bottom) {
        ViewCompat.setPaddingRelative(loadingLayout, left, top, right, bottom);
        ViewCompat.setPaddingRelative(tipsLayout, left, top, right, bottom);
    }

    /**
     * The tips layout's params are replaced with new wrap-content params centred horizontally, so
     * its parent must be a RelativeLayout and any earlier params are discarded.
     */
    public void setTipsMargins(int left, int top, int right, int bottom) {
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.setMargins(left, top, right, bottom);

        tipsLayout.setLayoutParams(layoutParams);
    }

    public void showLoading() {
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingIcon.getDrawable();
        animationDrawable.start();

        tipsLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    public void showTipsRes(int textRes) {
        showTips(context.getString(textRes));
    }

    public void showTips(CharSequence text) {
        showTipsAndIcon(text, false);
    }

    /**
     * clean true or an empty text hides the icon, so showTips("") shows no icon.
     */
    public void showTipsAndIcon(CharSequence text, boolean clean) {
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingIcon.getDrawable();
        animationDrawable.stop();

        tipsLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        tipsText.setText(text);

        if (clean || TextUtils.isEmpty(text)) {
            tipsIcon.setVisibility(View.GONE);
        } else {
            tipsIcon.setVisibility(View.VISIBLE);
        }
    }

    public void showTipsWithIconRes(CharSequence text, int drawableRes) {
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingIcon.getDrawable();
        animationDrawable.stop();

        tipsLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        tipsText.setText(text);
        // The icon keeps this image afterwards, because showTipsAndIcon only changes the icon's
        // visibility.
        tipsIcon.setImageResource(drawableRes);
        tipsIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Passing null removes the click handler, which is how non-retry states are made untappable.
     */
    public void setTipsClickListener(View.OnClickListener clickListener) {
        tipsLayout.setOnClickListener(clickListener);
    }

}

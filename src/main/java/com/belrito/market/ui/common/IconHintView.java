package com.belrito.market.ui.common;

import android.content.Context;

/**
 * Banner page dots drawn from a focused and a normal drawable resource.
 */
public class IconHintView extends com.jude.rollviewpager.hintview.IconHintView {

    public IconHintView(Context context, int focusResId, int normalResId) {
        super(context, focusResId, normalResId);
    }
}

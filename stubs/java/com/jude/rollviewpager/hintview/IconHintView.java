// Stand-in for the RollViewPager library (com.jude:rollviewpager), which is not served.
// Page dots drawn from two drawable resources.
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public class IconHintView extends ShapeHintView {

    private final int focusResId;
    private final int normalResId;

    public IconHintView(Context context, int focusResId, int normalResId) {
        super(context);
        this.focusResId = focusResId;
        this.normalResId = normalResId;
    }

    @Override
    public Drawable makeFocusDrawable() {
        return ContextCompat.getDrawable(getContext(), focusResId);
    }

    @Override
    public Drawable makeNormalDrawable() {
        return ContextCompat.getDrawable(getContext(), normalResId);
    }
}

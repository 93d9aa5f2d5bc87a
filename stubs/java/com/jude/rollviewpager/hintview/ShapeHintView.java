// Stand-in for the RollViewPager library (com.jude:rollviewpager), which is not served.
// A row of dots: one drawable for the current page, another for the rest.
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jude.rollviewpager.HintView;

public abstract class ShapeHintView extends LinearLayout implements HintView {

    private ImageView[] dots = new ImageView[0];
    private Drawable focusDrawable;
    private Drawable normalDrawable;
    private int current = -1;

    public ShapeHintView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public abstract Drawable makeFocusDrawable();

    public abstract Drawable makeNormalDrawable();

    @Override
    public void initView(int length, int gravity) {
        removeAllViews();
        setGravity(gravity == 0 ? Gravity.CENTER : gravity);
        focusDrawable = makeFocusDrawable();
        normalDrawable = makeNormalDrawable();
        int space = (int) (getResources().getDisplayMetrics().density * 4);
        setPadding(space, space, space, space);
        dots = new ImageView[length];
        for (int i = 0; i < length; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(space, 0, space, 0);
            dot.setImageDrawable(normalDrawable);
            addView(dot, params);
            dots[i] = dot;
        }
        current = -1;
        setCurrent(0);
    }

    @Override
    public void setCurrent(int index) {
        if (index < 0 || index >= dots.length) {
            return;
        }
        if (current >= 0 && current < dots.length) {
            dots[current].setImageDrawable(normalDrawable);
        }
        dots[index].setImageDrawable(focusDrawable);
        current = index;
    }
}

/*
 * Supplies the page-indicator dots for a roll view pager by overriding the superclass's two
 * drawable factories. Both return a round dot of one size, one in the focus colour and one in the
 * normal colour, with size and colours read from app resources in the constructor.
 */
package com.belrito.market.ui.main;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;

import com.jude.rollviewpager.hintview.ShapeHintView;
import com.belrito.market.R;

public class ColorPointHintView extends ShapeHintView {

    private int pointSize;
    private int focusColor;
    private int normalColor;

    public ColorPointHintView(Context context) {
        super(context);
        pointSize = context.getResources().getDimensionPixelSize(R.dimen.main_roll_pager_point_size);
        focusColor = ContextCompat.getColor(context, R.color.main_roll_pager_focus_point);
        normalColor = ContextCompat.getColor(context, R.color.main_roll_pager_normal_point);
    }

    @Override
    public Drawable makeFocusDrawable() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(focusColor);
        // Half the size as corner radius rounds the square into a circle; integer division
        // applies, so a 15 px dot gets radius 7.
        gradientDrawable.setCornerRadius(pointSize / 2);
        gradientDrawable.setSize(pointSize, pointSize);
        return gradientDrawable;
    }

    @Override
    public Drawable makeNormalDrawable() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(normalColor);
        gradientDrawable.setCornerRadius(pointSize / 2);
        gradientDrawable.setSize(pointSize, pointSize);
        return gradientDrawable;
    }
}

/*
 * Lays its children out in one row, each centred vertically in the padded box. If the visible
 * children and their margins fit, they run left to right and the last child sits against the right
 * padding. If they overflow, children are placed right to left starting from the last, so the
 * earliest are shrunk or collapsed first. Height wraps the tallest child unless it is exactly
 * specified.
 */
package com.belrito.market.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自定义Footer Layout
 */
public class CardFooterLayout extends ViewGroup {

    public CardFooterLayout(Context context) {
        super(context);
    }

    public CardFooterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardFooterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // paddingLeft and paddingRight are content edges, not padding sizes, and each moves inward
        // as children are placed.
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getMeasuredWidth() - getPaddingRight();
        int paddingBottom = getMeasuredHeight() - getPaddingBottom();
        int paddingWidth = paddingRight - paddingLeft;//padding 之间的宽度
        int paddingHeight = paddingBottom - paddingTop;//padding 之间的高度
        int count = this.getChildCount();//获取当前子view数量
        // Children are measured again here because onMeasure measures them only when the height
        // mode is not EXACTLY.
        this.measureChildren(MeasureSpec.makeMeasureSpec(this.getMeasuredWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(this.getMeasuredHeight(), MeasureSpec.AT_MOST));//测量子View

        if (count >= 2) {
            int contentWidth = 0;//记录子view的总宽度
            for (int i = 0; i < count; i++) {
                View v = this.getChildAt(i);
                if (v.getVisibility() != View.GONE) {
                    // The cast requires MarginLayoutParams, which generateLayoutParams supplies
                    // for children declared in XML.
                    MarginLayoutParams params = (MarginLayoutParams) v.getLayoutParams();
                    contentWidth += (v.getMeasuredWidth() + params.leftMargin + params.rightMargin);
                }
            }
            if (contentWidth > paddingWidth) {
                for (int i = count - 1; i >=0; i--) {
                    View v = this.getChildAt(i);
                    if (v.getVisibility() != View.GONE) {
                        int width = v.getMeasuredWidth();
                        MarginLayoutParams params = (MarginLayoutParams) v.getLayoutParams();

                        // Once not even the margins fit in the space left, the child gets a
                        // zero-size box.
                        if ((paddingRight - (params.rightMargin + params.leftMargin)) > paddingLeft) {
                            int usePaddingTop = (paddingHeight - v.getMeasuredHeight()) / 2 + paddingTop;
                            // Example: content 0..100 with children 60 and 70 wide and no margins.
                            // The 70 goes to 30..100, leaving 30. The 60 fails this test, is
                            // re-measured at most 30 wide and fills 0..30, and any earlier child
                            // gets a zero box.
                            if ((paddingRight - params.rightMargin - v.getMeasuredWidth() - params.leftMargin) > paddingLeft) {
                                v.layout(paddingRight - width - params.rightMargin, usePaddingTop,
                                        paddingRight - params.rightMargin, usePaddingTop + v.getMeasuredHeight());

                            } else {
                                v.measure(MeasureSpec.makeMeasureSpec(paddingRight - paddingLeft - params.rightMargin - params.leftMargin, MeasureSpec.AT_MOST),
                                        MeasureSpec.makeMeasureSpec(this.getMeasuredHeight(), MeasureSpec.AT_MOST));
                                v.layout(paddingLeft + params.leftMargin, usePaddingTop,
                                        paddingRight - params.rightMargin, usePaddingTop + v.getMeasuredHeight());
                            }
                            // Uses the width after any re-measure, so the next child ends left of
                            // this child and its margins.
                            paddingRight = paddingRight - (params.leftMargin + v.getMeasuredWidth() + params.rightMargin);
                        } else {
                            v.layout(0, 0, 0, 0);
                        }

                    }

                }

            } else {
                for (int i = 0; i < count; i++) {
                    View v = this.getChildAt(i);
                    int width = v.getMeasuredWidth();
                    if (v.getVisibility() != View.GONE) {
                        MarginLayoutParams params = (MarginLayoutParams) v.getLayoutParams();
                        int usePaddingTop = (paddingHeight - v.getMeasuredHeight()) / 2 + paddingTop;
                        // Only the last index is right-aligned, by its measured width and without
                        // its margins; if that child is GONE, nothing is right-aligned.
                        if(i==count-1){
                            v.layout(paddingRight - width,usePaddingTop,paddingRight,usePaddingTop+v.getMeasuredHeight());
                        }else{
                            v.layout(paddingLeft + params.leftMargin, usePaddingTop,
                                    paddingLeft + width + params.leftMargin, usePaddingTop + v.getMeasuredHeight());
                            paddingLeft = paddingLeft + (params.leftMargin + width + params.rightMargin);
                        }

                    }

                }
            }
        } else {
            // A single child spans the padded width inside its margins and the full padded height,
            // whatever its measured size.
            View v = getChildAt(0);
            MarginLayoutParams params = (MarginLayoutParams) v.getLayoutParams();
            v.layout(paddingLeft + params.leftMargin, paddingTop,
                    paddingRight - params.rightMargin, paddingBottom);

        }


    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(this.getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width is always the spec size, whatever the mode.
        int paddingWidth = MeasureSpec.getSize(widthMeasureSpec);
        int paddingHeight = MeasureSpec.getSize(heightMeasureSpec);


        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            this.measureChildren(widthMeasureSpec, heightMeasureSpec);
            int maxChildHeight = 0;
            for (int i = 0; i < this.getChildCount(); i++) {
                View v = this.getChildAt(i);
                if (maxChildHeight < v.getMeasuredHeight()) {
                    maxChildHeight = v.getMeasuredHeight();
                }
            }
            // Example: padding 8 top and 8 bottom with children 40 and 56 tall gives 72.
            paddingHeight = getPaddingTop() + maxChildHeight + getPaddingBottom();
        }
        setMeasuredDimension(paddingWidth, paddingHeight);
    }
}

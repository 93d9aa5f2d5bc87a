// Stand-in for the FlexibleDivider library (com.yqritc:recyclerview-flexibledivider), which is not served.
// A vertical line to the right of each item of a horizontal list.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

public class VerticalDividerItemDecoration extends FlexibleDividerDecoration {

    protected VerticalDividerItemDecoration(Builder builder) {
        super(builder);
    }

    @Override
    protected void setOffset(Rect outRect) {
        outRect.set(0, 0, size, 0);
    }

    @Override
    protected Rect getDividerBound(View child) {
        int left = child.getRight() + (int) child.getTranslationX();
        return new Rect(left, child.getTop() + marginStart, left + size, child.getBottom() - marginEnd);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
        public Builder(Context context) {
            super(context);
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }
}

// Stand-in for the FlexibleDivider library (com.yqritc:recyclerview-flexibledivider), which is not served.
// Written from the app's calls only: a solid divider of a colour and size between rows, skipped where the
// VisibilityProvider says so.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Decides per adapter position whether the divider after that row is left out.
     */
    public interface VisibilityProvider {
        boolean shouldHideDivider(int position, RecyclerView parent);
    }

    protected final Paint paint = new Paint();
    protected final int size;
    protected final int marginStart;
    protected final int marginEnd;
    protected final VisibilityProvider visibilityProvider;

    protected FlexibleDividerDecoration(Builder<?> builder) {
        paint.setColor(builder.color);
        paint.setStyle(Paint.Style.FILL);
        size = builder.size;
        marginStart = builder.marginStart;
        marginEnd = builder.marginEnd;
        visibilityProvider = builder.visibilityProvider;
    }

    protected boolean isHidden(int position, RecyclerView parent) {
        return position == RecyclerView.NO_POSITION
                || (visibilityProvider != null && visibilityProvider.shouldHideDivider(position, parent));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A divider is kept under the last row too, while the library leaves it out unless
        // showLastDivider() is called.
        if (isHidden(position, parent)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        setOffset(outRect);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (isHidden(position, parent)) {
                continue;
            }
            c.drawRect(getDividerBound(child), paint);
        }
    }

    protected abstract void setOffset(Rect outRect);

    protected abstract Rect getDividerBound(View child);

    @SuppressWarnings("unchecked")
    public static class Builder<T extends Builder<T>> {
        protected final Context context;
        /**
         * Left unset, color stays 0 and the divider is transparent, while the library falls back
         * to the theme's listDivider drawable when no colour is given.
         */
        int color;
        int size = 1;
        int marginStart;
        int marginEnd;
        VisibilityProvider visibilityProvider;

        public Builder(Context context) {
            this.context = context;
        }

        public T colorResId(int colorResId) {
            color = ContextCompat.getColor(context, colorResId);
            return (T) this;
        }

        public T sizeResId(int sizeResId) {
            size = context.getResources().getDimensionPixelSize(sizeResId);
            return (T) this;
        }

        public T margin(int margin) {
            return margin(margin, margin);
        }

        public T margin(int start, int end) {
            marginStart = start;
            marginEnd = end;
            return (T) this;
        }

        public T visibilityProvider(VisibilityProvider provider) {
            visibilityProvider = provider;
            return (T) this;
        }
    }
}

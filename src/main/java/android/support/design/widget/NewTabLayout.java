package android.support.design.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * A TabLayout whose selected-tab indicator is a bar of a fixed width, centred under the tab,
 * instead of one as wide as the tab.
 */
public class NewTabLayout extends TabLayout {

    public NewTabLayout(Context context) {
        super(context);
    }

    public NewTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Width of the indicator bar in pixels; a tab narrower than that gets a bar as wide as itself.
     */
    public void setTabIndicatorWidth(int width) {
        setSelectedTabIndicator(new FixedWidthIndicator(width));
    }

    /**
     * Draws a bar of the given width in the middle of the bounds the tab strip gives it, in the
     * colour the strip tints it with.
     */
    private static class FixedWidthIndicator extends Drawable {
        private final int width;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        FixedWidthIndicator(int width) {
            this.width = width;
            paint.setColor(Color.BLACK);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            int barWidth = Math.min(width, bounds.width());
            int left = bounds.centerX() - barWidth / 2;
            canvas.drawRect(left, bounds.top, left + barWidth, bounds.bottom, paint);
        }

        @Override
        public void setTintList(ColorStateList tint) {
            if (tint != null) {
                paint.setColor(tint.getColorForState(getState(), tint.getDefaultColor()));
                invalidateSelf();
            }
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}

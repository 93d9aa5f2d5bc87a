/*
 * PopupWindow that is built only through PopWindowBuilder. The builder collects a content view and
 * two flags, then create measures the content with no size limits and sets the window to that
 * measured size. It also applies the flags and a transparent background.
 */
package com.belrito.commonlib.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 以内容 View 测量出的大小显示的 PopupWindow, 用 PopWindowBuilder 创建.
 * 创建后 getWidth()/getHeight() 就是内容的实际大小, 可在显示前用来计算偏移.
 */
public class CustomPopupWindow extends PopupWindow {

    /**
     * Private, so a window can only be obtained from PopWindowBuilder.create.
     */
    private CustomPopupWindow(Context context) {
        super(context);
    }

    public static class PopWindowBuilder {
        private final Context context;
        private View contentView;
        /**
         * Both flags default to false when their setters are not called.
         */
        private boolean focusable;
        private boolean outsideTouchable;

        public PopWindowBuilder(Context context) {
            this.context = context;
        }

        public PopWindowBuilder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public PopWindowBuilder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        /**
         * true: 点击窗口外部时关闭
         */
        public PopWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public CustomPopupWindow create() {
            // setContentView must have been called first, because create measures the content view
            // straight away.
            CustomPopupWindow window = new CustomPopupWindow(context);
            // Measured unbounded, so the size is the content's own wrap size.
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            window.setContentView(contentView);
            // A measured size of 0, for example from empty content, falls back to WRAP_CONTENT
            // instead of a zero-size window.
            window.setWidth(contentView.getMeasuredWidth() > 0 ? contentView.getMeasuredWidth()
                    : ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setHeight(contentView.getMeasuredHeight() > 0 ? contentView.getMeasuredHeight()
                    : ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setFocusable(focusable);
            window.setOutsideTouchable(outsideTouchable);
            // A background is needed for outside touches to dismiss the window on older platforms.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            return window;
        }
    }
}

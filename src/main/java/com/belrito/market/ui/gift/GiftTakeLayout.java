/*
 * A relative layout that turns a released back key into a call on an optional listener.
 * dispatchKeyEvent still passes every event to the superclass afterwards, so normal key handling
 * goes on unchanged.
 */
package com.belrito.market.ui.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

public class GiftTakeLayout extends RelativeLayout {

    public GiftTakeLayout(Context context) {
        super(context);
    }

    public GiftTakeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftTakeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnBackPressedListener {
        void onBackPressed();
    }

    /**
     * Null until set, and in that case onBackPressed does nothing.
     */
    OnBackPressedListener backPressedListener;

    public void setOnBackPressedListener(OnBackPressedListener listener) {
        this.backPressedListener = listener;
    }

    public void onBackPressed() {
        if (backPressedListener != null) {
            backPressedListener.onBackPressed();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the ACTION_UP of KEYCODE_BACK triggers, so one press calls the listener once rather
        // than on both down and up.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_UP) {
            onBackPressed();
        }
        return super.dispatchKeyEvent(event);
    }

}

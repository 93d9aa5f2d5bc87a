/*
 * EditText that, once a BackPressListener is set, takes the back key in onKeyPreIme before the
 * soft keyboard sees it. It reports the key to the listener once per press. With no listener the
 * key takes the normal path, and the keyboard just closes.
 */
package com.belrito.commonlib.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * 输入框在软键盘打开时也能收到返回键: 设置了监听时返回键交给监听处理, 而不只是收起键盘
 */
public class EditTextWithBackListener extends AppCompatEditText {
    private BackPressListener backPressListener;

    public EditTextWithBackListener(Context context) {
        super(context);
    }

    public EditTextWithBackListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextWithBackListener(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Passing null removes the listener and restores the default back handling.
     */
    public void setFilter(BackPressListener listener) {
        this.backPressListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && backPressListener != null) {
            // Reported once, on release; the press is consumed too so the IME does not act on it.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                backPressListener.onBackPressed();
            }
            // Returns true for both down and up, so neither reaches the IME or the rest of the key
            // handling.
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public interface BackPressListener {
        void onBackPressed();
    }
}

package com.belrito.market.ui.main;

import com.belrito.market.R;
import com.stephentuso.welcome.WelcomeActivity;
import com.stephentuso.welcome.h;
import com.stephentuso.welcome.r;

/**
 * Shows four full-screen layouts in order as the welcome pages, over the welcome page background
 * colour.
 */
public class CustomWelcomeActivity extends WelcomeActivity {

    @Override
    protected r g() {
        return new r.b_2(this)
                .b(R.color.welcome_page_bg)
                .d(false)
                .a(new h(R.layout.welcome_fullscreen_page_1))
                .a(new h(R.layout.welcome_fullscreen_page_2))
                .a(new h(R.layout.welcome_fullscreen_page_3))
                .a(new h(R.layout.welcome_fullscreen_page_4))
                .a();
    }
}

/*
 * Configures the library welcome screen as four full-screen parallax pages, each from its own
 * layout, over one default background colour. The skip option is turned off.
 */
package com.belrito.market.ui.main;

import com.belrito.market.R;
import com.stephentuso.welcome.WelcomeActivity;
import com.stephentuso.welcome.FullscreenParallaxPage;
import com.stephentuso.welcome.WelcomeConfiguration;

public class CustomWelcomeActivity extends WelcomeActivity {

    @Override
    protected WelcomeConfiguration configuration() {
        return new WelcomeConfiguration.Builder(this)
                .defaultBackgroundColor(R.color.welcome_page_bg)
                .canSkip(false)
                .page(new FullscreenParallaxPage(R.layout.welcome_fullscreen_page_1))
                .page(new FullscreenParallaxPage(R.layout.welcome_fullscreen_page_2))
                .page(new FullscreenParallaxPage(R.layout.welcome_fullscreen_page_3))
                .page(new FullscreenParallaxPage(R.layout.welcome_fullscreen_page_4))
                .build();
    }
}

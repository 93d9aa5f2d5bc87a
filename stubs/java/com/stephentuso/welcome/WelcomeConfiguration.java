// Stand-in for the Welcome library (com.stephentuso:welcome), which is not served.
// The pages, background colour and skip option of a welcome screen.
package com.stephentuso.welcome;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class WelcomeConfiguration {

    final List<FullscreenParallaxPage> pages;
    final int backgroundColor;
    final boolean canSkip;

    private WelcomeConfiguration(Builder builder) {
        pages = builder.pages;
        backgroundColor = builder.backgroundColor;
        canSkip = builder.canSkip;
    }

    public static class Builder {
        private final Context context;
        private final List<FullscreenParallaxPage> pages = new ArrayList<>();
        private int backgroundColor;
        private boolean canSkip = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder defaultBackgroundColor(int colorResId) {
            backgroundColor = ContextCompat.getColor(context, colorResId);
            return this;
        }

        public Builder canSkip(boolean canSkip) {
            this.canSkip = canSkip;
            return this;
        }

        public Builder page(FullscreenParallaxPage page) {
            pages.add(page);
            return this;
        }

        public WelcomeConfiguration build() {
            return new WelcomeConfiguration(this);
        }
    }
}

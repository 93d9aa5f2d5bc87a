// Stand-in for the Welcome library (com.stephentuso:welcome), which is not served.
// One welcome page made of a full-screen layout resource.
package com.stephentuso.welcome;

public class FullscreenParallaxPage {

    final int layoutResId;

    public FullscreenParallaxPage(int layoutResId) {
        this.layoutResId = layoutResId;
    }
}

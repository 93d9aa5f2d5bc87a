// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): the served 5.x SDK lacks the
// calls the app makes (getAdTitle, downloadAndDisplayImage, MediaView.setNativeAd, ...), so these
// plain classes take their place; every ad request reports no fill.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
    }
}

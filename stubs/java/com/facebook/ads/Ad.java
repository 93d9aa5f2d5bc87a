// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): the served 5.x SDK lacks the
// calls the app makes (getAdTitle, downloadAndDisplayImage, MediaView.setNativeAd, ...), so these
// plain classes take their place; every ad request reports no fill.
package com.facebook.ads;

public interface Ad {
    void destroy();
}

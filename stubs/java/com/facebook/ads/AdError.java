// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): the served 5.x SDK lacks the
// calls the app makes (getAdTitle, downloadAndDisplayImage, MediaView.setNativeAd, ...), so these
// plain classes take their place; every ad request reports no fill.
package com.facebook.ads;

public class AdError {

    public static final AdError NO_FILL = new AdError("No Fill");

    private final String errorMessage;

    private AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

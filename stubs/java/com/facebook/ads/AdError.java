// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): the served 5.x SDK lacks the
// calls the app makes (getAdTitle, downloadAndDisplayImage, MediaView.setNativeAd, ...), so these
// plain classes take their place; every ad request reports no fill.
package com.facebook.ads;

public class AdError {

    public static final int NO_FILL_ERROR_CODE = 1001;

    public static final AdError NO_FILL = new AdError(NO_FILL_ERROR_CODE, "No Fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

package com.belrito.market.business.ad;

/**
 * Outcome of an ad slot: loaded, failed (no ad of the list could be shown), clicked, closed.
 */
public interface AdCallback {

    void onAdLoaded();

    void onAdFailed();

    void onAdClicked();

    void onAdClosed();
}

/*
 * Callbacks through which an interstitial loader reports loading, display, closing and show
 * failures to its owner, such as BaseActivity.
 */
package com.app.core.ads;

/**
 * What InterstitialManager reports. onAdFailedToLoad comes once per round, after every network has
 * failed.
 */
public interface InterstitialCallback {
    void onAdLoaded();

    void onAdFailedToLoad(int errorCode);

    void onAdDisplayed();

    void onAdClosed();

    void onAdShowFailed();
}

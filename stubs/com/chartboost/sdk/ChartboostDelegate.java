// Stand-in for the Chartboost SDK (not available here): interstitial events, with default bodies.
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

/** Receives Chartboost's interstitial events. Each location is the name the ad was cached under. */
public abstract class ChartboostDelegate {

    /** Returning false cancels the load. */
    public boolean shouldRequestInterstitial(String location) {
        return true;
    }

    /** Returning false cancels the show. */
    public boolean shouldDisplayInterstitial(String location) {
        return true;
    }

    public void didCacheInterstitial(String location) {
    }

    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
    }

    public void willDisplayInterstitial(String location) {
    }

    /**
     * This stub's Chartboost never calls this, unlike the SDK, which calls it when the ad is
     * closed or clicked.
     */
    public void didDismissInterstitial(String location) {
    }

    public void didCloseInterstitial(String location) {
    }

    public void didDisplayInterstitial(String location) {
    }
}

// Stand-in for the Chartboost SDK (not available here): error kinds.
package com.chartboost.sdk.Model;

/** Holds the error kinds of the SDK. */
public final class CBError {

    private CBError() {
    }

    /** Why an interstitial failed to load. */
    public enum CBImpressionError {
        INTERNAL,
        NO_AD_FOUND
    }
}

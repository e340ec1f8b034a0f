// Stand-in for the Facebook Audience Network SDK (not available here): interstitial events.
package com.facebook.ads;

/** Receives the events of an InterstitialAd. */
public interface InterstitialAdListener {

    void onError(Ad ad, AdError error);

    /** The ad was loaded. */
    void a(Ad ad);

    /** The ad was clicked. */
    void b(Ad ad);

    /** The ad was displayed. */
    void c(Ad ad);

    /** An impression was logged. */
    void d(Ad ad);

    /** The ad was dismissed. */
    void e(Ad ad);
}

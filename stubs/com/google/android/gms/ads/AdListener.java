// Stand-in for the AdMob SDK (not available here): ad events, every method a no-op to override.
package com.google.android.gms.ads;

/** Receives the events of an interstitial or a banner. */
public abstract class AdListener {

    /** The ad was closed. */
    public void a() {
    }

    /** The load failed with the given error code. */
    public void onAdFailedToLoad(int errorCode) {
    }

    /** The user left the app through the ad. */
    public void d() {
    }

    /** The ad was opened (displayed). */
    public void e() {
    }

    /** The ad was loaded. */
    public void b() {
    }
}

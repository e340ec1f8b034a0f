// Stand-in for the Heyzap SDK (not available here): start only remembers the publisher ID; no network.
package com.heyzap.sdk.ads;

import android.app.Activity;

/** Entry point of the SDK. */
public final class HeyzapAds {

    /** Set by a(String, Activity); fetches succeed only while it is non-empty. */
    static String publisherId;

    private HeyzapAds() {
    }

    /** Starts the SDK with the given publisher ID. */
    public static void a(String publisherId, Activity activity) {
        HeyzapAds.publisherId = publisherId;
    }

    /** Activity hook of the SDK; there is nothing here for it to do. */
    public static void a(Activity activity) {
    }

    /** Receives the SDK's ad events; the String is the ad tag. */
    public interface OnStatusListener {

        void a();

        /** The ad was shown. */
        void b_(String tag);

        void b();

        /** The ad was clicked. */
        void b(String tag);

        /** The ad was hidden. */
        void c(String tag);

        /** The ad failed to show. */
        void d(String tag);

        /** An ad is available. */
        void e(String tag);

        /** The fetch failed. */
        void f(String tag);
    }
}

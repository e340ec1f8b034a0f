// Stand-in for the StartApp SDK (not available here): init only remembers the app ID; no network.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;

/** Entry point of the SDK. */
public final class StartAppSDK {

    /** Set by init; loads succeed only while it is non-empty. */
    static String appId;

    private StartAppSDK() {
    }

    /** Initializes the SDK with the given app ID. */
    public static void init(Activity activity, String appId, boolean returnAdsEnabled) {
        // returnAdsEnabled is ignored here, unlike StartApp, where it switches return ads on or
        // off.
        StartAppSDK.appId = appId;
    }
}

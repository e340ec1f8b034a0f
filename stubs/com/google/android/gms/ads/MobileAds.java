// Stand-in for the AdMob SDK (not available here): initialization only remembers the app ID; no network.
package com.google.android.gms.ads;

import android.content.Context;

/** Entry point of the SDK. */
public final class MobileAds {

    private static String appId;

    private MobileAds() {
    }

    /** Initializes the SDK: the app ID is only remembered. */
    public static void a(Context context, String appId) {
        MobileAds.appId = appId;
    }
}

// Stand-in for the Heyzap SDK (not available here): fetches answer "available" on the main looper once started; no network.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * The interstitial. A fetch after HeyzapAds.a(String, Activity) with a non-empty publisher ID
 * reports available (e(tag)), otherwise failed to fetch (f(tag)); either answer is posted to the
 * main looper. Displaying an available ad consumes it, reports shown (b_(tag)) at once and posts
 * hidden (c(tag)).
 */
public final class f {

    private static final String TAG = "default";

    private static HeyzapAds.OnStatusListener listener;
    private static boolean available;

    private f() {
    }

    /** Sets the listener. */
    public static void a(HeyzapAds.OnStatusListener listener) {
        f.listener = listener;
    }

    /** Fetches an ad. */
    public static void a() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(HeyzapAds.publisherId)) {
                if (listener != null) listener.f(TAG);
                return;
            }
            // Any non-empty publisher ID makes an ad available in this stub, unlike Heyzap, which
            // fetches over the network and can fail for lack of an ad.
            available = true;
            if (listener != null) listener.e(TAG);
        });
    }

    /** True while a fetched ad is waiting to be displayed. */
    public static boolean b() {
        return available;
    }

    /** Displays the fetched ad; does nothing when none is available. */
    public static void a(Activity activity) {
        if (!available)
            return;
        available = false;
        if (listener != null) listener.b_(TAG);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.c(TAG);
        });
    }
}

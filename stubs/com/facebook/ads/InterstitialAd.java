// Stand-in for the Facebook Audience Network SDK (not available here): loads answer "loaded" on the main looper; no network.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * A full-screen ad. A load with a non-empty placement ID reports loaded (a(ad)), one without
 * reports AdError.g; either answer is posted to the main looper. Showing a loaded ad consumes it,
 * reports displayed (c(ad)) at once and posts dismissed (e(ad)).
 */
public class InterstitialAd implements Ad {

    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad. */
    public void a() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                if (listener != null) listener.onError(this, AdError.g);
                return;
            }
            // Any non-empty placement ID loads at once in this stub, unlike the Audience Network
            // SDK, which requests an ad over the network and can report no fill.
            loaded = true;
            if (listener != null) listener.a(this);
        });
    }

    /** True while a loaded ad is waiting to be shown. */
    public boolean c() {
        return loaded;
    }

    /** Shows the loaded ad; does nothing when none is loaded. */
    public void d() {
        if (!loaded)
            return;
        loaded = false;
        if (listener != null) listener.c(this);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.e(this);
        });
    }
}

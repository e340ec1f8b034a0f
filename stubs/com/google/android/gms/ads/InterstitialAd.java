// Stand-in for the AdMob SDK (not available here): loads answer "loaded" on the main looper; no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * A full-screen ad. A load with a non-empty ad unit ID reports loaded (b()), one without reports
 * a failure; either answer is posted to the main looper. Showing a loaded ad consumes it, reports
 * opened (e()) at once and posts closed (a()).
 */
public class InterstitialAd {

    /** Error code reported when no ad unit ID is set (an invalid request). */
    private static final int ERROR_CODE_INVALID_REQUEST = 1;

    private String adUnitId;
    private AdListener listener;
    private boolean loaded;
    private boolean loading;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** True while a loaded ad is waiting to be shown. */
    public boolean a() {
        return loaded;
    }

    /** True while a load is in progress. */
    public boolean b() {
        return loading;
    }

    public void loadAd(AdRequest request) {
        if (loading)
            return;
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            // This stub reports a failed load here, unlike AdMob, which throws
            // IllegalStateException when loadAd is called before the ad unit ID is set.
            if (TextUtils.isEmpty(adUnitId)) {
                if (listener != null) listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
                return;
            }
            loaded = true;
            if (listener != null) listener.b();
        });
    }

    /** Shows the loaded ad; does nothing when none is loaded. */
    public void c() {
        if (!loaded)
            return;
        loaded = false;
        if (listener != null) listener.e();
        // In this stub the close is posted at once, unlike AdMob, whose interstitial stays open
        // until the user closes it.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.a();
        });
    }
}

// Stand-in for the StartApp SDK (not available here): loads answer "received" on the main looper once initialized; no network.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

/**
 * A full-screen ad. A load after StartAppSDK.init with a non-empty app ID reports onReceiveAd,
 * otherwise onFailedToReceiveAd; either answer is posted to the main looper. Showing a ready ad
 * consumes it, reports adDisplayed at once and posts adHidden.
 */
public class StartAppAd extends Ad {

    private boolean ready;

    public StartAppAd(Context context) {
    }

    /** Turns off the splash ad; the stand-in shows none. */
    public static void disableSplash() {
    }

    /** Turns off the interstitials the SDK would show on its own; the stand-in shows none. */
    public static void disableAutoInterstitial() {
    }

    public void loadAd(AdMode mode, AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(StartAppSDK.appId)) {
                if (listener != null) listener.onFailedToReceiveAd(this);
                return;
            }
            // Any non-empty app ID makes the ad ready in this stub, unlike StartApp, which loads
            // over the network and can fail to receive one.
            ready = true;
            if (listener != null) listener.onReceiveAd(this);
        });
    }

    /** True while a loaded ad is waiting to be shown. */
    public boolean isReady() {
        return ready;
    }

    /** Shows the ready ad and returns true; with none ready it reports adNotDisplayed and returns false. */
    public boolean showAd(AdDisplayListener listener) {
        if (!ready) {
            if (listener != null) listener.adNotDisplayed(this);
            return false;
        }
        ready = false;
        if (listener != null) listener.adDisplayed(this);
        // In this stub adHidden is posted at once, unlike StartApp, whose ad stays shown until the
        // user closes it.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.adHidden(this);
        });
        return true;
    }

    /** The kind of ad to load. */
    public enum AdMode {
        FULLPAGE,
        AUTOMATIC
    }
}

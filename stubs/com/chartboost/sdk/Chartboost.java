// Stand-in for the Chartboost SDK (not available here): caches answer "cached" on the main looper once started; no network.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

/**
 * Entry point of the SDK. A cache after startWithAppId with a non-empty app ID reports
 * didCacheInterstitial, otherwise didFailToLoadInterstitial; the answer is posted to the main
 * looper and goes to whichever delegate is set when it runs. Showing a cached location consumes
 * it, reports willDisplayInterstitial and didDisplayInterstitial at once and posts
 * didCloseInterstitial, unless the back key closed the ad first.
 */
public final class Chartboost {

    private static String appId;
    private static ChartboostDelegate delegate;
    private static final Set<String> cached = new HashSet<>();
    /** Location of the interstitial on screen, or null. */
    private static String onScreen;
    /** Counts shows, so a posted close only closes the show that posted it. */
    private static int shows;

    private Chartboost() {
    }

    /** Starts the SDK with the given app ID. */
    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        // The activity and the app signature are ignored in this stub, unlike Chartboost, which
        // needs both to start a session with its servers.
        Chartboost.appId = appId;
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    /** Closes the interstitial on screen and returns true; returns false when none is shown. */
    public static boolean onBackPressed() {
        if (onScreen == null)
            return false;
        close();
        return true;
    }

    public static void setDelegate(ChartboostDelegate delegate) {
        Chartboost.delegate = delegate;
    }

    /** True while an ad is cached for the location. */
    public static boolean hasInterstitial(String location) {
        return cached.contains(location);
    }

    public static void cacheInterstitial(String location) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (delegate != null && !delegate.shouldRequestInterstitial(location))
                return;
            if (TextUtils.isEmpty(appId)) {
                if (delegate != null) delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.INTERNAL);
                return;
            }
            if (TextUtils.isEmpty(location)) {
                if (delegate != null) delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
                return;
            }
            // Any non-empty location is cached at once in this stub, unlike Chartboost, which
            // requests an ad over the network and can fail for lack of one.
            cached.add(location);
            if (delegate != null) delegate.didCacheInterstitial(location);
        });
    }

    /** Shows the ad cached for the location; does nothing when none is cached. */
    public static void showInterstitial(String location) {
        if (!cached.contains(location))
            return;
        if (delegate != null && !delegate.shouldDisplayInterstitial(location))
            return;
        cached.remove(location);
        onScreen = location;
        final int show = ++shows;
        if (delegate != null) delegate.willDisplayInterstitial(location);
        if (delegate != null) delegate.didDisplayInterstitial(location);
        // In this stub the ad closes itself on the next main-looper pass, unlike Chartboost, whose
        // interstitial stays on screen until the user closes it.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (onScreen != null && shows == show)
                close();
        });
    }

    private static void close() {
        String location = onScreen;
        onScreen = null;
        if (delegate != null) delegate.didCloseInterstitial(location);
    }
}

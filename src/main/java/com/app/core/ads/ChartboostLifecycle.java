/*
 * Forwards an Activity's lifecycle calls and back presses to the Chartboost SDK, with each call
 * guarded so it does nothing while AdConfig.chartboostAppId is empty. AdConfig.configure must run
 * first, or every method returns early. startChartboost starts the SDK and forwards onCreate, so
 * it goes ahead of the other forwards.
 */
package com.app.core.ads;

import android.app.Activity;

import com.app.core.util.StringUtils;
import com.chartboost.sdk.Chartboost;

public class ChartboostLifecycle {

    public static void startChartboost(Activity activity) {
        if (StringUtils.isEmpty(AdConfig.chartboostAppId) || StringUtils.isEmpty(AdConfig.chartboostAppId))
            return;

        // The same AdConfig value is passed as both the app ID and the second argument.
        Chartboost.startWithAppId(activity, AdConfig.chartboostAppId, AdConfig.chartboostAppId);
        Chartboost.onCreate(activity);
    }

    public static void onStart(Activity activity) {
        if (StringUtils.isEmpty(AdConfig.chartboostAppId) || StringUtils.isEmpty(AdConfig.chartboostAppId))
            return;
        Chartboost.onStart(activity);
    }

    public static void onResume(Activity activity) {
        if (StringUtils.isEmpty(AdConfig.chartboostAppId) || StringUtils.isEmpty(AdConfig.chartboostAppId))
            return;
        Chartboost.onResume(activity);
    }

    public static void onPause(Activity activity) {
        if (StringUtils.isEmpty(AdConfig.chartboostAppId) || StringUtils.isEmpty(AdConfig.chartboostAppId))
            return;
        Chartboost.onPause(activity);
    }

    public static void onStop(Activity activity) {
        if (StringUtils.isEmpty(AdConfig.chartboostAppId) || StringUtils.isEmpty(AdConfig.chartboostAppId))
            return;
        Chartboost.onStop(activity);
    }

    public static void onDestroy(Activity activity) {
        if (StringUtils.isEmpty(AdConfig.chartboostAppId) || StringUtils.isEmpty(AdConfig.chartboostAppId))
            return;
        Chartboost.onDestroy(activity);
    }

    /**
     * Returns false when Chartboost is not configured, so the caller handles the back press
     * itself; otherwise it returns what Chartboost.onBackPressed reports.
     */
    public static boolean onBackPressed() {
        if (StringUtils.isEmpty(AdConfig.chartboostAppId) || StringUtils.isEmpty(AdConfig.chartboostAppId))
            return false;
        return Chartboost.onBackPressed();
    }

}

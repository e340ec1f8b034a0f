/*
 * Holds the ad network IDs in static fields and starts the AdMob, StartApp and Heyzap SDKs with
 * them. configure fills the fields, optionally passing the three AdMob IDs through ConfigDecoder.
 * It has to run before initAdMob, initStartApp, ChartboostLifecycle or InterstitialManager read
 * the fields, because they use the values as they stand and would otherwise see empty strings.
 */
package com.app.core.ads;

import android.app.Activity;

import com.common.lib.AppHolder;
import com.app.core.util.ConfigDecoder;
import com.app.core.util.StringUtils;
import com.google.android.gms.ads.MobileAds;
import com.heyzap.sdk.ads.HeyzapAds;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class AdConfig {

    /**
     * Each field starts as an empty string. InterstitialManager and ChartboostLifecycle treat an
     * empty ID as that network being switched off.
     */
    public static String admobAppId = "";
    public static String fallbackAdUnitId = "";
    public static String admobInterstitialId = "";
    public static String startAppId = "";
    public static String secondaryAdId = "";
    public static String facebookPlacementId = "";
    public static String heyzapPlacementId = "";
    public static String chartboostAppId = "";
    public static String extraId = "";

    public static void configure(boolean shouldDecode,
                                 String obfuscateMethod,
                                 String _admobAppId,
                                 String _fallbackAdUnitId,
                                 String _admobInterstitialId,
                                 String _startAppId,
                                 String _secondaryAdId,
                                 String _facebookPlacementId,
                                 String _heyzapPlacementId,
                                 String _chartboostAppId,
                                 String _extraId) {

        if (!shouldDecode || StringUtils.isEmpty(obfuscateMethod)) {
            admobAppId = _admobAppId;
            fallbackAdUnitId = _fallbackAdUnitId;
            admobInterstitialId = _admobInterstitialId;
            startAppId = _startAppId;
            secondaryAdId = _secondaryAdId;
            facebookPlacementId = _facebookPlacementId;
            heyzapPlacementId = _heyzapPlacementId;
            chartboostAppId = _chartboostAppId;
            extraId = _extraId;
            return;
        }

        admobAppId = new ConfigDecoder.DecodedValue(obfuscateMethod, _admobAppId).decode();
        fallbackAdUnitId = new ConfigDecoder.DecodedValue(obfuscateMethod, _fallbackAdUnitId).decode();
        admobInterstitialId = new ConfigDecoder.DecodedValue(obfuscateMethod, _admobInterstitialId).decode();
        startAppId = _startAppId;
        secondaryAdId = _secondaryAdId;
        facebookPlacementId = _facebookPlacementId;
        heyzapPlacementId = _heyzapPlacementId;
        chartboostAppId = _chartboostAppId;
        extraId = _extraId;
    }

    public static void initAdMob() {
        MobileAds.a(AppHolder.context, admobAppId);
    }

    /**
     * Registers startAppId and turns off the SDK's splash and auto-interstitial, so they don't run
     * alongside InterstitialManager's own StartApp requests.
     */
    public static void initStartApp(Activity activity) {
        StartAppSDK.init(activity, startAppId, false);
        StartAppAd.disableSplash();
        StartAppAd.disableAutoInterstitial();
    }

    public static void startHeyzap(Activity activity, String heyzapPlacementId) {
        // Uses the heyzapPlacementId argument, not the static field of the same name; an empty
        // argument returns without calling the SDK.
        if (StringUtils.isEmpty(heyzapPlacementId))
            return;

        HeyzapAds.a(heyzapPlacementId, activity);
    }

    public static void initHeyzap(Activity activity) {
        HeyzapAds.a(activity);
    }

}

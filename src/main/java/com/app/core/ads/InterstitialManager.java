/*
 * Loads one interstitial by trying AdMob, Facebook, Heyzap, Chartboost and StartApp in turn,
 * moving on each time a network fails, and shows whichever network has an ad ready.
 * loadInterstitial clears the per-network requested flags and starts the chain through
 * advanceToNextNetwork. Each network's listener then either reports success to the
 * InterstitialCallback or calls advanceToNextNetwork again, and it reports a failure only once no
 * network is left untried. The requested flags, loading and heyzapShown are shared between the
 * load methods, the listeners, show and isReady.
 */
package com.app.core.ads;

import android.app.Activity;

import com.common.lib.AppHolder;
import com.app.core.util.StringUtils;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.heyzap.sdk.ads.HeyzapAds;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class InterstitialManager {

    /**
     * The activity is used to build the AdMob, Facebook and StartApp ads and to show Heyzap. The
     * callback may be null, and every listener checks for that before calling it.
     */
    protected Activity activity;
    protected InterstitialCallback callback;

    public InterstitialManager(Activity activity, InterstitialCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Each requested flag records that its network was asked during the current run. The ad
     * objects are created on first use and kept across runs.
     */
    protected StartAppAd startAppAd;
    protected boolean startAppRequested = false;
    protected InterstitialAd admobInterstitial;
    protected boolean admobRequested = false;
    protected com.facebook.ads.InterstitialAd facebookInterstitial;
    protected boolean facebookRequested = false;
    protected boolean heyzapRequested = false;
    /**
     * Becomes true in the Heyzap listener's d handler. While it is true, show and isReady pass
     * over Heyzap, and loadHeyzap fails straight through to the next network.
     */
    protected boolean heyzapShown = false;
    protected boolean chartboostRequested = false;

    /**
     * True from loadInterstitial until a listener reports a loaded ad or the chain runs out.
     */
    protected boolean loading = false;

    public void loadInterstitial() {
        // A call while a run is in progress is ignored, not queued.
        if (loading)
            return;

        // Clearing the flags starts a fresh pass from AdMob, even if AdMob failed in the previous
        // run.
        admobRequested = false;
        facebookRequested = false;
        startAppRequested = false;
        heyzapRequested = false;
        chartboostRequested = false;

        loading = true;

        if (!advanceToNextNetwork()) {
            loading = false;
        }
    }

    // Requests the next network not yet tried; returns false once every network has been tried.
    private boolean advanceToNextNetwork() {
        // The order of these checks sets the fallback order. A load method that fails at once
        // calls its listener's failure method directly, which re-enters here. With empty AdMob and
        // Facebook IDs, for example, one call runs loadAdmob, then loadFacebook, then loadHeyzap
        // on the same stack.
        if (!admobRequested) {
            loadAdmob();
            return true;
        }
        if (!facebookRequested) {
            loadFacebook();
            return true;
        }
        if (!heyzapRequested) {
            loadHeyzap();
            return true;
        }
        if (!chartboostRequested) {
            loadChartboost();
            return true;
        }
        if (!startAppRequested) {
            loadStartApp();
            return true;
        }

        // Reached only after all five networks were tried in this run; clearing heyzapShown lets
        // Heyzap be loaded and shown again next run.
        heyzapShown = false;

        return false;
    }

    /**
     * AdMob listener. Each override forwards to the callback as its body shows and calls super,
     * and a failure moves on to the next network before anything is reported.
     */
    private AdListener admobListener = new AdListener() {
        @Override
        public void a() {
            if (callback != null) callback.onAdClosed();
            super.a();
        }

        @Override
        public void onAdFailedToLoad(int i) {
            // The code i reaches the callback only when no network is left untried. Otherwise the
            // next network is requested and nothing is reported yet.
            if (!advanceToNextNetwork()) {
                if (callback != null) callback.onAdFailedToLoad(i);
                loading = false;
            }
            super.onAdFailedToLoad(i);
        }

        @Override
        public void d() {
            super.d();
        }

        @Override
        public void e() {
            super.e();
            if (callback != null) callback.onAdDisplayed();
        }

        @Override
        public void b() {
            if (callback != null) callback.onAdLoaded();
            // Clearing loading here lets loadInterstitial start a new run.
            loading = false;
            super.b();
        }
    };

    /**
     * Facebook listener. loadFacebook calls onError itself with a null ad, so these handlers must
     * not depend on the ad argument; a final failure reports error.a().
     */
    private InterstitialAdListener facebookListener = new InterstitialAdListener() {
        @Override
        public void e(com.facebook.ads.Ad ad) {
            if (callback != null) callback.onAdClosed();
        }

        @Override
        public void onError(com.facebook.ads.Ad ad, AdError error) {
            if (!advanceToNextNetwork()) {
                if (callback != null) callback.onAdFailedToLoad(error.a());
                loading = false;
            }
        }

        @Override
        public void a(com.facebook.ads.Ad ad) {
            loading = false;
            if (callback != null) callback.onAdLoaded();
        }

        @Override
        public void c(com.facebook.ads.Ad ad) {
            if (callback != null) callback.onAdDisplayed();
        }

        @Override
        public void b(com.facebook.ads.Ad ad) {
        }

        @Override
        public void d(com.facebook.ads.Ad ad) {
        }
    };

    /**
     * StartApp load listener. StartApp is requested last, so a failure here ends the run and
     * passes code 1000 to the callback; loadStartApp also calls it with a null ad.
     */
    private AdEventListener startAppEventListener = new AdEventListener() {
        @Override
        public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
            loading = false;
            if (callback != null) callback.onAdLoaded();
        }

        @Override
        public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
            if (!advanceToNextNetwork()) {
                loading = false;
                if (callback != null) callback.onAdFailedToLoad(1000);
            }
        }
    };

    /**
     * Passed to showAd in show, so these events follow a StartApp display, not a load.
     */
    private AdDisplayListener startAppDisplayListener = new AdDisplayListener() {
        @Override
        public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
            if (callback != null) callback.onAdClosed();
        }

        @Override
        public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
            if (callback != null) callback.onAdDisplayed();
        }

        @Override
        public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
        }

        @Override
        public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
        }
    };

    /**
     * Heyzap listener. Each handler that touches state or the callback posts its work to
     * AppHolder.handler, so loading, heyzapShown and the callback change on that handler's thread,
     * not on the thread that called the listener.
     */
    HeyzapAds.OnStatusListener heyzapListener = new HeyzapAds.OnStatusListener() {
        @Override
        public void a() {
        }

        @Override
        public void b_(String s) {
            AppHolder.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onAdDisplayed();
                }
            });
        }

        @Override
        public void b() {
        }

        @Override
        public void b(String s) {
        }

        @Override
        public void c(String s) {
            AppHolder.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onAdClosed();
                }
            });
        }

        @Override
        public void d(String s) {
            AppHolder.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onAdShowFailed();
                    // From here on, show, isReady and loadHeyzap skip Heyzap until a run has tried
                    // every network.
                    heyzapShown = true;
                }
            });
        }

        @Override
        public void e(String s) {
            AppHolder.handler.post(new Runnable() {
                @Override
                public void run() {
                    loading = false;
                    if (callback != null) callback.onAdLoaded();
                }
            });
        }

        @Override
        public void f(String s) {
            AppHolder.handler.post(new Runnable() {
                @Override
                public void run() {
                    // Also reached from loadHeyzap with a null argument. The run continues only
                    // once the posted task runs, and when no network is left it reports 1004.
                    if (!advanceToNextNetwork()) {
                        loading = false;
                        if (callback != null) callback.onAdFailedToLoad(1004);
                    }
                }
            });
        }
    };

    /**
     * Chartboost delegate. Only the cache, load-failure, close and display events change state or
     * call the callback; the other overrides just defer to ChartboostDelegate.
     */
    private ChartboostDelegate chartboostDelegate = new ChartboostDelegate() {
        @Override
        public boolean shouldRequestInterstitial(String location) {
            return super.shouldRequestInterstitial(location);
        }

        @Override
        public boolean shouldDisplayInterstitial(String location) {
            return super.shouldDisplayInterstitial(location);
        }

        @Override
        public void didCacheInterstitial(String location) {
            super.didCacheInterstitial(location);
            loading = false;
            if (callback != null) callback.onAdLoaded();
        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError e) {
            super.didFailToLoadInterstitial(location, e);
            // loadChartboost calls this with an empty location and a null error, so the arguments
            // can't be relied on. Code 1004 is reported when no network is left.
            if (!advanceToNextNetwork()) {
                loading = false;
                if (callback != null) callback.onAdFailedToLoad(1004);
            }
        }

        @Override
        public void willDisplayInterstitial(String location) {
            super.willDisplayInterstitial(location);
        }

        @Override
        public void didDismissInterstitial(String location) {
            super.didDismissInterstitial(location);
        }

        @Override
        public void didCloseInterstitial(String location) {
            super.didCloseInterstitial(location);
            if (callback != null) callback.onAdClosed();
        }

        @Override
        public void didDisplayInterstitial(String location) {
            super.didDisplayInterstitial(location);
            if (callback != null) callback.onAdDisplayed();
        }
    };

    /**
     * Each load method sets its flag first, so a synchronous failure that re-enters
     * advanceToNextNetwork doesn't pick the same network again.
     */
    private void loadAdmob() {
        admobRequested = true;

        // An empty ID counts as a failure with code 100 and falls through to the next network.
        if (StringUtils.isEmpty(AdConfig.admobInterstitialId)) {
            admobListener.onAdFailedToLoad(100);
            return;
        }

        try {
            // The ad and its listener are built once with the ID current at that moment; later
            // changes to AdConfig.admobInterstitialId do not reach it.
            if (admobInterstitial == null) {
                admobInterstitial = new InterstitialAd(activity);
                admobInterstitial.setAdUnitId(AdConfig.admobInterstitialId);
                admobInterstitial.setAdListener(admobListener);
            }

            // loadAd is skipped when admobInterstitial.a() or admobInterstitial.b() returns true,
            // and in that case no listener method is called from here.
            if (!admobInterstitial.a() && !admobInterstitial.b()) {
                admobInterstitial.loadAd(new AdRequest.Builder().a());
            }

        } catch (Exception e) {
            // An exception while building or requesting takes the same failure path as an empty
            // ID.
            e.printStackTrace();
            admobListener.onAdFailedToLoad(100);
        }
    }

    private void loadFacebook() {
        facebookRequested = true;

        if (StringUtils.isEmpty(AdConfig.facebookPlacementId)) {
            facebookListener.onError(null, AdError.g);
            return;
        }

        try {
            // Built once with the placement ID current at first use, and reused on later runs.
            if (facebookInterstitial == null) {
                facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, AdConfig.facebookPlacementId);
                facebookInterstitial.setAdListener(facebookListener);
            }

            // The request is made only when facebookInterstitial.c() is false; show and isReady
            // use the same c() check to decide that Facebook can be shown.
            if (!facebookInterstitial.c()) {
                facebookInterstitial.a();
            }
        } catch (Exception e) {
            e.printStackTrace();
            facebookListener.onError(null, AdError.g);
        }
    }

    private void loadStartApp() {
        startAppRequested = true;

        // An empty ID or an exception sends a null ad to onFailedToReceiveAd, which ends the run
        // because StartApp is tried last.
        if (StringUtils.isEmpty(AdConfig.startAppId)) {
            startAppEventListener.onFailedToReceiveAd(null);
            return;
        }

        try {
            if (startAppAd == null) {
                startAppAd = new StartAppAd(activity);
            }

            // Unlike AdMob and Facebook, loadAd is issued on every run, with the event listener
            // passed per call.
            startAppAd.loadAd(StartAppAd.AdMode.FULLPAGE, startAppEventListener);
        } catch (Exception e) {
            e.printStackTrace();
            startAppEventListener.onFailedToReceiveAd(null);
        }
    }

    /**
     * Shows the first ready ad in the order AdMob, Facebook, Chartboost "Default", Heyzap,
     * StartApp, which differs from the load order. When nothing is ready it does nothing and
     * reports nothing. Exceptions thrown while showing are printed and swallowed.
     */
    public void show() {
        if (admobInterstitial != null && admobInterstitial.a()) {
            try {
                admobInterstitial.c();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (facebookInterstitial != null && facebookInterstitial.c()) {
            try {
                facebookInterstitial.d();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (Chartboost.hasInterstitial("Default")) {
            try {
                Chartboost.showInterstitial("Default");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (!heyzapShown && com.heyzap.sdk.ads.f.b()) {
            com.heyzap.sdk.ads.f.a(activity);
        }
        else if (startAppAd != null && startAppAd.isReady()) {
            try {
                startAppAd.showAd(startAppDisplayListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true as soon as one network's check passes. StartApp is checked before Chartboost
     * here, and the result does not depend on the loading flag.
     */
    public boolean isReady() {
        if (admobInterstitial != null && admobInterstitial.a()) {
            return true;
        }

        if (facebookInterstitial != null && facebookInterstitial.c()) {
            return true;
        }

        if (startAppAd != null && startAppAd.isReady()) {
            return true;
        }

        if (Chartboost.hasInterstitial("Default")) {
            return true;
        }

        if (!heyzapShown && com.heyzap.sdk.ads.f.b()) {
            return true;
        }

        return false;
    }

    /**
     * A Heyzap that has already hit the d handler, an empty placement ID and an exception each go
     * to f(null), which posts the move to the next network.
     */
    private void loadHeyzap() {
        heyzapRequested = true;

        if (heyzapShown) {
            heyzapListener.f(null);
            return;
        }

        if (StringUtils.isEmpty(AdConfig.heyzapPlacementId)) {
            heyzapListener.f(null);
            return;
        }

        try {
            com.heyzap.sdk.ads.f.a(heyzapListener);
            com.heyzap.sdk.ads.f.a();
        } catch (Exception e) {
            heyzapListener.f(null);
            e.printStackTrace();
        }
    }

    private void loadChartboost() {
        chartboostRequested = true;

        // An empty ID fails straight through the delegate to the next network.
        if (StringUtils.isEmpty(AdConfig.chartboostAppId)) {
            chartboostDelegate.didFailToLoadInterstitial("", null);
            return;
        }

        try {
            // Chartboost uses the fixed location "Default", which show and isReady also check.
            Chartboost.cacheInterstitial("Default");
            Chartboost.setDelegate(chartboostDelegate);
        } catch (Exception e) {
            e.printStackTrace();
            chartboostDelegate.didFailToLoadInterstitial("", null);
        }
    }
}

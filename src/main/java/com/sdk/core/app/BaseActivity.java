/*
 * Base for screens with ads. onCreate starts Chartboost, StartApp and Heyzap, then builds one
 * InterstitialManager whose reports come back to this activity, and every lifecycle step is passed
 * to ChartboostLifecycle after the super call. showAd either shows a ready ad and keeps the event
 * until onAdClosed or onAdShowFailed, or posts the event at once and can arm showWhenLoaded for
 * the next load.
 */
package com.sdk.core.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.app.core.ads.AdConfig;
import com.app.core.ads.ChartboostLifecycle;
import com.app.core.ads.InterstitialCallback;
import com.app.core.ads.InterstitialManager;
import com.common.lib.ad.AdBannerView;

import org.greenrobot.eventbus.EventBus;

/**
 * Starts the ad networks, forwards the lifecycle to Chartboost and shows interstitials. An event
 * handed to showAd is posted on the EventBus once the ad closes, or at once when none is ready.
 */
public class BaseActivity extends AppCompatActivity implements InterstitialCallback {
    private InterstitialManager interstitialManager;
    /**
     * Must be set before setBannerContainer, which does nothing while it is false.
     */
    private boolean showBanner;
    /** Show the next ad that loads (the launch ad). */
    private boolean showWhenLoaded;
    /**
     * The event to post when the ad now on screen ends; null when none is waiting.
     */
    private Object pendingEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChartboostLifecycle.startChartboost(this);
        AdConfig.initStartApp(this);
        // Reads AdConfig.heyzapPlacementId, so MainApplication must already have called configure.
        AdConfig.startHeyzap(this, AdConfig.heyzapPlacementId);
        interstitialManager = new InterstitialManager(this, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ChartboostLifecycle.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ChartboostLifecycle.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ChartboostLifecycle.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ChartboostLifecycle.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ChartboostLifecycle.onDestroy(this);
    }

    public void setShowBanner(boolean showBanner) {
        this.showBanner = showBanner;
    }

    public void setBannerContainer(ViewGroup container) {
        if (!showBanner) {
            return;
        }
        // Each call adds another banner, so call it once per container.
        AdBannerView banner = new AdBannerView(this, null);
        container.addView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        banner.loadAd();
    }

    public void loadAds() {
        interstitialManager.loadInterstitial();
    }

    public void showAd(boolean showWhenLoaded, boolean reload, Object event) {
        if (interstitialManager.isReady()) {
            pendingEvent = event;
            interstitialManager.show();
        } else {
            if (event != null) {
                // EventBus delivers to default-mode subscribers during post, so they run before
                // showAd returns.
                EventBus.getDefault().post(event);
            }
            // |= keeps an earlier request: showAd(true, ...) followed by showAd(false, ...) still
            // shows the next ad that loads.
            this.showWhenLoaded |= showWhenLoaded;
        }
        if (reload) {
            interstitialManager.loadInterstitial();
        }
    }

    public boolean handleBackPressed() {
        return ChartboostLifecycle.onBackPressed();
    }

    @Override
    public void onAdLoaded() {
        if (showWhenLoaded) {
            showWhenLoaded = false;
            interstitialManager.show();
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // A round in which every network failed ends the wait; later loads are not shown on their
        // own.
        showWhenLoaded = false;
    }

    @Override
    public void onAdDisplayed() {
    }

    @Override
    public void onAdClosed() {
        postPendingEvent();
    }

    @Override
    public void onAdShowFailed() {
        postPendingEvent();
    }

    private void postPendingEvent() {
        if (pendingEvent != null) {
            Object event = pendingEvent;
            // Cleared before posting, so a subscriber that calls showAd again can store a new
            // event, and a second close reposts nothing.
            pendingEvent = null;
            EventBus.getDefault().post(event);
        }
    }
}

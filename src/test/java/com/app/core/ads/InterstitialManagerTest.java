/*
 * Robolectric tests for InterstitialManager and the ad wiring around it. only() gives an
 * interstitial id to just the named networks, and the tests then load and show. idle() runs the
 * main looper so queued callbacks arrive, and the assertions compare the callback strings in
 * events with the networks that held() still reports. Later tests build BaseActivity, MainActivity
 * and HotAppActvity to check event posting, Back and banners.
 */
package com.app.core.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.chartboost.sdk.Chartboost;
import com.common.lib.ad.AdBannerView;
import com.drarivo.R;
import com.drarivo.TestSupport;
import com.drarivo.event.AppEvents;
import com.drarivo.hotapp.HotAppActvity;
import com.drarivo.main.widget.MainActivity;
import com.google.android.gms.ads.AdView;
import com.heyzap.sdk.ads.f;
import com.sdk.core.app.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InterstitialManagerTest {
    /**
     * The order in which the manager tries networks; only() and held() follow it.
     */
    private static final List<String> LOAD_ORDER = asList("admob", "facebook", "heyzap", "chartboost", "startapp");
    private final List<String> events = new ArrayList<>();
    private BaseActivity base;
    private InterstitialManager manager;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        // Starts the networks' SDKs with the app's placeholder ids.
        base = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // A manager apart from the one inside base, so events holds only the reports of this one.
        manager = new InterstitialManager(base, new InterstitialCallback() {
            public void onAdLoaded() { events.add("loaded"); }
            public void onAdFailedToLoad(int code) { events.add("failed " + code); }
            public void onAdDisplayed() { events.add("displayed"); }
            public void onAdClosed() { events.add("closed"); }
            public void onAdShowFailed() { events.add("show failed"); }
        });
    }

    @Subscribe
    public void onEvent(String event) { events.add("posted " + event); }

    @Subscribe
    public void onExit(AppEvents.BackPressedEvent event) { events.add("exit"); }

    /** Gives an interstitial id to the networks named and an empty one to the rest. */
    private static void only(String... networks) {
        // Example: only("heyzap") gives {"", "", "id2", "", ""}, so only Heyzap gets an
        // interstitial id.
        String[] id = new String[5];
        for (int i = 0; i < 5; i++)
            id[i] = asList(networks).contains(LOAD_ORDER.get(i)) ? "id" + i : "";
        // In configure's order: AdMob's interstitial id is id[0], StartApp's id[4], Facebook's
        // id[1], Heyzap's id[2] and Chartboost's id[3]; the banner id stays set.
        AdConfig.configure(false, "", "app", "banner", id[0], id[4], "second", id[1], id[2], id[3], "extra");
    }

    /** The networks holding an ad, in load order. */
    private String held() {
        InterstitialManager m = manager;
        List<String> held = new ArrayList<>();
        // Checked in LOAD_ORDER, so the joined string compares exactly, for example
        // "heyzap,startapp".
        if (m.admobInterstitial != null && m.admobInterstitial.a()) held.add("admob");
        if (m.facebookInterstitial != null && m.facebookInterstitial.c()) held.add("facebook");
        if (f.b()) held.add("heyzap");
        if (Chartboost.hasInterstitial("Default")) held.add("chartboost");
        if (m.startAppAd != null && m.startAppAd.isReady()) held.add("startapp");
        return String.join(",", held);
    }

    private static void idle() {
        // Runs the tasks queued on the main looper; network callbacks reach events only then.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void loadsTheFirstNetworkWithAnIdInOrderAndReportsOneLoad() {
        for (int i = 0; i < 5; i++) {
            // Networks i to 4 get ids, so LOAD_ORDER[i] is the first one with an id: for i = 2,
            // heyzap, chartboost and startapp have ids and only heyzap may load.
            only(LOAD_ORDER.subList(i, 5).toArray(new String[0]));
            events.clear();
            manager.loadInterstitial();
            idle();
            assertEquals(LOAD_ORDER.get(i), held());
            assertEquals(asList("loaded"), events);
            assertFalse(manager.loading);
            // Showing removes the held ad, so the next pass starts empty.
            manager.show();
            idle();
        }
    }

    @Test
    public void reportsOneFailureWithTheLastCodeWhenAllFailAndIgnoresACallDuringTheRound() {
        only();
        manager.loadInterstitial();
        // Comes while the first round is still running and must add no report.
        manager.loadInterstitial();
        idle();
        // One failure for the whole round, not one per network.
        assertEquals(asList("failed 1000"), events);
        assertFalse(manager.loading);
        assertFalse(manager.isReady());
    }

    @Test
    public void showTakesAdMobFacebookChartboostHeyzapStartAppInTurn() {
        for (String network : new String[]{"startapp", "heyzap", "chartboost", "facebook", "admob"}) {
            // One round per network, each with only that network's id, leaves all five holding an
            // ad.
            only(network);
            manager.loadInterstitial();
            idle();
        }
        List<String> left = new ArrayList<>(LOAD_ORDER);
        // The show order differs from the load order: Chartboost comes before Heyzap.
        for (String network : new String[]{"admob", "facebook", "chartboost", "heyzap", "startapp"}) {
            assertTrue(manager.isReady());
            events.clear();
            manager.show();
            idle();
            left.remove(network);
            assertEquals(String.join(",", left), held());
            assertEquals(asList("displayed", "closed"), events);
        }
        assertFalse(manager.isReady());
        manager.show();
        idle();
        // events wasn't cleared after the last pass, so the unchanged list shows that show() with
        // nothing ready reports nothing.
        assertEquals(asList("displayed", "closed"), events);
    }

    @Test
    public void passesOverHeyzapAfterAShowFailureUntilTheRoundRunsOut() {
        only("heyzap");
        manager.loadInterstitial();
        idle();
        manager.heyzapListener.d("default");
        idle();
        // After the listener call the manager reports a show failure and no longer counts Heyzap
        // as ready, though Heyzap still holds its ad.
        assertEquals(asList("loaded", "show failed"), events);
        assertFalse(manager.isReady());
        manager.show();
        assertEquals("heyzap", held());

        events.clear();
        // The next round passes over Heyzap and, with no other id, fails; after that round the
        // held Heyzap ad counts as ready again.
        manager.loadInterstitial();
        idle();
        assertEquals(asList("failed 1000"), events);
        assertTrue(manager.isReady());
        manager.show();
        idle();
        assertEquals("", held());
    }

    @Test
    public void mainActivityShowsTheLaunchAdOnceItLoads() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // interstitialManager is private in BaseActivity, hence the reflection.
        Field field = BaseActivity.class.getDeclaredField("interstitialManager");
        field.setAccessible(true);
        InterstitialManager launch = (InterstitialManager) field.get(activity);
        idle();
        // AdMob, first in order, was loaded and then shown.
        assertTrue(launch.admobInterstitial != null && !launch.loading);
        // Loaded and no longer loading, yet not ready: the ad was already shown.
        assertFalse(launch.isReady());
    }

    @Test
    public void showAdPostsTheEventAfterTheAdClosesOrAtOnceWhenNoneIsReady() {
        EventBus.getDefault().register(this);
        base.showAd(false, false, "at once");
        // With nothing loaded the event is posted at once, and EventBus delivers during post, so
        // it is there before any idle.
        assertEquals(asList("posted at once"), events);
        base.loadAds();
        idle();
        // An ad is ready now, so the event waits until idle lets the ad close.
        base.showAd(false, false, "after close");
        assertEquals(asList("posted at once"), events);
        idle();
        assertEquals(asList("posted at once", "posted after close"), events);
    }

    @Test
    public void backClosesAChartboostAdFirst() {
        only("chartboost");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        EventBus.getDefault().register(this);
        activity.loadAds();
        idle();
        activity.showAd(false, false, "after back");
        // The first Back closes the Chartboost ad, which posts the waiting event rather than
        // exiting.
        activity.onBackPressed();
        assertEquals(asList("posted after back"), events);
        idle();
        // With no ad up, Back reaches the activity, which posts BackPressedEvent.
        activity.onBackPressed();
        assertEquals(asList("posted after back", "exit"), events);
    }

    /** What the AdBannerView first in the container holds once loads have answered. */
    private static String banner(Activity activity, int container) {
        idle();
        // Assumes the AdBannerView is the container's first child.
        ViewGroup banner = (AdBannerView) ((ViewGroup) activity.findViewById(container)).getChildAt(0);
        return banner.getChildCount() == 0 ? "nothing" : "ad of " + ((AdView) banner.getChildAt(0)).getChildCount();
    }

    @Test
    public void bannerLoadsOnTheMainAndHotAppPagesOnlyWithAnId() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("ad of 1", banner(main, R.id.fl_adplaceholder));
        HotAppActvity hot = Robolectric.buildActivity(HotAppActvity.class).setup().get();
        assertEquals("ad of 1", banner(hot, R.id.adContainer));

        // The second argument is the banner id; left empty, it leaves the next page's banner with
        // no AdView.
        AdConfig.configure(false, "", "app", "", "inter", "start", "second", "fb", "hz", "cb", "extra");
        hot = Robolectric.buildActivity(HotAppActvity.class).setup().get();
        assertEquals("nothing", banner(hot, R.id.adContainer));
    }

    @Test
    public void configureReplacesEveryFieldWithDecodingOnAndOff() {
        for (String v : new String[]{"on", "off"}) {
            String[] ids = {v + 1, v + 2, v + 3, v + 4, v + 5, v + 6, v + 7, v + 8, v + 9};
            AdConfig.configure(v.equals("on"), "method", ids[0], ids[1], ids[2], ids[3], ids[4], ids[5], ids[6], ids[7], ids[8]);
            // The nine values must come back unchanged in both modes, in configure's order.
            assertArrayEquals(ids, new String[]{AdConfig.admobAppId, AdConfig.fallbackAdUnitId,
                    AdConfig.admobInterstitialId, AdConfig.startAppId, AdConfig.secondaryAdId, AdConfig.facebookPlacementId,
                    AdConfig.heyzapPlacementId, AdConfig.chartboostAppId, AdConfig.extraId});
        }
    }

    @Test
    public void chartboostLifecycleForwardsOnlyWithAnAppId() {
        // setUp started Chartboost with the app's id; a start without one leaves that start alone.
        only();
        ChartboostLifecycle.startChartboost(base);
        only("chartboost");
        manager.loadInterstitial();
        idle();
        manager.show();
        // Without a Chartboost id, onBackPressed doesn't forward, so it answers false while the ad
        // is still displayed and no close is reported.
        only();
        assertFalse(ChartboostLifecycle.onBackPressed());
        assertEquals(asList("loaded", "displayed"), events);
        idle();
    }
}

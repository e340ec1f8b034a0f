/*
 * Exercises the hot-app list end to end against a local host that serves a temporary JSON file.
 * Each test starts from fresh singletons and a new file of seven entries, then registers itself on
 * the new default EventBus. Its two subscriber methods record every AppListEvent and
 * SingleAppEvent into lists that the tests poll with TestSupport.idleUntil. The tests drive
 * MainActivity and HotAppActvity through Robolectric controllers and cover several flows:
 * filtering and reuse of the fetched list, retry after a failed fetch, launch versus market
 * intents, the timed highlight, the round robin of the recommended app, back handling and tab/page
 * sync. Installed state comes from the shadow package manager and from InstalledAppCache.
 */
package com.drarivo.hotapp;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.lib.AppHolder;
import com.drarivo.InstalledAppCache;
import com.drarivo.R;
import com.drarivo.TestSupport;
import com.drarivo.event.AppEvents;
import com.drarivo.main.widget.MainActivity;
import com.drarivo.stub.HotAppHost;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HotAppsTest {
    /**
     * A new folder per test, deleted afterwards, so each test writes its own applist.json.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File listFile;
    private HttpServer server;
    /**
     * Read when JUnit builds the test instance, which happens once per test and before setUp.
     */
    private final String closedUrl = System.getProperty("hotapp.url");
    private final List<AppEvents.AppListEvent> lists = new ArrayList<>();
    private final List<AppEvents.SingleAppEvent> floating = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Must come before register(): registering first would subscribe to the bus that the reset
        // then discards.
        TestSupport.resetSingletons();
        listFile = folder.newFile("applist.json");
        // This app's own package and a disabled entry are left out; Notes doesn't float.
        write("[" + app("Alpha", "com.example.alpha", true, true) + "," + app("Notes", "com.example.notes", true, false)
                + "," + app("Self", "com.drarivo", true, true) + "," + app("Off", "com.example.off", false, true)
                + "," + app("Delta", "com.example.delta", true, true) + "," + app("Echo", "com.example.echo", true, true)
                + "," + app("Fox", "com.example.fox", true, true) + "]");
        // The field may be replaced during a test; tearDown stops whichever host it holds last.
        server = HotAppHost.serve(listFile);
        // EventBus throws if the class has no @Subscribe methods, so onList and onFloating are
        // what make this call valid.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Puts back the property value seen before setUp, so the next test starts from the same
        // value.
        System.setProperty("hotapp.url", closedUrl);
    }

    private static String app(String name, String pkg, boolean enable, boolean floating) {
        // %b writes true/false as JSON booleans. Names and packages go in unescaped, so they must
        // not contain quotes or backslashes.
        return String.format("{\"enable\":%b,\"appName\":\"%s\",\"packageName\":\"%s\",\"appIcon\":\"\",\"floating\":%b}",
                enable, name, pkg, floating);
    }

    private void write(String json) throws Exception {
        // Replaces the whole file, so a later write fully redefines the served list.
        Files.write(listFile.toPath(), json.getBytes("UTF-8"));
    }

    @Subscribe
    public void onList(AppEvents.AppListEvent event) {
        lists.add(event);
    }

    @Subscribe
    public void onFloating(AppEvents.SingleAppEvent event) {
        floating.add(event);
    }

    /**
     * Sorting makes the check independent of server order and of how the app orders its list, e.g.
     * "[Alpha, Delta, Echo, Fox, Notes]".
     */
    private static List<String> names(List<HotAppData.AppInfo> apps) {
        List<String> names = new ArrayList<>();
        for (HotAppData.AppInfo app : apps) {
            names.add(app.appName);
        }
        java.util.Collections.sort(names);
        return names;
    }

    private HotAppData.AppInfo nextFloating(HotAppData.AppInfo last) throws Exception {
        // Cleared first so the wait and get(0) see only the answer to this request. If none
        // arrives in about 5 s, get(0) throws IndexOutOfBoundsException.
        floating.clear();
        HotAppData.getInstance().requestFloatingApp(last);
        TestSupport.idleUntil(() -> !floating.isEmpty());
        return floating.get(0).app;
    }

    private static RecyclerView grid(FragmentActivity activity) {
        // Prefers the fragment's own view because MainActivity's window also holds the video list
        // under the same id. Without that fragment, the first match in the whole window is used.
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("AppListFragment");
        return (RecyclerView) (page != null ? page.getView() : activity.getWindow().getDecorView())
                .findViewById(R.id.recyclerView);
    }

    private static void install(String pkg) {
        // Registers the package and also a MAIN/LAUNCHER activity named <pkg>.Main, so a launcher
        // query for com.example.alpha resolves to com.example.alpha.Main.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        packages.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, filter);
    }

    private static ActivityController<MainActivity> startMain() throws Exception {
        // setup() runs the lifecycle through resume; the wait then covers the background fetch
        // that makes both the bar and the tabs visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = controller.get();
        TestSupport.idleUntil(() -> activity.findViewById(R.id.recommend_bar).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.tabs).getVisibility() == View.VISIBLE);
        return controller;
    }

    @Test
    public void theListIsFetchedOnceFilteredAndFillsTheHotAppsPage() throws Exception {
        MainActivity activity = startMain().get();
        // Five rows: the seven entries minus this app's own package and the disabled one. Notes
        // stays in the grid even though it doesn't float.
        TestSupport.idleUntil(() -> grid(activity).getChildCount() == 5);
        RecyclerView grid = grid(activity);
        assertEquals(5, grid.getChildCount());
        // The spinner is looked up next to the grid in its parent, so it belongs to the same page.
        assertEquals(View.GONE, ((View) grid.getParent()).findViewById(R.id.loadingProgress).getVisibility());
        assertEquals("[Alpha, Delta, Echo, Fox, Notes]", names(lists.get(0).apps).toString());

        // A second request reuses the list: the host is gone by now.
        server.stop(0);
        // Cleared so the wait below sees only the event from this second request.
        lists.clear();
        HotAppData.getInstance().requestRecommendedApps();
        TestSupport.idleUntil(() -> !lists.isEmpty());
        assertEquals("[Alpha, Delta, Echo, Fox, Notes]", names(lists.get(0).apps).toString());
    }

    @Test
    public void aFailedFetchShowsNoTabAndTheNextRequestTriesAgain() throws Exception {
        // An unparsable body makes the first fetch fail; its event carries null apps and the tabs
        // stay GONE.
        write("not json");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idleUntil(() -> lists.size() >= 1);
        assertNull(lists.get(0).apps);
        assertEquals(View.GONE, activity.findViewById(R.id.tabs).getVisibility());

        // With the host stopped, the page's own request fails too. The spinner is hidden and the
        // adapter stays empty instead of loading forever.
        server.stop(0);
        HotAppActvity hotApps = Robolectric.buildActivity(HotAppActvity.class).setup().get();
        TestSupport.idleUntil(() -> lists.size() >= 2);
        assertNull(lists.get(1).apps);
        assertEquals(View.GONE, hotApps.findViewById(R.id.loadingProgress).getVisibility());
        assertEquals(0, ((RecyclerView) hotApps.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        write("[" + app("Alpha", "com.example.alpha", true, true) + "]");
        // A new host on the same file, now holding one valid entry. The third event lists it, and
        // the MainActivity built earlier shows its tabs in response.
        server = HotAppHost.serve(listFile);
        HotAppData.getInstance().requestRecommendedApps();
        TestSupport.idleUntil(() -> lists.size() >= 3);
        assertEquals("[Alpha]", names(lists.get(2).apps).toString());
        TestSupport.idleUntil(() -> activity.findViewById(R.id.tabs).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tabs).getVisibility());
    }

    @Test
    public void aGridTapLaunchesOrOpensTheMarketAndTheHighlightCyclesWhileResumed() throws Exception {
        // Only Alpha has a launcher entry, so tapping Alpha starts its package and every other row
        // opens its market page.
        install("com.example.alpha");
        ActivityController<HotAppActvity> controller = Robolectric.buildActivity(HotAppActvity.class).setup();
        final HotAppActvity activity = controller.get();
        TestSupport.idleUntil(() -> grid(activity).getChildCount() == 5);
        RecyclerView grid = grid(activity);
        AppListAdapter adapter = (AppListAdapter) grid.getAdapter();
        for (int i = 0; i < 5; i++) {
            // Clears earlier starts before each tap, so the read below belongs to this click.
            shadowOf(activity).clearNextStartedActivities();
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The expected intent depends on the item at position i, not on a fixed order of
            // names.
            String pkg = adapter.getItem(i).packageName;
            if (pkg.equals("com.example.alpha")) {
                assertEquals(pkg, started.getComponent().getPackageName());
            } else {
                assertEquals("market://details?id=" + pkg, started.getDataString());
            }
        }

        // Reads the private highlight index directly, since the highlight has no other visible
        // state to assert on.
        Field selected = AppListAdapter.class.getDeclaredField("selectedIndex");
        selected.setAccessible(true);
        // pause().resume() restarts the cycle at 0; each 1300 ms moves it one step. Trace: 0, then
        // 1 after one step, then 2, 3, 4 and back to 0 after four more, which wraps over the five
        // rows.
        controller.pause().resume();
        assertEquals(0, selected.get(adapter));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertEquals(1, selected.get(adapter));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4 * 1300));
        assertEquals(0, selected.get(adapter));
        // After the pause, two full periods pass with the index still 0, so the cycle stops while
        // paused.
        controller.pause();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2600));
        assertEquals(0, selected.get(adapter));

        // Recreated, it shows the restored list alone.
        controller.recreate();
        shadowOf(getMainLooper()).idle();
        // Exactly one child means the restored fragment is not joined by a second one added in
        // onCreate.
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.appListContainer)).getChildCount());
    }

    @Test
    public void theRecommendedAppGoesRoundRobinSkippingInstalledOnes() throws Exception {
        ActivityController<MainActivity> controller = startMain();
        MainActivity activity = controller.get();
        TextView name = (TextView) activity.findViewById(R.id.tv_no_likes);
        // Alpha comes first: Notes doesn't float and the own and disabled entries were dropped.
        assertEquals("Alpha", name.getText().toString());

        // A tap opens it, and 800 ms later the next one is shown.
        activity.findViewById(R.id.recommend_bar).performClick();
        // Market intent because Alpha is not installed in this test; each test gets a fresh
        // package manager.
        assertEquals("market://details?id=com.example.alpha",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // Advances the clock by the 800 ms delay; the background choice of the next app is then
        // awaited.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(800));
        TestSupport.idleUntil(() -> "Delta".equals(name.getText().toString()));
        assertEquals("Delta", name.getText().toString());

        // Echo is marked installed on resume, Fox is found in the package list; after Delta it wraps.
        install("com.example.echo");
        // The resume refreshes the cache, and the wait lasts until Echo is marked installed there.
        controller.pause().resume();
        TestSupport.idleUntil(() -> InstalledAppCache.isInstalled("com.example.echo"));
        assertTrue(InstalledAppCache.isInstalled("com.example.echo"));
        // Fox is marked not installed in the cache before being installed on the device, so
        // skipping it shows the package list is checked too. Trace: from null comes Alpha, after
        // Alpha comes Delta (Echo and Fox skipped), after Delta it wraps to Alpha.
        InstalledAppCache.setInstalled("com.example.fox", false);
        install("com.example.fox");
        HotAppData.AppInfo alpha = nextFloating(null);
        assertEquals("Alpha", alpha.appName);
        assertEquals("Delta", nextFloating(alpha).appName);
        assertEquals("Alpha", nextFloating(floating.get(0).app).appName);
        // With every other one installed, the last shown is tried last.
        InstalledAppCache.setInstalled("com.example.delta", true);
        // After Alpha, Delta, Echo and Fox are all installed, so the search comes back to Alpha
        // itself.
        assertEquals("Alpha", nextFloating(floating.get(0).app).appName);
        // Clears the cache entries set here, since resetSingletons does not touch
        // InstalledAppCache and its state would reach later tests.
        InstalledAppCache.setInstalled("com.example.echo", false);
        InstalledAppCache.setInstalled("com.example.delta", false);

        // The bar's pulse stops with the activity, also when it is only recreated.
        Field field = MainActivity.class.getDeclaredField("pulseRecommendRunnable");
        field.setAccessible(true);
        // Taken from the old instance before recreate(), because the new activity holds its own
        // runnable.
        Runnable pulse = (Runnable) field.get(activity);
        controller.recreate();
        // Lets any pending pulse come due first. Each of the three later checks then shows the old
        // runnable is not queued again on the shared handler.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1300));
        for (int i = 0; i < 3; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
            assertFalse(AppHolder.handler.hasCallbacks(pulse));
        }
    }

    @Test
    public void backOpensTheHotAppsPageWhoseBackButtonEndsTheApp() throws Exception {
        MainActivity activity = startMain().get();
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Back on the main screen starts HotAppActvity for a result with request code 1001.
        assertEquals(1001, request.requestCode);
        assertEquals(HotAppActvity.class.getName(), request.intent.getComponent().getClassName());

        // Built from the very intent MainActivity sent, as Android would launch it.
        ActivityController<HotAppActvity> hot = Robolectric.buildActivity(HotAppActvity.class, request.intent).setup();
        hot.get().findViewById(R.id.btnShare).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(hot.get()).getNextStartedActivity().getAction());
        // The page's back button finishes with RESULT_OK. Delivering that result to MainActivity
        // makes it finish too, which ends the app.
        hot.get().findViewById(R.id.btnBack).performClick();
        assertTrue(hot.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(hot.get()).getResultCode());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());

        // The toolbar's arrow only closes the page.
        HotAppActvity other = Robolectric.buildActivity(HotAppActvity.class).setup().get();
        ((Toolbar) other.findViewById(R.id.toolbar)).getChildAt(1).performClick();
        // Tapping the toolbar child at index 1 finishes with RESULT_CANCELED, the Activity default
        // when no result is set, so MainActivity would stay open.
        assertTrue(other.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());
    }

    @Test
    public void withoutHotAppsBackAsksBeforeExiting() throws Exception {
        // With the host stopped and the property set back to its earlier value, the only list
        // event brings no hot apps. Back then asks in a dialog instead of opening the page.
        server.stop(0);
        System.setProperty("hotapp.url", closedUrl);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idleUntil(() -> lists.size() >= 1);
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The negative button keeps the activity open; the positive one below finishes it.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tabsAndPagesFollowEachOtherAndTheToolbarSharesAndOpensSettings() throws Exception {
        MainActivity activity = startMain().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        View bar = activity.findViewById(R.id.recommend_bar);
        tabs.getTabAt(1).select();
        shadowOf(getMainLooper()).idle();
        // Selecting tab 1 moves the pager and hides the recommend bar. Moving the pager back
        // selects tab 0 and shows the bar, so sync runs both ways.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, bar.getVisibility());
        pager.setCurrentItem(0);
        shadowOf(getMainLooper()).idle();
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals(View.VISIBLE, bar.getVisibility());

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // performIdentifierAction fires the menu handler without opening the overflow menu.
        toolbar.getMenu().performIdentifierAction(R.id.action_share, 0);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings action opens this app's details page, addressed by a package: URI.
        assertEquals("package:com.drarivo", settings.getDataString());
    }
}

/*
 * Covers the video list and the notification schedule. MainActivity rows are checked for order,
 * thumbnails and new-video badges. The showVideoList intent is checked for its reload and its
 * toast, and a tapped row must open its watch page around the ad. The notification menu item must
 * flip the saved setting. UIService must post on the configured timers only while both
 * enableNotify and the user's switch are on. Singletons are reset before each test, and the
 * Robolectric main-looper clock is advanced with idleFor to reach each scheduled moment.
 */
package com.drarivo.videos;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.bumptech.glide.request.SingleRequest;
import com.drarivo.AppSettings;
import com.drarivo.R;
import com.drarivo.TestSupport;
import com.drarivo.UIService;
import com.drarivo.main.widget.MainActivity;
import com.drarivo.notify.NotifyConfig;
import com.drarivo.thumb.ThumbnailUrls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
    }

    private static RecyclerView showVideos(MainActivity activity) throws Exception {
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Waits for at least two rows, since the tests use positions 0 and 1.
        TestSupport.idleUntil(() -> list.getChildCount() > 1);
        return list;
    }

    private static View row(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a row not laid out, which would throw
        // here.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void rowsAreNewestFirstWithTheirThumbnailAndNewBadges() throws Exception {
        // With the limit at 1, only the first row gets the badge; after it is set to 0, no row
        // does.
        AppSettings.setNotifyVideoLimit(1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = showVideos(activity);

        VideoListAdapter adapter = (VideoListAdapter) list.getAdapter();
        // 24 rows newest first: vid00000024 at position 0 down to vid00000001 at 23.
        assertEquals(24, adapter.getItemCount());
        assertEquals("vid00000024", adapter.getVideo(0).id);
        assertEquals("vid00000001", adapter.getVideo(23).id);
        // Glide keeps its request as the view tag; its private model field is the URL that was
        // loaded.
        Field model = SingleRequest.class.getDeclaredField("model");
        model.setAccessible(true);
        assertEquals(ThumbnailUrls.getThumbnailUrl("vid00000024"), model.get(row(list, 0, R.id.thumbnail).getTag()));

        assertEquals(View.VISIBLE, row(list, 0, R.id.noti_badge).getVisibility());
        assertEquals(View.GONE, row(list, 1, R.id.noti_badge).getVisibility());
        AppSettings.setNotifyVideoLimit(0);
        // Rebinding is needed for the new limit to reach rows already shown; idle() runs the
        // layout pass.
        adapter.notifyDataSetChanged();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, row(list, 0, R.id.noti_badge).getVisibility());
    }

    @Test
    public void showVideoListReloadsTakingAPageOrShowingTheToast() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("showVideoList", true);
        // At launch the video page has no view yet: the reload takes a page of the 30 remaining.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        RecyclerView list = showVideos(controller.get());
        // The reload took one page of 20: 30 minus 20 leaves 10, and the same 10 is saved under
        // shownCount. The default of -1 would show a missing key.
        assertEquals(24, list.getAdapter().getItemCount());
        assertEquals(10, AppSettings.getRemainingCount());
        assertEquals(10, RuntimeEnvironment.getApplication().getSharedPreferences("AppSettings", Context.MODE_PRIVATE)
                .getInt("shownCount", -1));
        // The first reload takes a page, so no toast is shown.
        assertNull(ShadowToast.getLatestToast());

        // 10 left is not more than a page: nothing is taken and the toast says so.
        controller.newIntent(intent);
        shadowOf(getMainLooper()).idle();
        assertEquals(10, AppSettings.getRemainingCount());
        assertEquals(RuntimeEnvironment.getApplication().getString(2131558476), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTappedVideoOpensItsWatchPageAfterTheAd() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        RecyclerView list = showVideos(activity);
        // Drops starts made during launch, so the next read is the tap's intent.
        shadowOf(activity).clearNextStartedActivities();

        // The launch ad has been shown, so none is ready: the video opens at once.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent watch = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, watch.getAction());
        // Row 0 is the newest video, so its watch URL ends with its id.
        assertTrue(watch.getDataString().endsWith("v=vid00000024"));

        // The tap started a new round; with its ad ready the video opens once the ad closes.
        shadowOf(getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Nothing starts right after this tap while the ad is shown; draining the looper lets it
        // close, and then vid00000023 opens.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(getMainLooper()).idle();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("v=vid00000023"));

        // Recreated, a tap opens the page once.
        controller.recreate();
        list = showVideos(controller.get());
        // Cleared on the application shadow so the old and new instances both report here. The
        // final null check proves the tap started the page only once.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString().endsWith("v=vid00000024"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theNotificationItemFlipsTheSavedSetting() throws Exception {
        // Set off before launch so the menu item starts unchecked.
        AppSettings.setNotificationEnabled(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        MenuItem item = toolbar.getMenu().findItem(R.id.action_notification);
        assertFalse(item.isChecked());

        // Each call flips both the stored setting and the item's check mark together.
        toolbar.getMenu().performIdentifierAction(R.id.action_notification, 0);
        assertTrue(AppSettings.isNotificationEnabled());
        assertTrue(item.isChecked());
        toolbar.getMenu().performIdentifierAction(R.id.action_notification, 0);
        assertFalse(AppSettings.isNotificationEnabled());
        assertFalse(item.isChecked());
    }

    @Test
    public void notificationsComeOnScheduleWhileBothSwitchesAreOn() throws Exception {
        NotifyConfig config = NotifyConfig.getInstance();
        // In seconds, as the idleFor steps below show: first post after 60 s, then every 600 s.
        config.firstNotifyTime.setValue(60);
        config.notifyTime.setValue(600);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // enableNotify is off on a fresh install: nothing is posted.
        ServiceController<UIService> service = Robolectric.buildService(UIService.class).create().startCommand(0, 1);
        // A full first delay passes with nothing posted.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(0, shadowOf(manager).size());

        config.enableNotify.setValue(true);
        // update() records a service start; that intent is then delivered to the same service as
        // its second start.
        UIService.update(RuntimeEnvironment.getApplication());
        service.withIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, 2);
        // Nothing at 59 s; at 60 s the first post appears. It reports the 4 from firstVideoCount,
        // stores 4 as the badge limit and taps through to MainActivity with showVideoList.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(0, shadowOf(manager).size());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        Notification first = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("4 new videos", shadowOf(first).getContentText().toString());
        assertEquals(4, AppSettings.getNotifyVideoLimit());
        Intent tap = shadowOf(first.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("showVideoList", false));

        // Cancelled so the next read sees only the repeat post, which after 600 s reports
        // newVideoCount's 1 and sets the limit to 1.
        manager.cancelAll();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(600));
        assertEquals("1 new videos", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText().toString());
        assertEquals(1, AppSettings.getNotifyVideoLimit());

        // The user's switch off: none.
        manager.cancelAll();
        // With enableNotify still on but the user switch off, another full period passes and
        // nothing is posted.
        AppSettings.setNotificationEnabled(false);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(600));
        assertEquals(0, shadowOf(manager).size());
    }
}

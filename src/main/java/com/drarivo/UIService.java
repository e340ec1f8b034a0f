/*
 * A started service that runs one timer chain on the main thread: onStartCommand posts
 * notifyRunnable, and each run posts a notification and then reposts itself. firstPosted chooses
 * both the delay and the video count of the next post. If either switch is off, nothing is
 * scheduled and a waiting run returns without reposting, so only a later update starts the chain
 * again.
 */
package com.drarivo;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.drarivo.main.widget.MainActivity;
import com.drarivo.notify.NotifyConfig;

/**
 * Posts the new-video notifications: after firstNotifyTime seconds one of firstVideoCount videos,
 * then every notifyTime seconds one of newVideoCount, while NotifyConfig.enableNotify and the
 * user's setting are both on.
 */
public class UIService extends Service {
    private static final String ACTION_UPDATE = "com.drarivo.action.UPDATE";
    private static final String CHANNEL_ID = "new_videos";

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True after this instance's first onStartCommand, even when nothing was scheduled, so a plain
     * start never resets a running timer.
     */
    private boolean scheduled;
    private boolean firstPosted;

    private final Runnable notifyRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isEnabled()) {
                return;
            }
            NotifyConfig config = NotifyConfig.getInstance();
            notifyNewVideos(firstPosted ? config.newVideoCount.getValue() : config.firstVideoCount.getValue());
            firstPosted = true;
            handler.postDelayed(this, config.notifyTime.getValue() * 1000L);
        }
    };

    public static void start(Context context) {
        context.startService(new Intent(context, UIService.class));
    }

    /** Makes the service reschedule, after a change of the settings. */
    public static void update(Context context) {
        context.startService(new Intent(context, UIService.class).setAction(ACTION_UPDATE));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system restarts a START_STICKY service with a null intent; that is a new instance
        // with scheduled false, so it still schedules.
        if (!scheduled || (intent != null && ACTION_UPDATE.equals(intent.getAction()))) {
            scheduled = true;
            // Cancels any waiting run so an update never leaves two chains posting.
            handler.removeCallbacks(notifyRunnable);
            if (isEnabled()) {
                NotifyConfig config = NotifyConfig.getInstance();
                int delay = firstPosted ? config.notifyTime.getValue() : config.firstNotifyTime.getValue();
                // Example: firstNotifyTime 60 waits 60 × 1000L = 60000 ms; the long factor keeps
                // large second counts from overflowing int.
                handler.postDelayed(notifyRunnable, delay * 1000L);
            }
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Without this the handler would keep running notifyRunnable after the service is
        // destroyed.
        handler.removeCallbacks(notifyRunnable);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private static boolean isEnabled() {
        return NotifyConfig.getInstance().enableNotify.getValue() && AppSettings.isNotificationEnabled();
    }

    private void notifyNewVideos(int count) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating the same id again on each post is allowed.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // SINGLE_TOP hands the extra to a MainActivity already on top instead of stacking a second
        // one.
        Intent intent = new Intent(this, MainActivity.class).putExtra("showVideoList", true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String text = getString(R.string.notify_new_videos, count);
        // The id is always 1, so each post replaces the previous notification.
        manager.notify(1, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build());
        // The first rows of the list carry the "new" badge.
        AppSettings.setNotifyVideoLimit(count);
    }
}

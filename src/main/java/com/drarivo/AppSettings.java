/*
 * Static accessors over the "AppSettings" preferences for the notification switch, the video
 * counters and the number of rows badged "new"; UIService reads the switch and writes the badge
 * count. Every call goes through AppHolder.context, so none of them works before
 * MainApplication.onCreate has set it.
 */
package com.drarivo;

import com.common.lib.AppHolder;
import com.common.lib.util.PrefsUtil;

/**
 * User settings and video counters, kept in the "AppSettings" preferences.
 */
public class AppSettings {
    private static PrefsUtil prefs() {
        return PrefsUtil.getInstance(AppHolder.context, "AppSettings");
    }

    public static boolean isNotificationEnabled() {
        // Defaults to on, so notifications run until the user turns them off.
        return prefs().getBoolean("notificationEnabled", true);
    }

    public static void setNotificationEnabled(boolean enabled) {
        prefs().putBoolean("notificationEnabled", enabled);
    }

    public static int getPageSize() {
        return 20;
    }

    /**
     * Videos not yet taken in pages; starts at the size of the bundled list (res/raw/videos).
     */
    public static int getRemainingCount() {
        return prefs().getInt("remainingCount", 30);
    }

    public static void setRemainingCount(int count) {
        prefs().putInt("remainingCount", count);
    }

    public static void setShownCount(int count) {
        prefs().putInt("shownCount", count);
    }

    /**
     * How many of the first rows carry the "new" badge; 0 until a notification has been posted.
     */
    public static int getNotifyVideoLimit() {
        // Example: after a notification for 5 videos, UIService stores 5 here.
        return prefs().getInt("notifyVideoLimit", 0);
    }

    public static void setNotifyVideoLimit(int count) {
        prefs().putInt("notifyVideoLimit", count);
    }
}

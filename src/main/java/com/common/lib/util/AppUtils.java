/*
 * Builds intents that leave this app: launching a package, opening its market page, a share
 * chooser with this app's market link, and this app's settings page. The Context methods add
 * FLAG_ACTIVITY_NEW_TASK so an application context can start them too, not only an activity.
 */
package com.common.lib.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.drarivo.R;

/**
 * Intents for other apps: launching, market pages, sharing and this app's settings screen.
 */
public class AppUtils {
    private static final String MARKET_PREFIX = "market://details?id=";

    public static boolean isInstalled(Context context, String pkg) {
        try {
            // Flags 0 asks for no extra details; a package that can't be found throws
            // NameNotFoundException, which is turned into false.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Starts the package's launcher activity. Does nothing if it has none. */
    public static void launchApp(Context context, String pkg) {
        // Null when the package isn't installed or has no launcher activity, and then nothing
        // starts.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** Opens the package's market page. Does nothing if no market app is present. */
    public static void openMarket(Context context, String pkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_PREFIX + pkg));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Shares a text with this app's market link through a chooser. */
    public static void share(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // R.string.share_text takes this package's market link as its one format argument.
        intent.putExtra(Intent.EXTRA_TEXT,
                activity.getString(R.string.share_text, MARKET_PREFIX + activity.getPackageName()));
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /** Opens the system details screen for this app. */
    public static void openSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    /** Launches the app if installed, otherwise opens its market page. */
    public static void openApp(Context context, String pkg) {
        if (isInstalled(context, pkg)) {
            launchApp(context, pkg);
        } else {
            openMarket(context, pkg);
        }
    }
}

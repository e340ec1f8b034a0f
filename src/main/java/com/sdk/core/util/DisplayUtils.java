/*
 * Converts using the display density and rounds to the nearest whole number.
 */
package com.sdk.core.util;

import android.content.Context;

/**
 * Conversions between pixels and density-independent pixels, and the screen width.
 */
public class DisplayUtils {

    public static int pxToDp(Context context, int px) {
        float density = context.getResources().getDisplayMetrics().density;
        // Example: 5 px at density 3.0 is 1.67 dp, which rounds to 2.
        return Math.round(px / density);
    }

    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Example: 16 dp at density 2.75 is 44 px.
        return Math.round(dp * density);
    }

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

/*
 * Shows a string resource as a toast through AppHolder.context; it needs MainApplication.onCreate
 * to have run and a thread with a Looper.
 */
package com.sdk.core.util;

import android.widget.Toast;

import com.common.lib.AppHolder;

/**
 * Shows toasts with the application context, so no activity is needed.
 */
public class ToastUtils {

    public static void show(int resId, boolean longDuration) {
        Toast.makeText(AppHolder.context, resId,
                longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}

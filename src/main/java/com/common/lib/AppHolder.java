package com.common.lib;

import android.content.Context;
import android.os.Handler;

/**
 * Process-wide references set by the Application class in onCreate. Both stay null until then.
 */
public class AppHolder {
    /** The Application context. */
    public static Context context;
    /** A handler on the main looper. */
    public static Handler handler;
}

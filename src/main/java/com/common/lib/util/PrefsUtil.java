/*
 * Each getInstance builds a new wrapper, but the platform hands back the same SharedPreferences
 * object for the same name, so all wrappers of one file share data. Reads fall back to the passed
 * default when a key is missing.
 */
package com.common.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to one private SharedPreferences file. Writes are applied asynchronously.
 */
public class PrefsUtil {
    private final SharedPreferences prefs;

    private PrefsUtil(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** Wraps the preferences file with the given name. */
    public static PrefsUtil getInstance(Context context, String name) {
        return new PrefsUtil(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public void putBoolean(String key, boolean value) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after already sees the value.
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}

/*
 * Static map from package name to an installed flag; isInstalled is true only when the last
 * setInstalled for that package passed true.
 */
package com.drarivo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory record of which packages are installed. Safe to use from any thread, and empty after
 * each process start.
 */
public class InstalledAppCache {
    /**
     * ConcurrentHashMap rejects null keys, which is why both methods check for null first.
     */
    private static final Map<String, Boolean> INSTALLED = new ConcurrentHashMap<>();

    /** A null package is ignored. */
    public static void setInstalled(String pkg, boolean installed) {
        if (pkg == null) {
            return;
        }
        INSTALLED.put(pkg, installed);
    }

    /** False for packages never recorded. */
    public static boolean isInstalled(String pkg) {
        if (pkg == null) {
            return false;
        }
        Boolean installed = INSTALLED.get(pkg);
        return installed != null && installed;
    }
}

/*
 * Static string checks that accept null without throwing.
 */
package com.app.core.util;

/**
 * Null-safe string checks.
 */
public class StringUtils {

    /** True for null or a zero-length sequence. */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /** True when both are null or both hold the same characters. */
    public static boolean isEqual(String a, String b) {
        // Example: isEqual(null, "a") is false, because only one side is null.
        return a == null ? b == null : a.equals(b);
    }
}

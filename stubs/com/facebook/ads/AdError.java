// Stand-in for the Facebook Audience Network SDK (not available here): an error with a fixed code.
package com.facebook.ads;

/** An error reported to a listener. */
public class AdError {

    /** Internal error. */
    public static final AdError g = new AdError(2001);

    private final int code;

    private AdError(int code) {
        this.code = code;
    }

    /** The error code. */
    public int a() {
        return code;
    }
}

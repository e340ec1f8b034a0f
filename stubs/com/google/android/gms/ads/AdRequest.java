// Stand-in for the AdMob SDK (not available here): a request carries no targeting data.
package com.google.android.gms.ads;

/** One ad request. */
public final class AdRequest {

    private AdRequest() {
    }

    /** Builds an AdRequest. */
    public static class Builder {

        /** Builds the request. */
        public AdRequest a() {
            return new AdRequest();
        }
    }
}

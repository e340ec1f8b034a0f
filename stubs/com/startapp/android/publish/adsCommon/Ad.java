// Stand-in for the StartApp SDK (not available here): the common type of its ads.
package com.startapp.android.publish.adsCommon;

/** Any ad of the SDK. */
public class Ad {

    protected Ad() {
    }
}

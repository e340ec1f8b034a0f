/*
 * Builds the YouTube thumbnail image address for a video id; a null or empty id gives an empty
 * string.
 */
package com.drarivo.thumb;

import android.text.TextUtils;

public class ThumbnailUrls {
    public static String getThumbnailUrl(String id) {
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        return String.format("https://img.youtube.com/vi/%s/mqdefault.jpg", id);
    }
}

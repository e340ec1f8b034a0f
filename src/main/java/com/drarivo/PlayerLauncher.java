/*
 * Starts HotAppActvity for a result under request code 1001, which the caller's onActivityResult
 * must match to see the Back answer.
 */
package com.drarivo;

import android.app.Activity;
import android.content.Intent;

import com.drarivo.hotapp.HotAppActvity;

/**
 * Opens the hot-apps page for request code 1001. Its Back button answers RESULT_OK, which the
 * caller takes as a request to exit.
 */
public class PlayerLauncher {
    public static void launch(Activity activity) {
        activity.startActivityForResult(new Intent(activity, HotAppActvity.class), 1001);
    }
}

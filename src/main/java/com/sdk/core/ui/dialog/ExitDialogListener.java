/*
 * Receives the choice made in ExitDialog through onResult.
 */
package com.sdk.core.ui.dialog;

/**
 * Callbacks from ExitDialog.
 */
public interface ExitDialogListener {
    /** Called with the user's choice. shouldFinish is true when the user chose to exit. */
    void onResult(boolean isAdShown, boolean shouldFinish, boolean isInFront);

    void onProgress(float playingPosition);
}

/*
 * Wraps an AppCompat AlertDialog in a small builder: setCancelable and setListener return this for
 * chaining and must come before show(), which reads both. Both buttons call onResult with
 * isAdShown false and isInFront true; only shouldFinish differs.
 */
package com.sdk.core.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.drarivo.R;

/**
 * Asks whether to leave the app. "Exit" reports shouldFinish true and "Cancel" reports false.
 * Dismissing the dialog by other means reports nothing.
 */
public class ExitDialog {
    private final Activity activity;
    /**
     * When false, Back and outside taps can't dismiss the dialog, so one of the two buttons always
     * answers.
     */
    private boolean cancelable = true;
    /**
     * May stay null; a click then just closes the dialog.
     */
    private ExitDialogListener listener;

    public ExitDialog(Activity activity) {
        this.activity = activity;
    }

    public ExitDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public ExitDialog setListener(ExitDialogListener listener) {
        this.listener = listener;
        return this;
    }

    /** Needs an activity with an AppCompat theme. */
    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.exit_title)
                .setMessage(R.string.exit_message)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.exit_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // The arguments are, in order, isAdShown, shouldFinish and isInFront.
                            listener.onResult(false, true, true);
                        }
                    }
                })
                .setNegativeButton(R.string.exit_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onResult(false, false, true);
                        }
                    }
                })
                .show();
    }
}

/*
 * Starts a one-shot pulse on a view by playing X and Y scale animators together in one
 * AnimatorSet.
 */
package com.common.lib.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Small attention animations for views.
 */
public class AnimUtils {
    private static final long DURATION = 300;

    /**
     * Pulses the view once (scale 1 to 1.1 and back over 300 ms) after delay ms. The listener,
     * when not null, is told of the start and end. Only one type exists, so type is ignored.
     */
    public static void animate(View view, Animator.AnimatorListener listener, int type, long delay) {
        // Keyframes 1, 1.1 and 1 spread over 300 ms put the peak at the midpoint, and the view
        // ends at its normal size.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.1f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.1f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY);
        // The set's duration overrides the durations of both children.
        set.setDuration(DURATION);
        set.setStartDelay(delay);
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
    }
}

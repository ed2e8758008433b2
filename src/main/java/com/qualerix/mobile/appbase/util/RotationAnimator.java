/*
 * Spins a view endlessly, one full clockwise turn per second at constant speed, restarting from 0
 * degrees each cycle.
 */
package com.qualerix.mobile.appbase.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class RotationAnimator {

    public static void startRotation(final View iv) {
        final ObjectAnimator animationSet =
                ObjectAnimator.ofFloat(iv,
                        "rotation", 0f, 360f);
        // 1000ms per 360-degree turn with a linear interpolator gives a steady speed with no
        // easing where cycles meet.
        animationSet.setDuration(1000);
        animationSet.setInterpolator(new LinearInterpolator());
        animationSet.setRepeatCount(ValueAnimator.INFINITE);
        animationSet.setRepeatMode(ValueAnimator.RESTART);
        animationSet.start();
    }
}

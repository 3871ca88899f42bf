/*
 * Plays a press animation on a view and then runs a callback. The X and Y scale first shrink to
 * 0.9 together over 100 ms, then grow back to 1.0, and the callback runs once the growing Y
 * animation ends.
 */
package app.ui.dialog;

import kotlin.jvm.functions.Function0;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

/**
 * Utility class for view animations.
 */
public final class ViewAnimUtils {
    public static void animateButtonPress(View v, final Function0<Unit> function) {
        Intrinsics.checkNotNullParameter(v, "v");
        Intrinsics.checkNotNullParameter(function, "function");
        Log.d("AnimUtils", "View: " + v);
        // With a single value given, each animator runs from the property's current value to that
        // target.
        final ObjectAnimator scaleXUp = ObjectAnimator.ofFloat(v, "scaleX", 1.0f),
                scaleYUp = ObjectAnimator.ofFloat(v, "scaleY", 1.0f);
        final ObjectAnimator scaleXDown = ObjectAnimator.ofFloat(v, "scaleX", 0.9f),
                scaleYDown = ObjectAnimator.ofFloat(v, "scaleY", 0.9f);
        // Only the Y animators carry end listeners. The X and Y animators of each step share a
        // duration, so both end together.
        scaleYDown.addListener(new ScaleAnimatorEndListener(scaleXUp, scaleYUp));
        scaleYUp.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                Intrinsics.checkNotNullParameter(animation, "animation");
                function.invoke();
            }
        });
        // The grow-back animators keep the default duration of 300 ms.
        scaleXDown.setDuration(100);
        scaleYDown.setDuration(100);
        // starting it here
        scaleXDown.start();
        scaleYDown.start();
    }
}

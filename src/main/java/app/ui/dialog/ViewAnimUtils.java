package app.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.View;

import j8.h_2;
import z7.g_2;

/**
 * Utility class for view animations.
 */
public final class ViewAnimUtils {
    /**
     * Shrinks the view to 90% scale over 100 ms, then restores it to full size, and calls function
     * only after the restore finishes.
     */
    public static void animateButtonPress(View v, final i8.a<g_2> function) {
        h_2.f("v", v);
        h_2.f("function", function);
        Log.d("AnimUtils", "View: " + v);
        final ObjectAnimator scaleXUp = ObjectAnimator.ofFloat(v, "scaleX", 1.0f),
                scaleYUp = ObjectAnimator.ofFloat(v, "scaleY", 1.0f);
        final ObjectAnimator scaleXDown = ObjectAnimator.ofFloat(v, "scaleX", 0.9f),
                scaleYDown = ObjectAnimator.ofFloat(v, "scaleY", 0.9f);
        // Only the Y shrink starts the restore. X shrinks over the same 100 ms, so both axes
        // restore together.
        scaleYDown.addListener(new ScaleAnimatorEndListener(scaleXUp, scaleYUp));
        scaleYUp.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                h_2.f("animation", animation);
                function.j();
            }
        });
        scaleXDown.setDuration(100);
        scaleYDown.setDuration(100);
        // starting it here
        scaleXDown.start();
        scaleYDown.start();
    }
}

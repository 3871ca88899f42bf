/*
 * Animator listener that, when the animation it watches ends, starts two stored animators in the
 * same call so they run side by side.
 */
package app.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

import kotlin.jvm.internal.Intrinsics;

/**
 * Scale animator
 */
public final class ScaleAnimatorEndListener extends AnimatorListenerAdapter {
    public final ObjectAnimator scaleXAnimator;
    public final ObjectAnimator scaleYAnimator;

    /**
     * Both animators are kept as given and only started later, in onAnimationEnd.
     */
    public ScaleAnimatorEndListener(ObjectAnimator scaleXAnimator, ObjectAnimator scaleYAnimator) {
        this.scaleXAnimator = scaleXAnimator;
        this.scaleYAnimator = scaleYAnimator;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        // Starting both here chains them after the watched animation, which is how the grow-back
        // step follows the shrink in ViewAnimUtils.
        scaleXAnimator.start();
        scaleYAnimator.start();
    }
}

/*
 * Animator listener that runs a stored no-argument callback each time an animation it is attached
 * to ends.
 */
package app.ui.dialog;

import kotlin.jvm.functions.Function0;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.game.hands.h5_chess.ui.sendusmsg.SendMessageAction;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class CallbackEndListener extends AnimatorListenerAdapter {
    public final Function0<Unit> callback;

    /**
     * The SendMessageAction is kept as a Function0, so it is invoked with no arguments and its
     * result is ignored.
     */
    public CallbackEndListener(SendMessageAction callback) {
        this.callback = callback;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        callback.invoke();
    }
}

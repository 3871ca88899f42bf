package app.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.game.hands.h5_chess.ui.sendusmsg.SendUsMsgFragment;
import j8.h_2;
import z7.g_2;

public final class CallbackEndListener extends AnimatorListenerAdapter {
    public final i8.a<g_2> callback;

    public CallbackEndListener(SendUsMsgFragment.SendMessageAction callback) {
        this.callback = callback;
    }

    /**
     * Runs the callback when the attached animation ends. The constructor accepts only the
     * fragment's send action.
     */
    @Override
    public final void onAnimationEnd(Animator animation) {
        h_2.f("animation", animation);
        callback.j();
    }
}

/*
 * One listener class serves three kinds of button: kind picks the action, and target is cast to
 * the type that kind expects, so a wrong pairing fails with ClassCastException on the first tap.
 * Kinds 0 and 1 run ViewAnimUtils.animateButtonPress with an action built from the target.
 */
package app.ui.listeners;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.game.hands.h5_chess.ui.rateapp.OpenPlayStoreAction;
import com.game.hands.h5_chess.ui.rateapp.RateAppFragment;
import com.game.hands.h5_chess.ui.settings.OpenSpeechSettingsAction;
import com.game.hands.h5_chess.ui.settings.SettingsFragment;

import app.ui.dialog.ViewAnimUtils;

/**
 * The target depends on kind: 0 a RateAppFragment (open the store listing), 1 a SettingsFragment
 * (open the speech settings), any other kind a dialog to dismiss.
 */
public final class DialogClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                ViewAnimUtils.animateButtonPress(v, new OpenPlayStoreAction((RateAppFragment) target));
                break;
            case 1:
                ViewAnimUtils.animateButtonPress(v, new OpenSpeechSettingsAction((SettingsFragment) target));
                break;
            // Every kind other than 0 and 1 lands here, so its target must be a DialogFragment.
            default:
                ((DialogFragment) target).dismiss();
                break;
        }
    }
}

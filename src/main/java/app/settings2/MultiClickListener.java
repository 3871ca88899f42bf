package app.settings2;

import android.view.View;

import com.game.hands.h5_chess.ui.settings.SettingsFragment;
import com.game.hands.h5_chess.ui.settings.ShowUsernameDialogAction;

import app.ui.dialog.ViewAnimUtils;

/**
 * Kind 0 takes a SettingsFragment and opens its username dialog. A mismatched target throws
 * ClassCastException.
 */
public final class MultiClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;


    public MultiClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            // Kinds 1 to 3 (text field end icons) belong to a library fragment outside the build.
            case 0: {
                ViewAnimUtils.animateButtonPress(v, new ShowUsernameDialogAction((SettingsFragment)target));
                break;
            }
        }
    }
}

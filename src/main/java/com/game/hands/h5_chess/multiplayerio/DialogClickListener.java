/*
 * Routes a dialog button click to one of two static handlers, picked by dispatchCode. Code 0 calls
 * GamePlayerTypeFragment.handlePlayClicked with target as a View. Any other code calls
 * ReceivedGameRequestDialog.onRejectClicked with target as a CountDownTimer. The target and host
 * must match the types for the chosen code, or the casts throw.
 */
package com.game.hands.h5_chess.multiplayerio;

import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.View;

import androidx.fragment.app.DialogFragment;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int dispatchCode;
    public final Object target;
    public final DialogFragment host;

    public DialogClickListener(Object target, DialogFragment host, int dispatchCode) {
        this.dispatchCode = dispatchCode;
        this.target = target;
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch (this.dispatchCode) {
            default: {
                ReceivedGameRequestDialog.onRejectClicked((CountDownTimer)this.target, (ReceivedGameRequestDialog)this.host, dialog, which);
                return;
            }
            case 0:
                GamePlayerTypeFragment.handlePlayClicked((View)this.target, (GamePlayerTypeFragment)this.host, dialog, which);
        }
    }
}

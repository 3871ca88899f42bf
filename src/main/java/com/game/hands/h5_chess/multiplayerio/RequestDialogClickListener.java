package com.game.hands.h5_chess.multiplayerio;

import android.content.DialogInterface;
import android.os.CountDownTimer;

/**
 * Hands the countdown timer created with the request dialog to onAcceptClick, together with the
 * dialog, so the accept handler can reach that running timer.
 */
public final class RequestDialogClickListener implements DialogInterface.OnClickListener {
    public final CountDownTimer countDownTimer;
    public final ReceivedGameRequestDialog dialog;

    public RequestDialogClickListener(ReceivedGameRequestDialog$onCreateDialog$1$countDownTimer$1 countDownTimer, ReceivedGameRequestDialog dialog) {
        this.countDownTimer = countDownTimer;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ReceivedGameRequestDialog.onAcceptClick(this.countDownTimer, this.dialog, dialogInterface, i);
    }
}

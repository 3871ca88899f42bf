package com.game.hands.h5_chess.multiplayerio;

import android.content.DialogInterface;
import android.os.CountDownTimer;

/**
 * Hands the countdown timer created with the request dialog to onAcceptClicked, together with the
 * dialog, so the accept handler can reach that running timer.
 */
public final class RequestDialogClickListener implements DialogInterface.OnClickListener {
    public final CountDownTimer countDownTimer;
    public final ReceivedGameRequestDialog dialog;

    public RequestDialogClickListener(CountDownTimer countDownTimer, ReceivedGameRequestDialog dialog) {
        this.countDownTimer = countDownTimer;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ReceivedGameRequestDialog.onAcceptClicked(this.countDownTimer, this.dialog, dialogInterface, which);
    }
}

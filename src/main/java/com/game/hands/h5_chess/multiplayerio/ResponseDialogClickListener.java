/*
 * Routes a dialog button click to one of four behaviours chosen by the action code fixed at
 * construction, casting the host fragment to the type each branch expects. Code 0 passes the click
 * to WaitingForResponseDialog's cancel handler. Codes 1 and 2 cancel the dialog of a
 * MoveListFragment or a SavedGameFragment when one exists. Any other code runs ScrollErrorDialog's
 * onOk before cancelling its dialog, so the callback runs while the dialog is still open.
 */
package com.game.hands.h5_chess.multiplayerio;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

import app.ui.dialog.ScrollErrorDialog;

import kotlin.jvm.internal.Intrinsics;

import app.movelist.MoveListFragment;

import savedgames.SavedGameFragment;

public final class ResponseDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final DialogFragment host;

    public ResponseDialogClickListener(DialogFragment host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int action = this.action;
        if (action == 0) {
            WaitingForResponseDialog.onCancelClicked((WaitingForResponseDialog) this.host, dialogInterface, which);
        } else if (action == 1) {
            MoveListFragment moveListFragment = (MoveListFragment) this.host;
            Intrinsics.checkNotNullParameter(moveListFragment, "this$0");
            Dialog dialog = moveListFragment.getDialog();
            if (dialog != null) {
                dialog.cancel();
            }
        } else if (action == 2) {
            SavedGameFragment savedGameFragment = (SavedGameFragment) this.host;
            Intrinsics.checkNotNullParameter(savedGameFragment, "this$0");
            Dialog dialog = savedGameFragment.getDialog();
            if (dialog != null) {
                dialog.cancel();
            }
        } else {
            ScrollErrorDialog scrollErrorDialog = (ScrollErrorDialog) this.host;
            Intrinsics.checkNotNullParameter(scrollErrorDialog, "this$0");
            scrollErrorDialog.onOk.invoke();
            Dialog dialog = scrollErrorDialog.getDialog();
            if (dialog != null) {
                dialog.cancel();
            }
        }
    }
}

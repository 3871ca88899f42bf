/*
 * Routes a dialog button click to one of six behaviours chosen by the action code fixed at
 * construction. Each branch casts the host fragment to the type it expects, so a host that does
 * not match its code fails with ClassCastException at click time. Codes 0 and 1 pass the click to
 * static handlers on the host classes. Codes 2 and 4 cancel the host's dialog, and code 3 opens
 * the saved game unless it is marked over. Any other code runs the ErrorDialog's onOk callback and
 * then cancels its dialog.
 */
package com.game.hands.h5_chess.multiplayerio;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.game.hands.h5_chess.GameActivity;
import com.game.hands.h5_chess.R;

import app.ui.dialog.ErrorDialog;
import app.ui.dialog.ToastUtils;

import kotlin.jvm.internal.Intrinsics;

import app.movelist.MoveListFragment;

import savedgames.SavedGameFragment;

import app.settings.SavedGameSettings;

import app.shop.ErrorDialogFragment;

public final class FragmentDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the switch branch: 0 needs a GamePlayerTypeFragment host, 1 a
     * WaitingForOpponentToReJoin, 2 a MoveListFragment, 3 a SavedGameFragment, 4 an
     * ErrorDialogFragment, and any other value an ErrorDialog.
     */
    public final int action;
    public final DialogFragment host;

    public FragmentDialogClickListener(DialogFragment host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.action) {
            case 0:
                // The dialog and button index are passed on unchanged, so the host's handler gets
                // the same arguments Android supplied.
                GamePlayerTypeFragment.handleCancelClicked((GamePlayerTypeFragment) this.host, dialogInterface, which);
                return;
            case 1:
                WaitingForOpponentToReJoin.onCancelClicked((WaitingForOpponentToReJoin) this.host, dialogInterface, which);
                return;
            case 2:
                MoveListFragment moveListFragment = (MoveListFragment) this.host;
                // Fails fast with an exception if the host is null, before any dialog call is
                // made.
                Intrinsics.checkNotNullParameter(moveListFragment, "this$0");
                Dialog dialog = moveListFragment.getDialog();
                // getDialog returns null when the fragment has no dialog, for example before it is
                // created or after it is destroyed, and then the click does nothing.
                if (dialog != null) {
                    dialog.cancel();
                    return;
                }
                return;
            case 3:
                SavedGameFragment savedGameFragment = (SavedGameFragment) this.host;
                Intrinsics.checkNotNullParameter(savedGameFragment, "this$0");
                // Lowercasing makes the check ignore case, so "TRUE" or "True" also counts as over
                // and shows the cannot-play toast instead of starting the game. Any other text,
                // such as "false" or an empty string, lets the game start.
                String lowerCase = savedGameFragment.savedGame.gameOver.toLowerCase();
                Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase()");
                if (lowerCase.contentEquals("true")) {
                    Toast.makeText(savedGameFragment.getContext(), savedGameFragment.getResources().getText(R.string.cant_play_saved_game), Toast.LENGTH_LONG).show();
                    return;
                }
                ToastUtils.showLoadingToast("Loading...", "Please wait!", savedGameFragment.getContext());
                // Each setting is read from the host activity at click time, so changes made since
                // the dialog opened are used. The two face-detection voice flags are true only
                // when the feature is also bought. The fourth argument is 4 here, where the copy
                // of this call in GameDialogClickListener passes 3.
                GameActivity.startGameActivity(savedGameFragment.getContext(), true, 0, 4, savedGameFragment.savedGame, SavedGameSettings.getThinkTime(savedGameFragment.getActivity()), SavedGameSettings.isTalkEnabled(savedGameFragment.getActivity()), SavedGameSettings.isShowSquareIds(savedGameFragment.getActivity()), SavedGameSettings.isExtraFeatureBought(savedGameFragment.getActivity()), SavedGameSettings.isShakeDevice(savedGameFragment.getActivity()), SavedGameSettings.getChessSetSelectedIndex(savedGameFragment.getActivity()), SavedGameSettings.isFirstTimeVoiceMove(savedGameFragment.getActivity()), null, 0, SavedGameSettings.getShakeDeviceForceLevel(savedGameFragment.getActivity()), SavedGameSettings.isTapForVoiceDevice(savedGameFragment.getActivity()), SavedGameSettings.isMicAllOnBought(savedGameFragment.getActivity()), SavedGameSettings.isAnnouncePlayerEnabled(savedGameFragment.getActivity()), SavedGameSettings.getSpokenLanguageSelection(savedGameFragment.getActivity()), SavedGameSettings.isVoiceOnFaceDetection(savedGameFragment.getActivity()) && SavedGameSettings.isFaceDetectionBought(savedGameFragment.getActivity()), SavedGameSettings.isVoiceOnSmilingFace(savedGameFragment.getActivity()) && SavedGameSettings.isFaceDetectionBought(savedGameFragment.getActivity()));
                return;
            case 4:
                ErrorDialogFragment errorDialogFragment = (ErrorDialogFragment) this.host;
                Intrinsics.checkNotNullParameter(errorDialogFragment, "this$0");
                Dialog errorFragmentDialog = errorDialogFragment.getDialog();
                if (errorFragmentDialog != null) {
                    errorFragmentDialog.cancel();
                    return;
                }
                return;
            default:
                ErrorDialog errorDialog = (ErrorDialog) this.host;
                Intrinsics.checkNotNullParameter(errorDialog, "this$0");
                // onOk runs before the dialog is cancelled, so if the callback throws, the dialog
                // stays open.
                errorDialog.onOk.invoke();
                Dialog errorDialogWindow = errorDialog.getDialog();
                if (errorDialogWindow != null) {
                    errorDialogWindow.cancel();
                    return;
                }
                return;
        }
    }
}

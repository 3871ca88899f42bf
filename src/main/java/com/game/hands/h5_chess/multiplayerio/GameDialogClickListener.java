/*
 * Routes a dialog button click to one of five behaviours chosen by the action code fixed at
 * construction, casting the host fragment to the type each branch expects. Code 0 passes the click
 * to OnlinePlayersListDialog and code 1 cancels a MoveListFragment dialog. Code 2 captures the
 * MoveListFragment's game state into a SavedGame and stores it on a background coroutine. Code 3
 * opens a SavedGameFragment's game, and any other code runs the AI choice callback for the
 * selected index of an AiSelectDialog and then dismisses the dialog.
 */
package com.game.hands.h5_chess.multiplayerio;

import kotlin.jvm.functions.Function0;

import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.game.hands.h5_chess.GameActivity;
import com.game.hands.h5_chess.R;
import com.game.hands.h5_chess.database.SavedGame;
import com.google.gson.Gson;

import app.ui.dialog.AiSelectDialog;
import app.ui.dialog.ToastUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;

import app.movelist.MoveListFragment;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import savedgames.SavedGameFragment;

import app.settings.SavedGameSettings;

import kotlin.Unit;

public final class GameDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the switch branch: 0 needs an OnlinePlayersListDialog host, 1 and 2 a
     * MoveListFragment, 3 a SavedGameFragment, and any other value an AiSelectDialog.
     */
    public final int action;
    public final DialogFragment host;

    public GameDialogClickListener(DialogFragment host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.action) {
            case 0:
                OnlinePlayersListDialog.handleExitClicked((OnlinePlayersListDialog) this.host, dialogInterface, which);
                return;
            case 1:
                MoveListFragment moveListInfoDialogFragment = (MoveListFragment) this.host;
                Intrinsics.checkNotNullParameter(moveListInfoDialogFragment, "this$0");
                Dialog dialog = moveListInfoDialogFragment.getDialog();
                // getDialog may be null when the fragment has no dialog, in which case nothing is
                // cancelled.
                if (dialog != null) {
                    dialog.cancel();
                    return;
                }
                return;
            case 2:
                MoveListFragment moveListFragment = (MoveListFragment) this.host;
                Intrinsics.checkNotNullParameter(moveListFragment, "this$0");
                // The record is filled on the main thread from the fragment's current fields. The
                // move list becomes a JSON string through Gson, and the date is the current time's
                // default toString text, so it is readable but not a sortable format.
                Gson gson = new Gson();
                SavedGame savedGame = new SavedGame();
                savedGame.date = Calendar.getInstance().getTime().toString();
                savedGame.isGameOver = moveListFragment.isGameOver;
                savedGame.isBlackAI = moveListFragment.isBlackAI;
                savedGame.isWhiteAI = moveListFragment.isWhiteAI;
                savedGame.gameMoves = gson.toJson(moveListFragment.moves);
                savedGame.whitePlayerName = moveListFragment.playerWhite;
                savedGame.blackPlayerName = moveListFragment.playerBlack;
                // The save runs on the IO dispatcher in GlobalScope, which is not tied to the
                // fragment's lifecycle, so the work continues after the fragment goes away. The
                // continuation receives both the fragment and the prepared record.
                BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new MoveListFragment.SaveGameContinuation(moveListFragment, savedGame, null));
                // The toast appears as soon as launch returns, without waiting for the background
                // save to finish.
                Toast.makeText(moveListFragment.getContext(), moveListFragment.getResources().getText(R.string.game_saved), Toast.LENGTH_SHORT).show();
                return;
            case 3:
                SavedGameFragment savedGameFragment = (SavedGameFragment) this.host;
                Intrinsics.checkNotNullParameter(savedGameFragment, "this$0");
                ToastUtils.showLoadingToast("Loading...", "Please wait!", savedGameFragment.getContext());
                // Unlike FragmentDialogClickListener's saved-game branch, this path does not check
                // gameOver before starting and passes 3 as the fourth argument. Settings are read
                // from the host activity at click time. The face-detection voice flags count only
                // when the feature is bought.
                GameActivity.startGameActivity(savedGameFragment.getContext(), true, 0, 3, savedGameFragment.savedGame, SavedGameSettings.getThinkTime(savedGameFragment.getActivity()), SavedGameSettings.isTalkEnabled(savedGameFragment.getActivity()), SavedGameSettings.isShowSquareIds(savedGameFragment.getActivity()), SavedGameSettings.isExtraFeatureBought(savedGameFragment.getActivity()), SavedGameSettings.isShakeDevice(savedGameFragment.getActivity()), SavedGameSettings.getChessSetSelectedIndex(savedGameFragment.getActivity()), SavedGameSettings.isFirstTimeVoiceMove(savedGameFragment.getActivity()), null, 0, SavedGameSettings.getShakeDeviceForceLevel(savedGameFragment.getActivity()), SavedGameSettings.isTapForVoiceDevice(savedGameFragment.getActivity()), SavedGameSettings.isMicAllOnBought(savedGameFragment.getActivity()), SavedGameSettings.isAnnouncePlayerEnabled(savedGameFragment.getActivity()), SavedGameSettings.getSpokenLanguageSelection(savedGameFragment.getActivity()), SavedGameSettings.isVoiceOnFaceDetection(savedGameFragment.getActivity()) && SavedGameSettings.isFaceDetectionBought(savedGameFragment.getActivity()), SavedGameSettings.isVoiceOnSmilingFace(savedGameFragment.getActivity()) && SavedGameSettings.isFaceDetectionBought(savedGameFragment.getActivity()));
                return;
            default:
                AiSelectDialog aiSelectDialog = (AiSelectDialog) this.host;
                Intrinsics.checkNotNullParameter(aiSelectDialog, "this$0");
                // Index 0 runs onStockfish, 1 runs onMinMax and 2 runs onNone. Each callback may be
                // null and is skipped when unset. Any other index only logs.
                int selectedIndex = aiSelectDialog.selectedIndex;
                if (selectedIndex == 0) {
                    Function0<Unit> onStockfish = aiSelectDialog.onStockfish;
                    if (onStockfish != null) {
                        onStockfish.invoke();
                    }
                } else if (selectedIndex == 1) {
                    Function0<Unit> onMinMax = aiSelectDialog.onMinMax;
                    if (onMinMax != null) {
                        onMinMax.invoke();
                    }
                } else if (selectedIndex != 2) {
                    Log.e("BrainSelectorFragment", "Error should not reach here");
                } else {
                    Function0<Unit> onNone = aiSelectDialog.onNone;
                    if (onNone != null) {
                        onNone.invoke();
                    }
                }
                // Dismisses for every index, including the logged unexpected case, and always
                // after any callback has run.
                dialogInterface.dismiss();
                return;
        }
    }
}

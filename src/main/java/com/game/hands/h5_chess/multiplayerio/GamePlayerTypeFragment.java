/*
 * Asks the player which side to take and, for most game types, a difficulty and a think time
 * before a game starts. The game type and the intent to send are held in fields and in the
 * arguments bundle, so onCreate can restore them when the system recreates the dialog.
 * onCreateDialog inflates the settings layout, hides the difficulty and think-time controls for
 * types 5 and 6, and fills them from SavedGameSettings; the seek bar keeps difficultyLevel
 * current. Play saves the choices to shared preferences and sends two local broadcasts, a
 * dialog-type 2 intent and then the stored intent with the side flag; Cancel sends a dialog-type 0
 * intent.
 */
package com.game.hands.h5_chess.multiplayerio;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.settings2.IntRangeInputFilter;
import app.settings.SavedGameSettings;

import com.game.hands.h5_chess.GameActivity;
import com.game.hands.h5_chess.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class GamePlayerTypeFragment extends DialogFragment {
    private static final String TAG = "GamePlayerTypeFragment";

    /**
     * Types 5 and 6 hide the difficulty and think-time controls in onCreateDialog.
     */
    private int gameType;

    /**
     * The intent sent when Play is pressed; handlePlayClicked adds LocalUserSelectedBlackKey to it
     * before sending.
     */
    private Intent intent;

    /**
     * Set from the stored difficulty in onCreateDialog, then from each seek bar change, and read
     * by handlePlayClicked.
     */
    int difficultyLevel;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final GamePlayerTypeFragment newInstance(int gameType, Intent intent) {
            // A null intent throws here, before any fragment is built.
            Intrinsics.checkNotNullParameter(intent, "intent");
            return new GamePlayerTypeFragment(gameType, intent);
        }
    }

    public GamePlayerTypeFragment(int gameType, Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        this.gameType = gameType;
        this.intent = intent;
        // Kept in the arguments too, for the dialog that the system recreates.
        Bundle arguments = new Bundle();
        arguments.putInt("GameType", gameType);
        arguments.putParcelable("Intent", intent);
        setArguments(arguments);
    }

    /** The system recreates the dialog through this constructor; onCreate reads its arguments. */
    public GamePlayerTypeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if no arguments were set, so the no-argument constructor works
        // only when the system restores the bundle.
        this.gameType = requireArguments().getInt("GameType");
        this.intent = requireArguments().getParcelable("Intent");
    }

    /**
     * The side choice before a game against the computer (type 0 Stockfish, 5 DfsMinMax): Play
     * broadcasts GameActivity.ACTION_START_GAME with GameType, which MainActivity hands to
     * GameActivity.startGameFromIntent.
     */
    public GamePlayerTypeFragment(int gameType) {
        this(gameType, new Intent(GameActivity.ACTION_START_GAME).putExtra("GameType", gameType));
    }

    /**
     * Runs on the Play button; customView is the inflated layout, so the toggle and think-time
     * field are read from the same view the player saw.
     */
    static final void handlePlayClicked(View view, GamePlayerTypeFragment gamePlayerTypeFragment, DialogInterface dialogInterface, int which) {
        Intrinsics.checkNotNullParameter(view, "$customView");
        Intrinsics.checkNotNullParameter(gamePlayerTypeFragment, "this$0");
        ToggleButton toggleButton = view.findViewById(R.id.toggleButton);
        // A missing toggle counts as unchecked; checked means the local player takes black.
        Boolean isChecked = toggleButton != null ? Boolean.valueOf(toggleButton.isChecked()) : null;
        Log.d("GamePlayerTypeFragment", "is checked: " + isChecked + " " + gamePlayerTypeFragment.difficultyLevel);
        if (isChecked == null) {
            isChecked = Boolean.FALSE;
        }
        boolean localUserSelectedBlack = isChecked.booleanValue();
        // The difficulty and think time chosen here become the stored settings the game starts
        // with (they were read, shown and then dropped); unparsable think time keeps the old one.
        SharedPreferences.Editor editor = view.getContext().getSharedPreferences("com.game.hands.h5_chess.SavedGameStates", Context.MODE_PRIVATE)
                .edit().putInt("DifficultyKey", gamePlayerTypeFragment.difficultyLevel);
        try {
            // For types 5 and 6 the field is hidden but still holds the prefilled value, so the
            // stored think time is rewritten with that same number.
            editor.putInt("ThinkTimeKey", Integer.parseInt(((EditText) view.findViewById(R.id.cpuThinkTimeEt)).getText().toString()));
        } catch (NumberFormatException e) {
            Log.e(TAG, "Think time not a number");
        }
        // apply updates the in-memory preferences at once and writes to disk later, so reads in
        // this process already see the new values.
        editor.apply();
        // The dialog-type 2 broadcast is sent before the start intent, and both carry the same
        // side flag.
        Intent intent = new Intent("ACTION.SHOW.A.DIALOG.CHESS.H5");
        intent.putExtra("DialogTypeKey", 2);
        intent.putExtra("LocalUserSelectedBlackKey", localUserSelectedBlack);
        Context context = gamePlayerTypeFragment.getContext();
        // Throws if the fragment is no longer attached when the button fires.
        Intrinsics.checkNotNull(context);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        gamePlayerTypeFragment.intent.putExtra("LocalUserSelectedBlackKey", localUserSelectedBlack);
        Context context2 = gamePlayerTypeFragment.getContext();
        Intrinsics.checkNotNull(context2);
        LocalBroadcastManager.getInstance(context2).sendBroadcast(gamePlayerTypeFragment.intent);
    }

    /**
     * Runs on Cancel: broadcasts dialog-type 0, then cancels, which is the only way out because
     * the dialog is not cancelable.
     */
    static final void handleCancelClicked(GamePlayerTypeFragment gamePlayerTypeFragment, DialogInterface dialogInterface, int which) {
        Intrinsics.checkNotNullParameter(gamePlayerTypeFragment, "this$0");
        Intent intent = new Intent("ACTION.SHOW.A.DIALOG.CHESS.H5");
        intent.putExtra("DialogTypeKey", 0);
        Context context = gamePlayerTypeFragment.getContext();
        Intrinsics.checkNotNull(context);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        Dialog dialog = gamePlayerTypeFragment.getDialog();
        if (dialog != null) {
            dialog.cancel();
        }
    }

    public final int getGameType() {
        return this.gameType;
    }

    public final Intent getIntent() {
        return this.intent;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        FragmentActivity activity = getActivity();
        AlertDialog alertDialog = null;
        if (activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            LayoutInflater layoutInflater = requireActivity().getLayoutInflater();
            Intrinsics.checkNotNullExpressionValue(layoutInflater, "requireActivity().layoutInflater");
            View customView = layoutInflater.inflate(R.layout.fragment_game_settings, null);
            Intrinsics.checkNotNullExpressionValue(customView, "inflater.inflate(R.layou\u2026ment_game_settings, null)");
            EditText editText = customView.findViewById(R.id.cpuThinkTimeEt);
            Intrinsics.checkNotNullExpressionValue(editText, "customView.findViewById(R.id.cpuThinkTimeEt)");
            // Types 5 and 6 use no think time, so its field is hidden; its text is still set
            // below.
            if (this.gameType == 5 || this.gameType == 6) {
                editText.setVisibility(View.GONE);
            }

            // Use the inflated layout as the dialog's custom view
            builder.setView(customView);
            // The handlers capture customView, so they read the controls of this dialog's own
            // layout.
            builder.setPositiveButton(R.string.play_button, (dialogInterface, which) -> handlePlayClicked(customView, this, dialogInterface, which));
            builder.setNegativeButton(R.string.cancel, (dialogInterface, which) -> handleCancelClicked(this, dialogInterface, which));
            // Back and outside touches no longer close the dialog; only Play and Cancel do.
            setCancelable(false);
            SeekBar seekBar = customView.findViewById(R.id.seekBar);
            if ((this.gameType == 5 || this.gameType == 6) && seekBar != null) {
                seekBar.setVisibility(View.GONE);
            }
            TextView difficultyLabel = customView.findViewById(R.id.textView4);
            if ((this.gameType == 5 || this.gameType == 6) && difficultyLabel != null) {
                difficultyLabel.setVisibility(View.GONE);
            }
            TextView thinkTimeTitle = customView.findViewById(R.id.cpuThinkTimeTitle);
            if ((this.gameType == 5 || this.gameType == 6) && thinkTimeTitle != null) {
                thinkTimeTitle.setVisibility(View.GONE);
            }
            InputFilter[] filterArr = {new IntRangeInputFilter()};
            editText.setFilters(filterArr);
            // Prefills the stored think time, which Play writes back if it is left unchanged.
            editText.setText(String.valueOf(SavedGameSettings.getThinkTime(getActivity())));
            int difficulty = SavedGameSettings.getDifficulty(getActivity());
            if (seekBar != null) {
                seekBar.setProgress(difficulty);
            }
            // Without this, Play pressed before any slider move would save 0 as the difficulty.
            this.difficultyLevel = difficulty;
            if (difficultyLabel != null) {
                difficultyLabel.setText("Difficulty: " + difficulty);
            }
            if (seekBar != null) {
                // The listener is attached after setProgress, so setting the stored value does not
                // fire it; only later changes do.
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                        Intrinsics.checkNotNullParameter(bar, "seekBar");
                        TextView label = difficultyLabel;
                        if (label != null) {
                            label.setText("Difficulty: " + progress);
                        }
                        // Every change, whether by touch or by code, updates both the label and
                        // the value Play will save.
                        GamePlayerTypeFragment.this.difficultyLevel = progress;
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar bar) {
                        Intrinsics.checkNotNullParameter(bar, "seekBar");
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar bar) {
                        Intrinsics.checkNotNullParameter(bar, "seekBar");
                    }
                });
            }
            alertDialog = builder.create();
        }
        if (alertDialog != null) {
            return alertDialog;
        }
        // Reached only when the fragment has no activity, because the builder needs one.
        throw new IllegalStateException("Activity cannot be null");
    }
}

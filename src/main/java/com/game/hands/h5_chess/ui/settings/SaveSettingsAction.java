/*
 * Collects every setting on the screen, writes them in one batch to the app's private
 * SharedPreferences file, then shows a confirmation toast. Check boxes are read directly from the
 * views passed in. Difficulty, chess set, shake force and spoken language come from the fragment's
 * fields, which its seek bars and spinners keep current. Shake and tap are saved as false unless
 * enabled is true, and announcements are saved as false unless talk is checked.
 */
package com.game.hands.h5_chess.ui.settings;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

public final class SaveSettingsAction extends Lambda
implements Function0 {
    public final EditText thinkTimeText;
    public final SettingsFragment fragment;
    public final CheckBox showIdsCheckBox, talkEnabledCheckBox;
    /**
     * Purchase flag. When it is false, shake and tap are stored as false whatever their boxes
     * show, even though those boxes are only hidden.
     */
    public final boolean enabled;
    public final CheckBox shakeDeviceCheckBox, tapScreenCheckBox;
    public final CheckBox announcePlayersCheckBox;
    public final CheckBox voiceOnFaceCheckBox, voiceOnSmilingFaceCheckBox;
    public SaveSettingsAction(
            EditText thinkTimeText_, SettingsFragment fragment_, CheckBox showIdsCheckBox_, CheckBox talkEnabledCheckBox_, boolean enabled_, CheckBox shakeDeviceCheckBox_, CheckBox tapScreenCheckBox_, CheckBox announcePlayersCheckBox_, CheckBox voiceOnFaceCheckBox_, CheckBox voiceOnSmilingFaceCheckBox_
    ) {
        super(0);
        thinkTimeText = thinkTimeText_;
        fragment = fragment_;
        showIdsCheckBox = showIdsCheckBox_;
        talkEnabledCheckBox = talkEnabledCheckBox_;
        enabled = enabled_;
        shakeDeviceCheckBox = shakeDeviceCheckBox_;
        tapScreenCheckBox = tapScreenCheckBox_;
        announcePlayersCheckBox = announcePlayersCheckBox_;
        voiceOnFaceCheckBox = voiceOnFaceCheckBox_;
        voiceOnSmilingFaceCheckBox = voiceOnSmilingFaceCheckBox_;
    }

    @Override
    public final Object invoke() {
        String inputString =
                thinkTimeText.getText().toString();
        int thinkTime;
        try {
            // Empty, non-numeric or out-of-int-range text all throw here, and the read default
            // 2000 is saved instead.
            thinkTime = Integer.parseInt(inputString);
        } catch (NumberFormatException exp) {
            thinkTime = 2000;
        }

        // The fragment must be attached, because this activity context opens the preferences file
        // below.
        final Context ctx = fragment.getActivity();
        boolean showBoardIds = showIdsCheckBox.isChecked();
        boolean talkEnabled = talkEnabledCheckBox.isChecked();
        boolean shakeDevice =
                enabled && shakeDeviceCheckBox.isChecked();
        // These four values are not read from views. Each holds whatever the fragment's listeners
        // last stored, or the value loaded when the screen was built.
        int difficulty = fragment.difficulty;
        int chessSetIndex = fragment.chessSetIndex;
        int shakeForceLevel = fragment.shakeForceLevel;
        boolean tapForVoice = enabled && tapScreenCheckBox.isChecked();
        boolean announcePlayers =
                talkEnabledCheckBox.isChecked()
                        && announcePlayersCheckBox.isChecked();
        int spokenLanguageIndex = fragment.spokenLanguageIndex;
        boolean voiceOnFaceDetection =
                voiceOnFaceCheckBox.isChecked();
        boolean voiceOnSmilingFace =
                voiceOnSmilingFaceCheckBox.isChecked();
        // This is the same file the fragment reads bought chess-set flags from, so settings and
        // purchase flags share one preferences file.
        SharedPreferences sharedPref = ctx.getApplicationContext().getSharedPreferences(
                "com.game.hands.h5_chess.SavedGameStates", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("ShowSquareIdsKey", showBoardIds);
        editor.putBoolean("TalkEnabledKey", talkEnabled);
        editor.putBoolean("ShakeDeviceKey", shakeDevice);
        editor.putInt("DifficultyKey", difficulty);
        editor.putInt("ThinkTimeKey", thinkTime);
        editor.putInt("ChessSetSelectedIndexKey", chessSetIndex);
        editor.putInt("ShakeDevcieForceLevelKey", shakeForceLevel);
        editor.putBoolean("TapForVoiceDeviceKey", tapForVoice);
        // Stored true only when talk and announcements are both checked. For example, talk off
        // with announcements ticked stores false.
        editor.putBoolean("AnnouncePlayerEnabledKey", talkEnabled && announcePlayers);
        editor.putInt("SpokenLanguageSelectionKey", spokenLanguageIndex);
        editor.putBoolean("VoiceOnFaceDetectionKey", voiceOnFaceDetection);
        editor.putBoolean("VoiceOnSmilingFaceKey", voiceOnSmilingFace);
        // commit writes synchronously on the calling thread, so the toast appears only after the
        // write finishes.
        editor.commit();
        Toast.makeText(fragment.getContext(),
                "Settings saved!",
                Toast.LENGTH_SHORT).show();
        return Unit.INSTANCE;
    }
}

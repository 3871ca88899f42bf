/*
 * Holds the settings screen's input views and one flag so that each click on the save button plays
 * the press animation with a new SaveSettingsAction. The listener keeps only references and reads
 * none of the views itself. Every click passes the same references, in the order the constructor
 * takes them.
 */
package app.settings2;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.game.hands.h5_chess.ui.settings.SettingsFragment;
import com.game.hands.h5_chess.ui.settings.SaveSettingsAction;

import app.ui.dialog.ViewAnimUtils;

public final class SaveSettingsClickListener implements View.OnClickListener {
    public final EditText thinkTimeEt;
    public final SettingsFragment fragment;
    public final CheckBox showIdsCheckBox;
    public final CheckBox talkEnabledCheckBox;
    /**
     * A primitive fixed when the listener is built. Unlike the views, it does not follow later
     * changes, so every action gets the value from construction time.
     */
    public final boolean enabled;
    public final CheckBox shakeDeviceCheckBox;
    public final CheckBox tapScreenCheckBox;
    public final CheckBox announcePlayersCheckBox;
    public final CheckBox voiceOnFaceCheckBox;
    public final CheckBox voiceOnSmilingFaceCheckBox;

    public SaveSettingsClickListener(
            EditText thinkTimeEt,
            SettingsFragment fragment,
            CheckBox showIdsCheckBox,
            CheckBox talkEnabledCheckBox,
            boolean enabled,
            CheckBox shakeDeviceCheckBox,
            CheckBox tapScreenCheckBox,
            CheckBox announcePlayersCheckBox,
            CheckBox voiceOnFaceCheckBox,
            CheckBox voiceOnSmilingFaceCheckBox
    ) {
        this.thinkTimeEt = thinkTimeEt;
        this.fragment = fragment;
        this.showIdsCheckBox = showIdsCheckBox;
        this.talkEnabledCheckBox = talkEnabledCheckBox;
        this.enabled = enabled;
        this.shakeDeviceCheckBox = shakeDeviceCheckBox;
        this.tapScreenCheckBox = tapScreenCheckBox;
        this.announcePlayersCheckBox = announcePlayersCheckBox;
        this.voiceOnFaceCheckBox = voiceOnFaceCheckBox;
        this.voiceOnSmilingFaceCheckBox = voiceOnSmilingFaceCheckBox;
    }

    @Override
    public final void onClick(View v) {
        // The argument order must match SaveSettingsAction's constructor. Several parameters share
        // the CheckBox type, so swapping two of them would still compile but pass the wrong box.
        ViewAnimUtils.animateButtonPress(v, new SaveSettingsAction(thinkTimeEt, fragment, showIdsCheckBox,
                talkEnabledCheckBox, enabled, shakeDeviceCheckBox, tapScreenCheckBox, announcePlayersCheckBox,
                voiceOnFaceCheckBox, voiceOnSmilingFaceCheckBox));
    }
}

package com.game.hands.h5_chess.ui.settings;

import android.content.Intent;
import android.util.Log;

/**
 * Opens the system text-to-speech settings screen.
 */
public final class OpenSpeechSettingsAction extends j8.i_2
        implements i8.a {
    public final SettingsFragment fragment;

    public OpenSpeechSettingsAction(SettingsFragment fragment_) {
        super(0);
        fragment = fragment_;
    }

    @Override
    public final Object j() {
        //open the text-to-speech settings
        try {
            Intent intent = new Intent();
            intent.setAction("com.android.settings.TTS_SETTINGS");
            // NEW_TASK starts the settings screen in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fragment.startActivity(intent);
        } catch (Exception e) {
            Log.e("SettingsFragment", "Speech settings error");
        }
        return z7.g_2.a;
    }
}

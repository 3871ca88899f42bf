/*
 * Kotlin no-argument callback that opens the system text-to-speech settings screen through the
 * fragment and always returns Unit.
 */
package com.game.hands.h5_chess.ui.settings;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

import android.content.Intent;
import android.util.Log;

public final class OpenSpeechSettingsAction extends Lambda
        implements Function0 {
    public final SettingsFragment fragment;

    public OpenSpeechSettingsAction(SettingsFragment fragment_) {
        super(0);
        fragment = fragment_;
    }

    @Override
    public final Object invoke() {
        //open the text-to-speech settings
        try {
            Intent intent = new Intent();
            intent.setAction("com.android.settings.TTS_SETTINGS");
            // FLAG_ACTIVITY_NEW_TASK starts the settings screen as a separate task rather than on
            // this app's back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fragment.startActivity(intent);
        } catch (Exception e) {
            // Any failure is logged and swallowed, such as no activity handling the action or a
            // fragment that is not attached, so invoke still returns Unit.
            Log.e("SettingsFragment", "Speech settings error");
        }
        return Unit.INSTANCE;
    }
}

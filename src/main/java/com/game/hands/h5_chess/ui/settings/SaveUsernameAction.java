/*
 * Two-argument Kotlin callback that stores a username and an integer flag through
 * SavedGameSettings using the fragment's activity, then confirms with a toast.
 */
package com.game.hands.h5_chess.ui.settings;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

import android.widget.Toast;

import app.settings.SavedGameSettings;

public final class SaveUsernameAction extends Lambda
        implements Function2 {
    public final SettingsFragment fragment;

    public SaveUsernameAction(SettingsFragment fragment_) {
        super(2);
        fragment = fragment_;
    }

    @Override
    public final Object invoke(Object username, Object flagValue) {
        // The first argument must be a String and the second a Number, or the casts throw
        // ClassCastException. intValue truncates, so 2.7 becomes 2.
        String s = (String) username;
        int flag = ((Number) flagValue).intValue();
        SavedGameSettings.saveUserNameAndFlag(
                fragment.getActivity(), s, flag);
        Toast.makeText(fragment.getContext(),
                "Username saved!",
                Toast.LENGTH_SHORT).show();
        return Unit.INSTANCE;
    }
}

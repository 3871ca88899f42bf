package com.game.hands.h5_chess.ui.settings;

import android.widget.Toast;

import app.settings.SavedGameSettings;

/**
 * OK action of the username dialog: stores the name and flag, then shows a toast.
 */
public final class SaveUsernameAction extends j8.i_2
        implements i8.p_2 {
    public final SettingsFragment fragment;

    public SaveUsernameAction(SettingsFragment fragment_) {
        super(2);
        fragment = fragment_;
    }

    @Override
    public final Object e(Object username, Object flagValue) {
        // The first argument must be a String and the second a Number, or a ClassCastException is
        // thrown. intValue truncates a fractional flag.
        String s = (String) username;
        int flag = ((Number) flagValue).intValue();
        SavedGameSettings.saveUserNameAndFlag(
                fragment.getActivity(), s, flag);
        Toast.makeText(fragment.getContext(),
                "Username saved!",
                Toast.LENGTH_SHORT).show();
        return z7.g_2.a;
    }
}

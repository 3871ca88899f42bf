package com.game.hands.h5_chess.ui.settings;

import com.game.hands.h5_chess.R;

import app.ui.dialog.OnlineUsernameDialog;

/**
 * Opens the online username dialog with SaveUsernameAction as the OK action and the shared
 * EmptyAction as the close action.
 */
public final class ShowCloseDialogAction extends j8.i_2
        implements i8.a {
    public final SettingsFragment fragment;

    public ShowCloseDialogAction(SettingsFragment fragment_) {
        super(0);
        fragment = fragment_;
    }

    @Override
    public final Object j() {
        SaveUsernameAction okAction =
                new SaveUsernameAction(fragment);
        EmptyAction closeAction = EmptyAction.INSTANCE;
        String closeLabel = fragment.getString(
                R.string.close_button_title);
        OnlineUsernameDialog customDialogFragment =
                new OnlineUsernameDialog(
                        okAction, closeAction, closeLabel);
        // Shown through the parent fragment manager with "SettingsFragment" as the dialog tag.
        customDialogFragment.show(
                fragment.getParentFragmentManager(), "SettingsFragment");
        return z7.g_2.a;
    }
}

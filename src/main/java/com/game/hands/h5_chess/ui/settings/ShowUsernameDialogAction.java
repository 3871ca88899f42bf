/*
 * A Kotlin function object written in Java. Extending Lambda with arity 0 and implementing
 * Function0 lets Kotlin code call it as a no-argument function, and invoke returns Unit.INSTANCE
 * as that type requires.
 */
package com.game.hands.h5_chess.ui.settings;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

import com.game.hands.h5_chess.R;

import app.ui.dialog.OnlineUsernameDialog;

/**
 * Opens the online username dialog with SaveUsernameAction as the OK action and the shared
 * EmptyAction as the close action.
 */
public final class ShowUsernameDialogAction extends Lambda
        implements Function0 {
    public final SettingsFragment fragment;

    public ShowUsernameDialogAction(SettingsFragment fragment_) {
        super(0);
        fragment = fragment_;
    }

    @Override
    public final Object invoke() {
        // Each invocation makes a fresh SaveUsernameAction bound to the same fragment.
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
        return Unit.INSTANCE;
    }
}

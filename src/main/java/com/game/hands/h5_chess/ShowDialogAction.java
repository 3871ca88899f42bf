package com.game.hands.h5_chess;

import kotlin.jvm.functions.Function0;

import androidx.fragment.app.FragmentManager;

import dialog.TypedDialogFragment;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

/**
 * Shows a TypedDialogFragment of type 0, tagged "MainActivity", in the given fragment manager.
 */
public final class ShowDialogAction extends Lambda implements Function0 {
    public final FragmentManager fragmentManager;

    public ShowDialogAction(FragmentManager fragmentManager) {
        super(0);
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final Object invoke() {
        new TypedDialogFragment(0).show(this.fragmentManager, "MainActivity");
        return Unit.INSTANCE;
    }
}

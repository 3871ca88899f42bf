package com.game.hands.h5_chess;

import androidx.fragment.app.FragmentManager;

import dialog.TypedDialogFragment;

import j8.i_2;

import z7.g_2;

/**
 * Shows a TypedDialogFragment of type 5, tagged "MainActivity", in the given fragment manager.
 */
public final class ShowAltDialogAction extends i_2 implements i8.a {
    public final FragmentManager fragmentManager;

    public ShowAltDialogAction(FragmentManager fragmentManager) {
        super(0);
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final Object j() {
        new TypedDialogFragment(5).show(this.fragmentManager, "MainActivity");
        return g_2.a;
    }
}

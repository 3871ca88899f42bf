package com.game.hands.h5_chess;

import kotlin.jvm.functions.Function0;

import androidx.fragment.app.FragmentManager;

import com.game.hands.h5_chess.multiplayerio.GamePlayerTypeFragment;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

/**
 * Shows a GamePlayerTypeFragment (the side choice) of type 0, tagged "MainActivity", in the given
 * fragment manager.
 */
public final class ShowDialogAction extends Lambda implements Function0 {
    public final FragmentManager fragmentManager;

    public ShowDialogAction(FragmentManager fragmentManager) {
        super(0);
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final Object invoke() {
        new GamePlayerTypeFragment(0).show(this.fragmentManager, "MainActivity");
        return Unit.INSTANCE;
    }
}

package com.game.hands.h5_chess;

import j8.i_2;

import z7.g_2;

/**
 * Action that does nothing; it keeps no state, so the single shared INSTANCE is enough.
 */
public final class NoOpAction extends i_2 implements i8.a {
    public static final NoOpAction INSTANCE = new NoOpAction();

    public NoOpAction() {
        super(0);
    }

    @Override
    public final Object j() {
        return g_2.a;
    }
}

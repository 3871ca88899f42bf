package com.game.hands.h5_chess.ui.settings;

/**
 * Shared no-op used as the close action of the username dialog.
 */
public final class EmptyAction extends j8.i_2 implements i8.a {
    public static final EmptyAction INSTANCE = new EmptyAction();
    public EmptyAction() {
        super(0);
    }

    @Override
    public final Object j() {
        return z7.g_2.a;
    }
}

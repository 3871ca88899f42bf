package com.game.hands.h5_chess;

import j8.i_2;

import z7.g_2;

/**
 * Action with no arguments that closes the given MainActivity.
 */
public final class FinishActivityAction extends i_2 implements i8.a {
    public final MainActivity activity;

    public FinishActivityAction(MainActivity mainActivity) {
        super(0);
        this.activity = mainActivity;
    }

    @Override
    public final Object j() {
        this.activity.finish();
        return g_2.a;
    }
}

/*
 * Zero-argument Kotlin function object that finishes the MainActivity it was built with and
 * returns Unit, for use as a callback.
 */
package com.game.hands.h5_chess;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class FinishActivityAction extends Lambda implements Function0 {
    public final MainActivity activity;

    public FinishActivityAction(MainActivity mainActivity) {
        super(0);
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        this.activity.finish();
        return Unit.INSTANCE;
    }
}

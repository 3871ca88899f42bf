/*
 * Shared Kotlin no-argument function whose invoke has no effect and returns Unit, so one INSTANCE
 * can be reused wherever such a callback is required.
 */
package com.game.hands.h5_chess.ui.settings;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

public final class EmptyAction extends Lambda implements Function0 {
    public static final EmptyAction INSTANCE = new EmptyAction();
    public EmptyAction() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}

/*
 * Zero-argument Kotlin function that does nothing but return Unit; the shared INSTANCE serves
 * where a callback is required.
 */
package com.game.hands.h5_chess;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class NoOpAction extends Lambda implements Function0 {
    public static final NoOpAction INSTANCE = new NoOpAction();

    public NoOpAction() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}

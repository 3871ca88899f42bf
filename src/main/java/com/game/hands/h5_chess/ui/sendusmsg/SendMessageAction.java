package com.game.hands.h5_chess.ui.sendusmsg;

import app.dispatch.DispatchRunnable;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class SendMessageAction extends Lambda implements Function0 {
    public final String message;
    public final SendUsMsgFragment fragment;

    public SendMessageAction(final SendUsMsgFragment fragment, String message) {
        super(0);
        this.fragment = fragment;
        this.message = message;
    }

    public final Object invoke() {
        // Runs on its own thread so the click handler returns at once. "Message sent!" is shown
        // once the message has arrived.
        Thread thread = new Thread(new DispatchRunnable(fragment, 13, message));
        thread.start();
        return Unit.INSTANCE;

    }
}

package com.game.hands.h5_chess.ui.sendusmsg;

import androidx.fragment.app.Fragment;

import app.dispatch.DispatchRunnable;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import app.ui.dialog.ToastUtils;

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
        String message = this.message;
        Fragment requireShadow = fragment;
        // Runs on its own thread so the click handler returns at once.
        Thread thread = new Thread(new DispatchRunnable(requireShadow, 13, message));
        thread.start();
        // Shown right after start, so it appears before the thread has finished.
        ToastUtils.showLoadingToast("Message sent!", "", requireShadow.requireContext());
        return Unit.INSTANCE;

    }
}

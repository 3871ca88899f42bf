/*
 * A no-argument callback that opens this app's store listing. It first tries a market: URI for the
 * fragment's package name. If no activity can handle that, it falls back to the web store page in
 * a browser.
 */
package com.game.hands.h5_chess.ui.rateapp;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class OpenPlayStoreAction extends Lambda implements Function0 {
    public final RateAppFragment fragment;

    public OpenPlayStoreAction(RateAppFragment fragment) {
        // Arity 0 matches Function0, which takes no arguments.
        super(0);
        this.fragment =fragment;
    }

    public final Object invoke() {
        // requireContext throws if the fragment is not attached, so this must only be invoked
        // while the fragment is attached to its host.
        Uri uri = Uri.parse("market://details?id=" + fragment.requireContext().getPackageName());
        Intrinsics.checkNotNullExpressionValue(uri, "parse(\"market://details?\u2026ireContext().packageName)");
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        // NO_HISTORY | NEW_DOCUMENT | MULTIPLE_TASK
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        try {
            // Only this first start is guarded: an ActivityNotFoundException here switches to the
            // web fallback.
            fragment.startActivity(intent);

        } catch (ActivityNotFoundException e) {
            // No store app installed: open the store page in a browser instead
            fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + fragment.requireContext().getPackageName())));
        }

        // Function0 must return a value, so the Unit singleton stands in for "nothing".
        return Unit.INSTANCE;
    }
}

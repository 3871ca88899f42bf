package com.game.hands.h5_chess.ui.rateapp;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import i8.a;

import j8.h_2;
import j8.i_2;

import z7.g_2;

/**
 * Opens this app's store listing, falling back to the web page when no app handles market URIs.
 */
public final class OpenPlayStoreAction extends i_2 implements a {
    public final RateAppFragment fragment;

    public OpenPlayStoreAction(RateAppFragment fragment) {
        super(0);
        this.fragment =fragment;
    }

    public final Object j() {
        // Built from the running package name, so a build with another application id opens its
        // own listing.
        Uri uri = Uri.parse("market://details?id=" + fragment.requireContext().getPackageName());
        h_2.e("parse(\"market://details?\u2026ireContext().packageName)", uri);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        // NO_HISTORY | NEW_DOCUMENT | MULTIPLE_TASK
        intent.addFlags(1208483840);

        try {
            fragment.startActivity(intent);

        } catch (ActivityNotFoundException e) {
            // No store app installed: open the store page in a browser instead
            fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + fragment.requireContext().getPackageName())));
        }

        return g_2.a;
    }
}

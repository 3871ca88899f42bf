/*
 * Shows a non-cancelable waiting dialog built from a layout, with a single cancel button as the
 * user's only way out. Pressing it sends a local show-dialog broadcast with DialogTypeKey 0 and
 * then cancels the dialog. The function given at construction is kept and returned by getFunction.
 */
package com.game.hands.h5_chess.multiplayerio;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.game.hands.h5_chess.R;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class WaitingForResponseDialog extends DialogFragment {
	public static final Companion Companion = new Companion();
	public static final String TAG = "WaitingForResponseDialog";
	private final Function0<Unit> function;

	public WaitingForResponseDialog(Function0<Unit> function) {
		super();
		this.function = function;
	}

	/**
	 * The system recreates the dialog through this constructor; GameActivity closes it, as it does
	 * every dialog restored with its screen.
	 */
	public WaitingForResponseDialog() {
		this(null);
	}

	/**
	 * Needs an attached context, since requireNonNull throws otherwise. The broadcast is sent
	 * before the dialog is cancelled, while the fragment still has that context.
	 */
	static void onCancelClicked(WaitingForResponseDialog waitingDialog, DialogInterface dialogInterface, int which) {
		Intent showDialogIntent = new Intent("ACTION.SHOW.A.DIALOG.CHESS.H5");
		showDialogIntent.putExtra("DialogTypeKey", 0);
		Context context = waitingDialog.getContext();
		Objects.requireNonNull(context);
		LocalBroadcastManager.getInstance(context).sendBroadcast(showDialogIntent);
		Dialog shownDialog = waitingDialog.getDialog();
		if(shownDialog != null) {
			shownDialog.cancel();
		}

	}

	public final Function0<Unit> getFunction() {
		return this.function;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		FragmentActivity activity = this.getActivity();
		AlertDialog.Builder builder;
		AlertDialog alertDialog;
		if(activity != null) {
			builder = new AlertDialog.Builder(activity);
			LayoutInflater inflater = this.requireActivity().getLayoutInflater();
			View customView = inflater.inflate(R.layout.fragment_waiting_for_response_dialog, null);
			// Back presses and outside touches are ignored, so the user can close this dialog only
			// with the cancel button.
			this.setCancelable(false);
			// Uses the inflated layout as the dialog's content view.
			builder.setView(customView);
			// Passes this fragment to the static handler, which reads its context and dialog.
			builder.setNegativeButton(R.string.cancel, (dialogInterface, which) -> onCancelClicked(this, dialogInterface, which));
			alertDialog = builder.create();
		} else {
			alertDialog = null;
		}

		// Reached only when getActivity returned null; no dialog can be built then, so an
		// IllegalStateException is thrown.
		if(alertDialog == null) {
			throw new IllegalStateException("Activity cannot be null");
		} else {
			return alertDialog;
		}
	}

	public static final class Companion {
		private Companion() {
		}

		/**
		 * Wraps the one-argument constructor. A dialog recreated by the system goes through the
		 * no-argument constructor instead, so its function is null.
		 */
		public final WaitingForResponseDialog newInstance(Function0<Unit> function) {
			return new WaitingForResponseDialog(function);
		}
	}
}

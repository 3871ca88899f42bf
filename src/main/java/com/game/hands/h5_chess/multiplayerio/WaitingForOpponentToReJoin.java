package com.game.hands.h5_chess.multiplayerio;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.game.hands.h5_chess.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Waiting dialog with a single Cancel button. Because it is not cancelable, Cancel is the only way
 * the user can close it.
 */
public final class WaitingForOpponentToReJoin extends DialogFragment {
	public static final Companion Companion = new Companion();
	public static final String TAG = "WaitingForOpponentToReJoin";
	private final Function0<Unit> onCancel;

	public WaitingForOpponentToReJoin(Function0<Unit> onCancel) {
		super();
		this.onCancel = onCancel;
	}

	/**
	 * The system recreates the dialog through this constructor; GameActivity closes it, as it does
	 * every dialog restored with its screen.
	 */
	public WaitingForOpponentToReJoin() {
		this(null);
	}

	/**
	 * onCancel may be null and is skipped in that case. Otherwise it runs before the dialog is
	 * closed.
	 */
	static void onCancelClicked(WaitingForOpponentToReJoin waitingDialog, DialogInterface dialogInterface, int which) {
		Function0<Unit> callback = waitingDialog.onCancel;
		if(callback != null) {
			callback.invoke();
		}

		Dialog shownDialog = waitingDialog.getDialog();
		if(shownDialog != null) {
			shownDialog.cancel();
		}

	}

	public final Function0<Unit> getOnCancel() {
		return this.onCancel;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		FragmentActivity activity = this.getActivity();
		AlertDialog.Builder builder;
		AlertDialog alertDialog;
		if(activity != null) {
			builder = new AlertDialog.Builder(activity);
			LayoutInflater inflater = this.requireActivity().getLayoutInflater();
			View customView = inflater.inflate(R.layout.fragment_waiting_for_opponent_to_rejoin_dialog, null);
			this.setCancelable(false);
			// Uses the inflated layout as the dialog's content view.
			builder.setView(customView);
			builder.setNegativeButton(R.string.cancel, (dialogInterface, which) -> onCancelClicked(this, dialogInterface, which));
			alertDialog = builder.create();
		} else {
			alertDialog = null;
		}

		// Throws when the fragment has no activity instead of returning a null dialog.
		if(alertDialog == null) {
			throw new IllegalStateException("Activity cannot be null");
		} else {
			return alertDialog;
		}
	}

	public static final class Companion {
		private Companion() {
		}

		public final WaitingForOpponentToReJoin newInstance(Function0<Unit> onCancel) {
			return new WaitingForOpponentToReJoin(onCancel);
		}
	}
}

/*
 * Presents an incoming game request as a non-cancelable alert that shows both player names by
 * colour and counts down sixty seconds before rejecting on its own. Accepting stops the countdown
 * and hands control to the caller's callback. Rejecting, by button or by the countdown running
 * out, sends two local broadcasts and then cancels the dialog: first a show-dialog intent with
 * DialogTypeKey 0, then a RejectGame command carrying the colour choice and the opponent's name
 * and id. The timer is kept in a field so that destroying the fragment stops it, whichever way the
 * dialog ended.
 */
package com.game.hands.h5_chess.multiplayerio;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.game.hands.h5_chess.R;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ReceivedGameRequestDialog extends DialogFragment {
	public static final Companion Companion = new Companion();
	public static final String TAG = "ReceivedGameRequestDialog";
	private final Function0<Unit> onAccept;
	private final boolean isLocalPlayerSelectedBlack;
	private final int opponentId;
	private final String opponentName;
	private final String playerName;
	/**
	 * Set in onCreateDialog once the countdown starts, so it is null before the dialog is built;
	 * onDestroy checks for that.
	 */
	private CountDownTimer autoRejectTimer;

	public ReceivedGameRequestDialog(String playerName, String opponentName, int opponentId, boolean isLocalPlayerSelectedBlack, Function0<Unit> onAccept) {
		super();
		this.playerName = playerName;
		this.opponentName = opponentName;
		this.opponentId = opponentId;
		this.isLocalPlayerSelectedBlack = isLocalPlayerSelectedBlack;
		this.onAccept = onAccept;
	}

	/**
	 * The system recreates the dialog through this constructor; GameActivity closes it, as it does
	 * every dialog restored with its screen.
	 */
	public ReceivedGameRequestDialog() {
		this(null, null, 0, false, null);
	}

	/**
	 * The automatic reject ends with the dialog, however it was closed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(autoRejectTimer != null) {
			autoRejectTimer.cancel();
		}
	}

	/**
	 * The timer is cancelled before the callback runs so onFinish cannot also send RejectGame for
	 * an accepted request. onAccept is invoked without a null check, so it must be non-null.
	 */
	static void onAcceptClicked(CountDownTimer countDownTimer, ReceivedGameRequestDialog requestDialog, DialogInterface dialogInterface, int which) {
		countDownTimer.cancel();
		requestDialog.onAccept.invoke();
		Dialog shownDialog = requestDialog.getDialog();
		if(shownDialog != null) {
			shownDialog.cancel();
		}

	}

	/**
	 * Cancels the timer first, as the accept path does, so the countdown cannot send a second
	 * RejectGame. The context must still be attached, since requireNonNull throws otherwise.
	 */
	static void onRejectClicked(CountDownTimer countDownTimer, ReceivedGameRequestDialog requestDialog, DialogInterface dialogInterface, int which) {
		countDownTimer.cancel();
		Intent showDialogIntent = new Intent("ACTION.SHOW.A.DIALOG.CHESS.H5");
		showDialogIntent.putExtra("DialogTypeKey", 0);
		Intent rejectIntent = new Intent("ACTION.PLAYER.IO.MSG");
		rejectIntent.putExtra("CommandKey", "RejectGame");
		rejectIntent.putExtra("LocalUserSelectedBlackKey", requestDialog.isLocalPlayerSelectedBlack);
		rejectIntent.putExtra("OpponentPlayerNameKey", requestDialog.opponentName);
		rejectIntent.putExtra("OpponentPlayerIdKey", requestDialog.opponentId);
		Context context = requestDialog.getContext();
		Objects.requireNonNull(context);
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
		// The show-dialog intent goes out before the reject command, and both reach only receivers
		// registered with this app's LocalBroadcastManager.
		broadcastManager.sendBroadcast(showDialogIntent);
		broadcastManager.sendBroadcast(rejectIntent);
		Dialog shownDialog = requestDialog.getDialog();
		if(shownDialog != null) {
			shownDialog.cancel();
		}

	}

	public final Function0<Unit> getOnAccept() {
		return this.onAccept;
	}

	public final int getOpponentId() {
		return this.opponentId;
	}

	public final String getOpponentName() {
		return this.opponentName;
	}

	public final String getPlayerName() {
		return this.playerName;
	}

	public final boolean isLocalPlayerSelectedBlack() {
		return this.isLocalPlayerSelectedBlack;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Named alias so the anonymous CountDownTimer below can reach this fragment, where this
		// would refer to the timer itself.
		ReceivedGameRequestDialog requestDialog = this;
		FragmentActivity activity = this.getActivity();
		AlertDialog.Builder builder;
		AlertDialog alertDialog;
		if(activity != null) {
			builder = new AlertDialog.Builder(activity);
			LayoutInflater inflater = this.requireActivity().getLayoutInflater();
			View customView = inflater.inflate(R.layout.fragment_received_request_dialog, null);
			TextView whitePlayerName = customView.findViewById(R.id.whitePlayerName);
			TextView blackPlayerName = customView.findViewById(R.id.blackPlayerName);
			TextView timerTextView = customView.findViewById(R.id.timerTv);
			// With cancelling off, back presses and outside touches do not close the dialog, so
			// the user can end it only through a button or by letting the countdown run out.
			this.setCancelable(false);
			String blackName;
			// The local player takes the side they chose and the opponent takes the other. For
			// example, with black selected the opponent's name goes in the white slot and the
			// player's own name in the black slot.
			if(requestDialog.isLocalPlayerSelectedBlack) {
				whitePlayerName.setText(requestDialog.opponentName);
				blackName = requestDialog.playerName;
			} else {
				whitePlayerName.setText(requestDialog.playerName);
				blackName = requestDialog.opponentName;
			}

			blackPlayerName.setText(blackName);
			// Tick interval in milliseconds, also used as the divisor that turns the remaining
			// time into whole seconds.
			long tickTime = 1000L;
			// Rejects the request automatically when the countdown runs out.
			CountDownTimer countDownTimer = new CountDownTimer(60000L, tickTime) {
				@Override
				public void onFinish() {
					// Sends the same intents as onRejectClicked. The timer is cancelled when the
					// fragment is destroyed, so the context is still there.
					Intent showDialogIntent = new Intent("ACTION.SHOW.A.DIALOG.CHESS.H5");
					showDialogIntent.putExtra("DialogTypeKey", 0);
					Intent rejectIntent = new Intent("ACTION.PLAYER.IO.MSG");
					rejectIntent.putExtra("CommandKey", "RejectGame");
					rejectIntent.putExtra("LocalUserSelectedBlackKey", requestDialog.isLocalPlayerSelectedBlack());
					rejectIntent.putExtra("OpponentPlayerNameKey", requestDialog.getOpponentName());
					rejectIntent.putExtra("OpponentPlayerIdKey", requestDialog.getOpponentId());
					Context context = requestDialog.getContext();
					Objects.requireNonNull(context);
					LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
					broadcastManager.sendBroadcast(showDialogIntent);
					broadcastManager.sendBroadcast(rejectIntent);
					Dialog shownDialog = requestDialog.getDialog();
					if(shownDialog != null) {
						shownDialog.cancel();
					}

				}

				@Override
				public void onTick(long millisUntilFinished) {
					// findViewById returns null when the layout has no view with that id, and the
					// text update is skipped in that case.
					TextView timerView = timerTextView;
					if(timerView != null) {
						StringBuilder text = new StringBuilder();
						text.append("AUTO REJECT IN: ");
						// Integer division drops the fraction, so 45999 ms left shows 45.
						text.append(millisUntilFinished / tickTime);
						timerView.setText(text.toString());
					}

				}
			};
			countDownTimer.start();
			// Stored so onDestroy can cancel it; the button lambdas capture the same timer as a
			// local.
			autoRejectTimer = countDownTimer;
			// Uses the inflated layout as the dialog's content view.
			builder.setView(customView);
			// Both buttons call the static handlers with the timer and the fragment, so each
			// handler can stop the countdown before acting.
			builder.setPositiveButton(R.string.accept_title, (dialogInterface, which) -> onAcceptClicked(countDownTimer, requestDialog, dialogInterface, which));
			builder.setNegativeButton(R.string.reject_title, (dialogInterface, which) -> onRejectClicked(countDownTimer, requestDialog, dialogInterface, which));
			alertDialog = builder.create();
		} else {
			alertDialog = null;
		}

		// Reached only when no activity was attached, since the builder path always creates a
		// dialog.
		if(alertDialog == null) {
			throw new IllegalStateException("Activity cannot be null");
		} else {
			return alertDialog;
		}
	}

	public static final class Companion {
		private Companion() {
		}

		public final ReceivedGameRequestDialog newInstance(String playerName, String opponentName, int opponentId, boolean isLocalPlayerSelectedBlack, Function0<Unit> onAccept) {
			return new ReceivedGameRequestDialog(playerName, opponentName, opponentId, isLocalPlayerSelectedBlack, onAccept);
		}
	}
}

/*
 * Asks the user for emoji to send, in a dialog that only its own buttons can close. onCreateDialog
 * restricts the text field with an EmojiCharFilter. It wires the send button to
 * SendEmojiClickListener, which forwards the text to onSend, and the exit button to
 * DialogClickHandler with code 2.
 */
package app.ui.dialog;

import kotlin.jvm.functions.Function1;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.messaging.SendMsgCallbacks;
import app.ui.listeners.DialogClickHandler;
import com.game.hands.h5_chess.R;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class SendEmojiDialog extends DialogFragment {
    public static final int DEFAULT_CODE = 0;
    public final Function1<String, Unit> onSend;
    /**
     * One filter per dialog, created in the constructor and installed on the text field in
     * onCreateDialog.
     */
    public final EmojiCharFilter emojiFilter;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("Activity cannot be null");
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            LayoutInflater inflater = requireActivity().getLayoutInflater();
            Intrinsics.checkNotNullExpressionValue(inflater, "requireActivity().layoutInflater");
            // Back press and touches outside the dialog no longer close it, so only the send and
            // exit buttons do.
            this.setCancelable(false);
            View customView = inflater.inflate(R.layout.fragment_send_emoji, null);
            Intrinsics.checkNotNullExpressionValue(customView, "inflater.inflate(R.layou…ragment_send_emoji, null)");
            View view = customView.findViewById(R.id.editTextEmojiToSend);
            Intrinsics.checkNotNullExpressionValue(view, "customView.findViewById(R.id.editTextEmojiToSend)");

            final EditText emojiEt = (EditText) view;
            // This replaces the field's whole filter array, so any filter declared in the layout
            // stops applying.
            emojiEt.setFilters((new InputFilter[]{emojiFilter}));
            view = customView.findViewById(R.id.sendEmojiBtn);
            Intrinsics.checkNotNullExpressionValue(view, "customView.findViewById(R.id.sendEmojiBtn)");
            Button sendBtn = (Button) view;

            view = customView.findViewById(R.id.exitEmojiBtn);
            Intrinsics.checkNotNullExpressionValue(view, "customView.findViewById(R.id.exitEmojiBtn)");
            Button exitBtn = (Button) view;

            builder.setView(customView);
            sendBtn.setOnClickListener(new SendEmojiClickListener(this, emojiEt));
            exitBtn.setOnClickListener(new DialogClickHandler(2, this));
            return builder.create();
        }
    }

    /**
     * The SendMsgCallbacks is stored as a Function1 that takes the text to send.
     */
    public SendEmojiDialog(SendMsgCallbacks onSend) {
        super();
        this.onSend = onSend;
        this.emojiFilter = new EmojiCharFilter();
    }

    /**
     * The system recreates the dialog through this constructor; GameActivity closes it, as it does
     * every dialog restored with its screen.
     */
    public SendEmojiDialog() {
        // onSend is null on this path, so pressing send only dismisses the dialog.
        this(null);
    }
}

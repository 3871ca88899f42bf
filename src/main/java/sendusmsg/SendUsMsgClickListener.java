/*
 * Handles presses of the send button on the contact screen. It reads the message field found under
 * root, refuses a blank message with a toast, and otherwise clears the field and passes the
 * message to ViewAnimUtils, wrapped in a SendMessageAction, together with the pressed view.
 */
package sendusmsg;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.game.hands.h5_chess.R;
import com.game.hands.h5_chess.ui.sendusmsg.SendMessageAction;
import com.game.hands.h5_chess.ui.sendusmsg.SendUsMsgFragment;

import app.ui.dialog.ViewAnimUtils;

/**
 * Send button of the contact screen: reads the message field and, unless it is blank, sends it
 * through SendMessageAction once the press animation ends.
 */
public final class SendUsMsgClickListener implements View.OnClickListener {
    public final View root;
    public final SendUsMsgFragment fragment;

    public SendUsMsgClickListener(View root, SendUsMsgFragment fragment) {
        this.root = root;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The field is looked up on every click, so the current text is read and not a copy kept
        // earlier.
        EditText messageEt = root.findViewById(R.id.sendMsgEditText);
        // Because of trim, only whitespace counts as empty: "  hi " sends "hi", and "   " shows
        // the toast.
        String message = messageEt.getText().toString().trim();
        if (message.isEmpty()) {
            Toast.makeText(fragment.requireContext(), "Please write a message first", Toast.LENGTH_SHORT).show();
            return;
        }
        // The field is cleared before the animation starts, so a second tap during it reads an
        // empty field and gets the toast instead of sending again.
        messageEt.setText("");
        // The action keeps the trimmed string, so clearing the field above does not change what is
        // sent.
        ViewAnimUtils.animateButtonPress(v, new SendMessageAction(fragment, message));
    }
}

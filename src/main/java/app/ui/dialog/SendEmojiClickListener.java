package app.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import j8.h_2;
import z7.g_2;

public final class SendEmojiClickListener implements View.OnClickListener {
    public final SendEmojiDialog owner;
    public final EditText emojiEt;

    /**
     * Sends the field text as it is, even when empty, then dismisses. A null onSend still closes
     * the dialog.
     */
    public final void onClick(View v) {
        SendEmojiDialog owner = this.owner;
        EditText emojiEt = this.emojiEt;
        h_2.f("this$0", owner);
        h_2.f("$emojiEt", emojiEt);

        i8.l_2<String, g_2> onSend = owner.onSend;
        if (onSend != null) {
            onSend.h(emojiEt.getText().toString());
        }
        Dialog dialog = owner.getDialog();
        if (dialog != null) {
            // dismiss() rather than cancel(), so no cancel listener runs.
            dialog.dismiss();
        }
    }

    public SendEmojiClickListener(SendEmojiDialog owner, EditText emojiEt) {
        this.owner = owner;
        this.emojiEt = emojiEt;
    }
}

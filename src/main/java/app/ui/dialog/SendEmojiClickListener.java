/*
 * Send-button handler for SendEmojiDialog: it passes the text field's current content to the
 * owner's onSend callback, if one is set, and then dismisses the owner's dialog.
 */
package app.ui.dialog;

import kotlin.jvm.functions.Function1;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class SendEmojiClickListener implements View.OnClickListener {
    public final SendEmojiDialog owner;
    public final EditText emojiEt;

    public final void onClick(View v) {
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(emojiEt, "$emojiEt");

        Function1<String, Unit> onSend = owner.onSend;
        if (onSend != null) {
            // No emptiness check is made, so an empty string is sent when the field is empty. What
            // can be typed is limited only by the filter on the field.
            onSend.invoke(emojiEt.getText().toString());
        }
        Dialog dialog = owner.getDialog();
        if (dialog != null) {
            // dismiss, unlike cancel, does not fire the dialog's cancel callbacks.
            dialog.dismiss();
        }
    }

    public SendEmojiClickListener(SendEmojiDialog owner, EditText emojiEt) {
        this.owner = owner;
        this.emojiEt = emojiEt;
    }
}

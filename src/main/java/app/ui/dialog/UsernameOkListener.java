/*
 * OK-button handler for OnlineUsernameDialog. It reads the typed name and the flag spinner
 * position, submits both to the owner's onSubmit callback and cancels the dialog; when the name is
 * blank it shows a toast instead.
 */
package app.ui.dialog;

import kotlin.jvm.functions.Function2;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.text.StringsKt;

public final class UsernameOkListener implements View.OnClickListener {
    public final EditText usernameEt;
    public final Spinner flagSpinner;
    public final OnlineUsernameDialog owner;

    public final void onClick(View v) {
        Intrinsics.checkNotNullParameter(usernameEt, "$usernameEt");
        Intrinsics.checkNotNullParameter(flagSpinner, "$flagSpinner");
        Intrinsics.checkNotNullParameter(owner, "this$0");
        // The name is passed as typed, without trimming, so "  Ann " is submitted with its spaces,
        // while "   " counts as blank.
        String username = usernameEt.getText().toString();
        // getSelectedItemPosition returns -1 when nothing is selected, for example when the
        // spinner has no adapter.
        int flagIndex = flagSpinner.getSelectedItemPosition();
        // The name is submitted only when StringsKt.isBlank returns false. Otherwise a toast asks for a
        // username and the dialog stays open.
        if (!StringsKt.isBlank(username)) {
            Function2<String, Integer, Unit> onSubmit = owner.onSubmit;
            if (onSubmit != null) {
                onSubmit.invoke(username, Integer.valueOf(flagIndex));
            }
            Dialog dialog = owner.getDialog();
            if (dialog != null) {
                // cancel rather than dismiss, so cancel listeners on the dialog run. The owner's
                // onCancel is not called on this path.
                dialog.cancel();
            }
        } else {
            Toast.makeText(owner.getContext(), "You must enter a username!", Toast.LENGTH_SHORT).show();
        }
    }

    public UsernameOkListener(EditText usernameEt, Spinner flagSpinner, OnlineUsernameDialog owner) {
        this.usernameEt = usernameEt;
        this.flagSpinner = flagSpinner;
        this.owner = owner;
    }
}

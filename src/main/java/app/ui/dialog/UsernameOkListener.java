package app.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import j8.h_2;
import z7.g_2;

/**
 * OK handler. It submits the typed name and the flag position, then closes the dialog.
 */
public final class UsernameOkListener implements View.OnClickListener {
    public final EditText usernameEt;
    public final Spinner flagSpinner;
    public final OnlineUsernameDialog owner;

    public final void onClick(View v) {
        EditText usernameEt = this.usernameEt;
        Spinner flagSpinner = this.flagSpinner;
        OnlineUsernameDialog owner = this.owner;
        h_2.f("$usernameEt", usernameEt);
        h_2.f("$flagSpinner", flagSpinner);
        h_2.f("this$0", owner);
        String username = usernameEt.getText().toString();
        // Spinner position of the chosen flag, or -1 when no item is selected.
        int flagType = flagSpinner.getSelectedItemPosition();
        // The name is submitted only when q8.d_2.B0 returns false. Otherwise a toast asks for a
        // username and the dialog stays open.
        if (!q8.d_2.B0(username)) {
            i8.p_2<String, Integer, g_2> onSubmit = owner.onSubmit;
            if (onSubmit != null) {
                onSubmit.e(username, Integer.valueOf(flagType));
            }
            // cancel() rather than dismiss(), so any cancel listener on the dialog also runs.
            Dialog dialog = owner.getDialog();
            if (dialog != null) {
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

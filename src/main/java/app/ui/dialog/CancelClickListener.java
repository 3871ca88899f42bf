package app.ui.dialog;

import android.app.Dialog;
import android.view.View;

import j8.h_2;
import z7.g_2;

public final class CancelClickListener implements View.OnClickListener {
    public final OnlineUsernameDialog owner;

    public final void onClick(View v) {
        OnlineUsernameDialog owner = this.owner;
        h_2.f("this$0", owner);

        // onCancel runs before the dialog closes. If the callback is null, the dialog just closes.
        i8.a<g_2> onCancel = owner.onCancel;
        if (onCancel != null) {
            onCancel.j();
        }
        Dialog dialog = owner.getDialog();
        if (dialog != null) {
            dialog.cancel();
        }
    }

    public CancelClickListener(OnlineUsernameDialog owner) {
        this.owner = owner;
    }
}

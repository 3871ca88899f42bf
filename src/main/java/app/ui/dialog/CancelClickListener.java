/*
 * Click handler for the exit button of OnlineUsernameDialog: it runs the owner's cancel callback,
 * if one was given, and then cancels the owner's dialog.
 */
package app.ui.dialog;

import kotlin.jvm.functions.Function0;

import android.app.Dialog;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class CancelClickListener implements View.OnClickListener {
    public final OnlineUsernameDialog owner;

    public final void onClick(View v) {
        Intrinsics.checkNotNullParameter(owner, "this$0");

        Function0<Unit> onCancel = owner.onCancel;
        if (onCancel != null) {
            onCancel.invoke();
        }
        // getDialog is null when the dialog has not been created or is already gone, and cancel is
        // skipped then.
        Dialog dialog = owner.getDialog();
        if (dialog != null) {
            dialog.cancel();
        }
    }

    public CancelClickListener(OnlineUsernameDialog owner) {
        this.owner = owner;
    }
}

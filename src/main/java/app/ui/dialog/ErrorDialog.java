/*
 * Shows a title and a message in a custom layout inside an alert dialog with one OK button.
 * onCreateDialog fills the view from the title and message set in the constructor. It gives the
 * button a FragmentDialogClickListener carrying this fragment and the code 5. onOk is only stored
 * here.
 */
package app.ui.dialog;

import kotlin.jvm.functions.Function0;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.game.hands.h5_chess.R;
import com.game.hands.h5_chess.multiplayerio.FragmentDialogClickListener;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

/**
 * Error dialog
 */
public final class ErrorDialog extends DialogFragment {
    public static final int DEFAULT_CODE = 0;
    public final String title, message;
    public final Function0<Unit> onOk;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        // Remains null when no activity is attached, so the check after this block throws instead
        // of returning null.
        Dialog dialog = null;
        if (activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            LayoutInflater inflater = requireActivity().getLayoutInflater();
            Intrinsics.checkNotNullExpressionValue(inflater, "requireActivity().layoutInflater");

            View customView = inflater.inflate(R.layout.fragment_error_dialog, null);
            Intrinsics.checkNotNullExpressionValue(customView, "inflater.inflate(R.layou…gment_error_dialog, null)");

            TextView titleTv = customView.findViewById(R.id.titleTv);
            Intrinsics.checkNotNullExpressionValue(titleTv, "customView.findViewById<TextView>(R.id.titleTv)");

            TextView messageTv = customView.findViewById(R.id.msgTv);
            Intrinsics.checkNotNullExpressionValue(messageTv, "customView.findViewById<TextView>(R.id.msgTv)");

            // Both texts come from final fields set at construction. A dialog rebuilt through the
            // no-argument constructor gets null for both.
            titleTv.setText(title);
            messageTv.setText(message);
            builder.setView(customView);
            builder.setPositiveButton(R.string.ok, new FragmentDialogClickListener(this, 5));
            dialog = builder.create();
        }
        if (dialog == null) {
            throw new IllegalStateException("Activity cannot be null");
        }
        return dialog;
    }

    /**
     * No argument is checked here, so any of the three may be null.
     */
    public ErrorDialog(String title, String message, Function0<Unit> onOk) {
        this.title = title;
        this.message = message;
        this.onOk = onOk;
    }

    /**
     * The system recreates the dialog through this constructor; GameActivity closes it, as it does
     * every dialog restored with its screen.
     */
    public ErrorDialog() {
        // Passes null for the title, the message and the callback.
        this(null, null, null);
    }
}

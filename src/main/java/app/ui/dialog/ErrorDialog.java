package app.ui.dialog;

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
import j8.h_2;
import z7.g_2;

/**
 * Error dialog
 */
public final class ErrorDialog extends DialogFragment {
    public static final int DEFAULT_CODE = 0;
    public final String title, message;
    public final i8.a<g_2> onOk;

    /**
     * Builds an alert from the error layout with the given title and message and a single OK
     * button.
     */
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        Dialog dialog = null;
        if (activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            LayoutInflater inflater = requireActivity().getLayoutInflater();
            h_2.e("requireActivity().layoutInflater", inflater);

            View customView = inflater.inflate(R.layout.fragment_error_dialog, null);
            h_2.e("inflater.inflate(R.layou…gment_error_dialog, null)", customView);

            TextView titleTv = customView.findViewById(R.id.titleTv);
            h_2.e("customView.findViewById<TextView>(R.id.titleTv)", titleTv);

            TextView messageTv = customView.findViewById(R.id.msgTv);
            h_2.e("customView.findViewById<TextView>(R.id.msgTv)", messageTv);

            titleTv.setText(title);
            messageTv.setText(message);
            builder.a.q = customView;
            // The OK click goes to FragmentDialogClickListener, selected by code 5. onOk is not
            // called here.
            builder.c(R.string.ok, new FragmentDialogClickListener(this, 5));
            dialog = builder.a();
        }
        // With no activity, no dialog is built, so the fragment fails with IllegalStateException.
        if (dialog == null) {
            throw new IllegalStateException("Activity cannot be null");
        }
        return dialog;
    }

    /**
     * Title and message are shown exactly as given. onOk is only stored.
     */
    public ErrorDialog(String title, String message, i8.a<g_2> onOk) {
        this.title = title;
        this.message = message;
        this.onOk = onOk;
    }
}

package app.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.game.hands.h5_chess.R;
import com.game.hands.h5_chess.multiplayerio.ResponseDialogClickListener;
import j8.h_2;
import z7.g_2;

/**
 * Scroll error dialog
 */
public final class ScrollErrorDialog extends DialogFragment {
    public static final int DEFAULT_CODE = 0;
    public final String title, message;
    public final i8.a<g_2> onOk;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        Dialog dialog = null;
        if (activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            LayoutInflater inflater = requireActivity().getLayoutInflater();
            h_2.e("requireActivity().layoutInflater", inflater);

            View customView = inflater.inflate(R.layout.fragment_scroll_error_dialog, null);
            h_2.e("inflater.inflate(R.layou…croll_error_dialog, null)", customView);

            TextView titleTv = customView.findViewById(R.id.titleTv);
            h_2.e("customView.findViewById<TextView>(R.id.titleTv)", titleTv);

            TextView messageTv = customView.findViewById(R.id.msgTv);
            h_2.e("customView.findViewById<TextView>(R.id.msgTv)", messageTv);

            titleTv.setText(title);
            messageTv.setText(message);
            // Lets the message scroll inside its TextView, so long text stays reachable without
            // the dialog growing.
            messageTv.setMovementMethod(new ScrollingMovementMethod());
            builder.a.q = customView;
            // The OK click goes to ResponseDialogClickListener, selected by code 3.
            builder.c(R.string.ok, new ResponseDialogClickListener(this, 3));
            dialog = builder.a();
        }
        // With no activity, no dialog is built, so this throws instead of returning null.
        if (dialog == null) {
            throw new IllegalStateException("Activity cannot be null");
        }
        return dialog;
    }

    /**
     * The title is always "Voice move info", and only the message varies.
     */
    public ScrollErrorDialog(String message, i8.a<g_2> onOk) {
        super();
        h_2.f("message", message);
        this.title = "Voice move info";
        this.message = message;
        this.onOk = onOk;
    }

    public static final class Factory {
        /**
         * Adds nothing beyond the constructor call.
         */
        public static ScrollErrorDialog create(String message, i8.a<g_2> onOk) {
            h_2.f("message", message);
            return new ScrollErrorDialog(message, onOk);
        }
    }
}

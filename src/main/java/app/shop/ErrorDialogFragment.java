/*
 * Shows an error as an alert dialog with a title, a message and a positive button, built from a
 * custom layout. The constructor stores title and message in the fragment's arguments, and
 * onCreateDialog reads them back from there rather than from the fields, so the text survives the
 * fragment being recreated.
 */
package app.shop;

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

public final class ErrorDialogFragment extends DialogFragment {
    /**
     * Set only by the constructor; the dialog text comes from the arguments, not from these
     * fields.
     */
    public final String title;
    public final String message;
    public static final int DEFAULT_CODE = 0;

    @Override // androidx.fragment.app.DialogFragment
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        AlertDialog dialog = null;
        // Without an activity no builder can be made, dialog stays null and the throw below ends
        // the call.
        if (activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            LayoutInflater layoutInflater = requireActivity().getLayoutInflater();
            // Inflated with no parent, so the layout's root takes no layout params from a
            // container.
            View customView = layoutInflater.inflate(R.layout.fragment_error_dialog, null);
            View titleView = customView.findViewById(R.id.titleTv);
            TextView titleTv = (TextView) titleView;
            View messageView = customView.findViewById(R.id.msgTv);
            TextView messageTv = (TextView) messageView;
            // From the arguments, which a dialog that the system recreated gets back too.
            titleTv.setText(requireArguments().getString("title"));
            messageTv.setText(requireArguments().getString("message"));
            // Use the inflated layout as the dialog's custom content view.
            builder.setView(customView);
            // The positive button's label comes from R.string.ok and its clicks go to a
            // FragmentDialogClickListener built with this fragment and 4.
            builder.setPositiveButton(R.string.ok, new FragmentDialogClickListener(this, 4));
            dialog = builder.create();
        }
        if (dialog != null) {
            return dialog;
        }
        throw new IllegalStateException("Activity cannot be null");
    }

    public ErrorDialogFragment(String title, String message) {
        this.title = title;
        this.message = message;
        // Both keys are written even when the value is null, so getString returns null and the
        // text view is set to null.
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putString("message", message);
        setArguments(arguments);
    }

    /** The system recreates the dialog through this constructor, then hands it its arguments. */
    public ErrorDialogFragment() {
        this(null, null);
    }
}

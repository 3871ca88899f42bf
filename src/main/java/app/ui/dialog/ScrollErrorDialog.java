/*
 * Shows a message under the fixed title "Voice move info" in an alert dialog, with the message
 * view made scrollable so long text stays readable inside it. onCreateDialog inflates the layout,
 * fills both text views and attaches a ScrollingMovementMethod. It gives the OK button a
 * ResponseDialogClickListener with this fragment and the code 3. Instances come from the
 * constructor or from Factory.create, which applies the same null check on the message.
 */
package app.ui.dialog;

import kotlin.jvm.functions.Function0;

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
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

/**
 * Scroll error dialog
 */
public final class ScrollErrorDialog extends DialogFragment {
    public static final int DEFAULT_CODE = 0;
    public final String title, message;
    public final Function0<Unit> onOk;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        // Null only when no activity is attached, and the check after this block then throws.
        Dialog dialog = null;
        if (activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            LayoutInflater inflater = requireActivity().getLayoutInflater();
            Intrinsics.checkNotNullExpressionValue(inflater, "requireActivity().layoutInflater");

            View customView = inflater.inflate(R.layout.fragment_scroll_error_dialog, null);
            Intrinsics.checkNotNullExpressionValue(customView, "inflater.inflate(R.layou…croll_error_dialog, null)");

            TextView titleTv = customView.findViewById(R.id.titleTv);
            Intrinsics.checkNotNullExpressionValue(titleTv, "customView.findViewById<TextView>(R.id.titleTv)");

            TextView messageTv = customView.findViewById(R.id.msgTv);
            Intrinsics.checkNotNullExpressionValue(messageTv, "customView.findViewById<TextView>(R.id.msgTv)");

            titleTv.setText(title);
            messageTv.setText(message);
            // Without a movement method a TextView does not scroll, so text taller than the view
            // would be cut off.
            messageTv.setMovementMethod(new ScrollingMovementMethod());
            builder.setView(customView);
            builder.setPositiveButton(R.string.ok, new ResponseDialogClickListener(this, 3));
            dialog = builder.create();
        }
        if (dialog == null) {
            throw new IllegalStateException("Activity cannot be null");
        }
        return dialog;
    }

    /**
     * message must be non-null or the Kotlin null check throws. onOk may be null.
     */
    public ScrollErrorDialog(String message, Function0<Unit> onOk) {
        super();
        Intrinsics.checkNotNullParameter(message, "message");
        this.title = "Voice move info";
        this.message = message;
        this.onOk = onOk;
    }

    /**
     * The system recreates the dialog through this constructor; GameActivity closes it, as it does
     * every dialog restored with its screen.
     */
    public ScrollErrorDialog() {
        // An empty message is still non-null, so the check in the main constructor passes on this
        // path.
        this("", null);
    }

    /**
     * Static creator that checks the message and then calls the constructor, adding nothing else.
     */
    public static final class Factory {
        public static ScrollErrorDialog create(String message, Function0<Unit> onOk) {
            Intrinsics.checkNotNullParameter(message, "message");
            return new ScrollErrorDialog(message, onOk);
        }
    }
}

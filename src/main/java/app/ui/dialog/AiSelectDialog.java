/*
 * Shows an AI picker: a custom layout with a title, a message and a spinner whose entries come
 * from the ai_array resource, inside an alert dialog with a single OK button. The spinner listener
 * keeps selectedIndex in step with the user's choice. The OK button hands this fragment and the
 * code 4 to GameDialogClickListener. The three callback fields and selectedIndex are public, so
 * code outside the dialog can read them.
 */
package app.ui.dialog;

import kotlin.jvm.functions.Function0;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.game.hands.h5_chess.NoOpAction;
import com.game.hands.h5_chess.R;
import com.game.hands.h5_chess.ShowAltDialogAction;
import com.game.hands.h5_chess.ShowDialogAction;
import com.game.hands.h5_chess.multiplayerio.GameDialogClickListener;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class AiSelectDialog extends DialogFragment {
    public static final int DEFAULT_INDEX = 0;
    public final String title, message;
    public final Function0<Unit> onStockfish;
    public final Function0<Unit> onMinMax;
    public final Function0<Unit> onNone;
    /**
     * Spinner position of the chosen AI. It is -1 until the spinner reports a selection, and it
     * goes back to -1 when the spinner reports that nothing is selected.
     */
    public int selectedIndex;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        // Stays null unless an activity is attached, and that is what makes the check after this
        // block throw.
        Dialog dialog = null;
        if (activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            LayoutInflater inflater = requireActivity().getLayoutInflater();
            Intrinsics.checkNotNullExpressionValue(inflater, "requireActivity().layoutInflater");

            View customView = inflater.inflate(R.layout.fragment_brain_selector_dialog, null);
            Intrinsics.checkNotNullExpressionValue(customView, "inflater.inflate(R.layou…in_selector_dialog, null)");

            TextView titleTv = customView.findViewById(R.id.titleTv);
            Intrinsics.checkNotNullExpressionValue(titleTv, "customView.findViewById<TextView>(R.id.titleTv)");

            TextView messageTv = customView.findViewById(R.id.msgTv);
            Intrinsics.checkNotNullExpressionValue(messageTv, "customView.findViewById<TextView>(R.id.msgTv)");

            Spinner aiSpinner = customView.findViewById(R.id.aiSpinner);
            Intrinsics.checkNotNullExpressionValue(aiSpinner, "customView.findViewById<Spinner>(R.id.aiSpinner)");

            titleTv.setText(title);
            messageTv.setText(message);

            // checkNotNull throws when the fragment has no context, so the adapter is never built
            // with a null context.
            Context context = getContext();
            Intrinsics.checkNotNull(context);
            // Positions stored in selectedIndex follow the order of the entries in ai_array,
            // starting at 0.
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                    context, R.array.ai_array, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            aiSpinner.setAdapter(adapter);

            aiSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int index, long identity) {
                    selectedIndex = index;
                }

                public void onNothingSelected(AdapterView<?> parent) {
                    selectedIndex = -1;
                }
            });
            builder.setView(customView);
            builder.setPositiveButton(R.string.ok, new GameDialogClickListener(this, 4));
            dialog = builder.create();
        }
        if (dialog == null) {
            throw new IllegalStateException("Activity cannot be null");
        }
        return dialog;
    }

    /**
     * Title and message are fixed here. onNone is always the no-op action, and selectedIndex
     * starts at -1, so no choice is recorded before the spinner reports one.
     */
    public AiSelectDialog(ShowDialogAction onStockfish, ShowAltDialogAction onMinMax) {
        super();
        this.title = "Select AI";
        this.message = "Choose the AI you want to play against";
        this.onStockfish = onStockfish;
        this.onMinMax = onMinMax;
        this.onNone = NoOpAction.INSTANCE;
        this.selectedIndex = -1;
    }

    /**
     * The system recreates the dialog through this constructor; MainActivity closes it, as it does
     * every restored dialog without arguments.
     */
    public AiSelectDialog() {
        // Both AI callbacks are null on this path, while onNone still gets the no-op action.
        this(null, null);
    }
}

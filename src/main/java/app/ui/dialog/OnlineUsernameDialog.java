/*
 * Asks for an online username and a flag, in a dialog that only its two buttons can close.
 * onCreateDialog inflates the layout, limits the name field with a LettersAndSpacesFilter, fills
 * the flag spinner from flags_array and prefills both inputs with saved values. The OK button goes
 * to UsernameOkListener, which submits the name and flag index through onSubmit. The exit button
 * goes to CancelClickListener, which runs onCancel and cancels the dialog.
 */
package app.ui.dialog;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.functions.Function0;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.settings.SavedGameSettings;
import com.game.hands.h5_chess.R;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

/**
 * Asks user for online username.
 */
public final class OnlineUsernameDialog extends DialogFragment {
    public static final int DEFAULT_CODE = 0;
    /**
     * Receives the typed name and the flag spinner position from the OK listener.
     */
    public final Function2<String, Integer, Unit> onSubmit;
    public final Function0<Unit> onCancel;
    public final String defaultName;
    /**
     * Created once per dialog in the constructor and installed on the name field in
     * onCreateDialog.
     */
    public final LettersAndSpacesFilter nameFilter;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("Activity cannot be null");
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            LayoutInflater inflater = requireActivity().getLayoutInflater();
            Intrinsics.checkNotNullExpressionValue(inflater, "requireActivity().layoutInflater");

            // Back press and touches outside no longer close the dialog, so it ends only through
            // its buttons.
            setCancelable(false);
            View customView = inflater.inflate(R.layout.fragment_online_username_dialog, null);
            Intrinsics.checkNotNullExpressionValue(customView, "inflater.inflate(R.layou…ne_username_dialog, null)");

            View view = customView.findViewById(R.id.editTextOnlineName);
            Intrinsics.checkNotNullExpressionValue(view, "customView.findViewById(R.id.editTextOnlineName)");

            final EditText usernameEt = (EditText) view;
            // setFilters replaces the field's whole filter array, so any filter declared in the
            // layout no longer applies.
            usernameEt.setFilters(new InputFilter[]{nameFilter});
            view = customView.findViewById(R.id.okOnlineUsernameBtn);
            Intrinsics.checkNotNullExpressionValue(view, "customView.findViewById(R.id.okOnlineUsernameBtn)");

            Button okBtn = (Button) view;
            view = customView.findViewById(R.id.exitOnlineUsernameBtn);
            Intrinsics.checkNotNullExpressionValue(view, "customView.findViewById(…id.exitOnlineUsernameBtn)");

            Button cancelBtn = (Button) view;
            view = customView.findViewById(R.id.flagSpinner);
            Intrinsics.checkNotNullExpressionValue(view, "customView.findViewById(R.id.flagSpinner)");

            final Spinner flagSpinner = (Spinner) view;
            Resources resources;
            String[] flagArray;
            Context context = getActivity();
            // Stays null when the fragment is detached or has no resources. In that case the
            // spinner is left without an adapter.
            flagArray = null;

            if (context != null) {
                resources = context.getResources();
                if (resources != null) {
                    flagArray = resources.getStringArray(R.array.flags_array);
                }
            }
            if (flagArray != null) {
                ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), R.layout.flag_list_layout, flagArray);
                flagSpinner.setAdapter(adapter);
            }

            // The exit button's label is the defaultName given to the constructor.
            cancelBtn.setText(defaultName);
            // A null saved name leaves the field as the layout defines it.
            String savedName = SavedGameSettings.getUserName(getActivity());
            if (savedName != null) {
                usernameEt.setText(savedName);
            }
            // The flag position is saved under FlagSelectionKey in the app's private preferences.
            // It defaults to DEFAULT_CODE, 0, so the first flag shows when nothing was saved.
            int savedFlagSelection = getActivity()
                    .getApplicationContext().getSharedPreferences("com.game.hands.h5_chess.SavedGameStates", Context.MODE_PRIVATE)
                    .getInt("FlagSelectionKey", OnlineUsernameDialog.DEFAULT_CODE);
            // The second argument asks the spinner to animate the change.
            flagSpinner.setSelection(savedFlagSelection, true);

            builder.setView(customView);
            okBtn.setOnClickListener(new UsernameOkListener(usernameEt, flagSpinner, this));
            cancelBtn.setOnClickListener(new CancelClickListener(this));
            return builder.create();
        }
    }

    /**
     * onSubmit is cast from its wildcard type to the exact one. The cast holds for the String and
     * Integer that the OK listener passes.
     */
    public OnlineUsernameDialog(Function2<? super String, ? super Integer, Unit> onSubmit, Function0<Unit> onCancel, String defaultName) {
        super();
        this.onSubmit = (Function2<String, Integer, Unit>) onSubmit;
        this.onCancel = onCancel;
        this.defaultName = defaultName;
        this.nameFilter = new LettersAndSpacesFilter();
    }

    /**
     * The system recreates the dialog through this constructor; MainActivity closes it, as it does
     * every restored dialog without arguments.
     */
    public OnlineUsernameDialog() {
        // Both callbacks are null on this path, so the buttons close the dialog without calling
        // back.
        this(null, null, null);
    }
}

/*
 * Makes settings checkboxes exclusive in one direction, chosen by kind. Kind 0 clears
 * shakeDeviceCheckBox whenever the watched box is checked. Every other kind clears root itself,
 * which must then be a CheckBox. Unchecking the watched box never changes the other one.
 */
package app.settings2;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.game.hands.h5_chess.R;

public final class ExclusiveToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final View root;


    /**
     * Arguments arrive as (root, kind), the reverse of the field order.
     */
    public ExclusiveToggleListener(View root, int kind) {
        this.kind = kind;
        this.root = root;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0: {
                // Checking this box unchecks shakeDeviceCheckBox
                CheckBox shakeDeviceCheckBox = root.findViewById(R.id.shakeDeviceCheckBox);
                if (isChecked) {
                    shakeDeviceCheckBox.setChecked(false);
                }
                break;
            }
            // A root that is not a CheckBox throws ClassCastException on the first change.
            default: {
                // Here root is voiceOnSmilingFaceEnabledCheckBox; checking the other box unchecks it
                CheckBox voiceOnSmilingFaceEnabledCheckBox = (CheckBox) root;
                if (isChecked) {
                    voiceOnSmilingFaceEnabledCheckBox.setChecked(false);
                }
                break;
            }
        }
    }
}

/*
 * One listener class implements three checkbox rules on the settings screen, chosen by kind. Kind
 * 0 clears tapScreenCheckBox when the watched box is checked. Kind 1 clears
 * enableAnnouncementsCheckBox when it is unchecked. Any other kind clears root itself when the
 * watched box is checked.
 */
package app.settings2;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.game.hands.h5_chess.R;

public final class CheckBoxToggleListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Any value other than 0 or 1 falls to the default branch, which needs root to be a CheckBox.
     */
    public final int kind;
    public final View root;


    /**
     * For kinds 0 and 1, root is the layout searched by id. A layout without that id gives null,
     * and setChecked then throws.
     */
    public CheckBoxToggleListener(View root, int kind) {
        this.kind = kind;
        this.root = root;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0: {
                // Checking this box unchecks tapScreenCheckBox
                CheckBox tapScreenCheckBox = root.findViewById(R.id.tapScreenCheckBox);
                if (isChecked) {
                    // setChecked fires the cleared box's own change listener when its state
                    // changes, so linked rules can cascade.
                    tapScreenCheckBox.setChecked(false);
                }
                break;
            }
            case 1: {
                // Unchecking this box unchecks enableAnnouncementsCheckBox
                if (!isChecked)
                    ((CheckBox)root.findViewById(R.id.enableAnnouncementsCheckBox)).setChecked(false);
                break;
            }
            // A root that is not a CheckBox throws ClassCastException on the first change.
            default: {
                // Here root is voiceOnFaceEnabledCheckBox; checking the other box unchecks it
                CheckBox voiceOnFaceEnabledCheckBox = (CheckBox) root;
                if (isChecked) {
                    voiceOnFaceEnabledCheckBox.setChecked(false);
                }
                break;
            }
        }
    }
}

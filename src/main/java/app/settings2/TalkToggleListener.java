package app.settings2;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

/**
 * For kind 0, checkBox is the box to check along with this one. For any other kind, it must be a
 * Chip, or the cast throws.
 */
public final class TalkToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final CheckBox checkBox;

    public TalkToggleListener(CheckBox checkBox, int kind) {
        this.kind = kind;
        this.checkBox = checkBox;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0: {
                // Checking this box also checks talkEnabledCheckBox
                if (isChecked) {
                    // Unchecking this box leaves the other box checked.
                    checkBox.setChecked(true);
                }
                break;
            }
            default: {
                // Forward the change to the chip's own listener
                Chip temp = (Chip) checkBox;
                CompoundButton.OnCheckedChangeListener kListener = temp.k;
                // Nothing is forwarded when the chip has no listener set.
                if (null != kListener) {
                    kListener.onCheckedChanged(buttonView, isChecked);
                }
                break;
            }
        }
    }
}

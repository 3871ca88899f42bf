package app.settings2;

import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * For kind 0, checkBox is the box to check along with this one.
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
            // Other kinds forwarded to a material Chip's private listener, outside the build.
        }
    }
}

package app.settings2;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.game.hands.h5_chess.ui.settings.SettingsFragment;
import com.game.hands.h5_chess.ui.settings.SettingsFragment.ShowCloseDialogAction;

import app.ui.dialog.ViewAnimUtils;

import fieldicons.ClearTextIcon;
import fieldicons.PasswordToggleIcon;
import fieldicons.ToggleIcon;

/**
 * The expected target type depends on kind. Kind 0 takes a SettingsFragment, 1 a ClearTextIcon, 2
 * a ToggleIcon, and any other value a PasswordToggleIcon. A mismatched target throws
 * ClassCastException.
 */
public final class MultiClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;


    public MultiClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 1: {
                // Clear the text field
                EditText editText = ((ClearTextIcon)target).editText;
                if (null != editText) {
                    Editable editable = editText.getText();
                    if (null != editable) {
                        editable.clear();
                    }
                    ((ClearTextIcon)target).refresh();
                }
                break;
            }
            case 2: {
                ((ToggleIcon)target).toggle();
                break;
            }
            default: {
                int pos = 0;
                TextView textEditNew = ((PasswordToggleIcon)target).editText;
                if (!(null == textEditNew)) {
                    // The cursor is read before the transformation method changes so that it can
                    // be put back afterwards.
                    int cursorPosition = textEditNew.getSelectionEnd();
                    textEditNew = ((PasswordToggleIcon)target).editText;
                    // Only a PasswordTransformationMethod counts as masked. Any other method, or
                    // none at all, counts as visible, so the click then masks the text.
                    boolean isMaskVisible = (null != textEditNew) &&
                            (textEditNew.getTransformationMethod() instanceof PasswordTransformationMethod);
                    // Toggle password visibility.
                    if (isMaskVisible) {
                        ((PasswordToggleIcon)target).editText.setTransformationMethod(null);
                    }
                    else {
                        ((PasswordToggleIcon)target).editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    // Set the cursor position back to where it was
                    if (cursorPosition >= pos) {
                        ((PasswordToggleIcon)target).editText.setSelection(cursorPosition);
                    }
                    ((PasswordToggleIcon)target).refresh();
                }
                break;
            }
            // This case sits after default, but switch order does not matter, so kind 0 still
            // lands here.
            case 0: {
                ViewAnimUtils.animateButtonPress(v, new ShowCloseDialogAction((SettingsFragment)target));
                break;
            }
        }
    }
}

package app.settings2;

import android.text.InputFilter;
import android.text.Spanned;

public final class IntRangeInputFilter implements InputFilter {
    public final int min = Integer.parseInt("0");
    public final int max = Integer.parseInt("7200000");

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // null keeps the edit, "" rejects it
        CharSequence charSequence = "";
        try {
            // The candidate is the old text with dstart..dend replaced by the new input. For
            // example, "7200" plus "001" at the end gives 7200001, which is above max and so is
            // rejected.
            int input = Integer.parseInt(dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                    + dest.subSequence(dend, dest.length()));
            // Both bounds are inclusive. The check works whichever of min and max is larger.
            if ((max > min) ? (input >= min && input <= max) : (input >= max && input <= min)) {
                charSequence = null;
            }
        } catch (NumberFormatException e) {
            // Not a number: reject the edit
        }
        return charSequence;
    }
}

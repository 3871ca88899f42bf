/*
 * Input filter that keeps only letters, digits and space chars from each insertion. It drops an
 * insertion entirely if it contains any surrogate or other-symbol char.
 */
package app.ui.dialog;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * Input filter allowing only letters, digits and spaces for custom names
 */
public final class LettersAndSpacesFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder sb = new StringBuilder(end - start);
        boolean keepOriginal = true;
        boolean hasEmoji = false;
        for (int i = start; i < end; i++) {
            int type = Character.getType(source.charAt(i));
            // The emoji check runs first and stops the scan, so "a😀" yields an empty replacement
            // even though "a" alone would pass.
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                hasEmoji = true;
                break;
            }
            if (Character.isLetterOrDigit(source.charAt(i)) || Character.isSpaceChar(source.charAt(i))) {
                sb.append(source.charAt(i));
            } else {
                keepOriginal = false;
            }
        }
        if (hasEmoji) {
            return "";
        }
        // Null keeps the insertion as typed. This also covers an empty range, as in a deletion.
        if (keepOriginal) {
            return null;
        } else {
            // For "ab-c" the result is "abc". It is returned as a SpannableString when the source
            // is styled and as the plain builder otherwise.
            if (source instanceof Spanned) {
                SpannableString sp = new SpannableString(sb);
                TextUtils.copySpansFrom((Spanned) source, start, sb.length(), null, sp, 0);
                return sp;
            } else {
                return sb;
            }
        }
    }
}

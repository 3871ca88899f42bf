/*
 * Input filter that lets an insertion through unchanged only when every char in it is a surrogate
 * or an other-symbol char. Otherwise it drops the whole insertion.
 */
package app.ui.dialog;

import android.text.InputFilter;
import android.text.Spanned;

// Used input filter to allow only emoji chars
public final class EmojiCharFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder sb = new StringBuilder(end - start);
        boolean isEmoji = true;
        for (int i = start; i < end; i++) {
            int type = Character.getType(source.charAt(i));
            if (type != Character.SURROGATE && type != Character.OTHER_SYMBOL) {
                isEmoji = false;
                break;
            }
        }
        // An empty range, as in a deletion, leaves isEmoji true, so deletions pass. Typing "a"
        // sets it to false and returns an empty replacement.
        if (isEmoji) {
            return null;
        }

        return "";
    }
}

/*
 * Base for cursor adapters that store one layout id for both normal and drop-down rows and take
 * their LayoutInflater from the given context.
 */
package app.suggest;

import android.content.Context;
import android.view.LayoutInflater;

public abstract class BaseSuggestionsAdapter extends CursorAdapterBase {
    public final int layoutId;
    public final int dropDownLayoutId;
    public final LayoutInflater inflater;

    @Deprecated
    public BaseSuggestionsAdapter(Context context, int layout) {
        super(context);
        layoutId = layout;
        dropDownLayoutId = layout;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
}

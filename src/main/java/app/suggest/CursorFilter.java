/*
 * Adapts Android's Filter to a z0_2 client: performFiltering builds a cursor from the constraint,
 * and publishResults hands it over only when it differs from the client's current cursor.
 */
package app.suggest;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

import androidx.appcompat.widget.z0_2;

public final class CursorFilter extends Filter {
    public final CursorFilterClient client;

    public interface CursorFilterClient {
    }

    public CursorFilter(CursorFilterClient client) {
        this.client = client;
    }

    @Override
    public final CharSequence convertResultToString(Object resultValue) {
        return ((z0_2) client).d((Cursor) resultValue);
    }

    @Override
    public final FilterResults performFiltering(CharSequence constraint) {
        Cursor cursor;
        z0_2 adapter = (z0_2) client;
        // A null constraint is queried as an empty string.
        String query = constraint == null ? "" : constraint.toString();
        View view = adapter.m;
        // If the view in m or its window is not visible, no query runs and the results come back
        // empty with count zero.
        if (view.getVisibility() == View.VISIBLE && view.getWindowVisibility() == View.VISIBLE) {
            try {
                cursor = adapter.h(adapter.n, query);
                // Calling getCount inside the try means a RuntimeException it throws is logged and
                // becomes a null cursor here, instead of escaping from the count taken below.
                if (cursor != null) cursor.getCount();
            } catch (RuntimeException e) {
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                cursor = null;
            }
        } else {
            cursor = null;
        }
        FilterResults results = new FilterResults();
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }
        return results;
    }

    @Override
    public final void publishResults(CharSequence constraint, FilterResults results) {
        CursorFilterClient client = this.client;
        Cursor oldCursor = ((CursorAdapterBase) client).cursor;
        Object resultValues = results.values;
        // A null result, from a hidden view or a failed query, leaves the client's current cursor
        // in place.
        if (resultValues != null && resultValues != oldCursor) {
            Cursor newCursor = (Cursor) resultValues;
            ((z0_2) client).c(newCursor);
        }
    }
}

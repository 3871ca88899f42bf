/*
 * Live view of a CompactHashMap's values: size and clear go straight to the map. Iteration uses
 * the delegate's values when one exists, and a ValueIterator over the map otherwise.
 */
package app.util;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.Map;

/** Values view of a {@link CompactHashMap}. */
public final class MapValuesView extends AbstractCollection {
    public final CompactHashMap map;

    public MapValuesView(CompactHashMap map) {
        this.map = map;
    }

    @Override
    public final void clear() {
        this.map.clear();
    }

    @Override
    public final Iterator iterator() {
        Map delegate = this.map.delegate();
        return delegate != null
                ? delegate.values().iterator()
                : new ValueIterator(this.map);
    }

    @Override
    public final int size() {
        return this.map.size();
    }
}

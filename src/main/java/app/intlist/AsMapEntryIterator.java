/*
 * Walks a multimap view's backing map one entry at a time and hands out each key paired with a
 * list wrapper over that key's values. The value collection of the last returned entry is
 * remembered, so remove can drop the whole key and lower the parent's running element total. Call
 * next once before each remove.
 */
package app.intlist;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.RandomAccess;

import javax.annotation.CheckForNull;

public final class AsMapEntryIterator implements Iterator {
    public final AsMapView multimap;
    public final Iterator entryIterator;
    @CheckForNull
    public Collection currentValues;

    @Override
    public final Object next() {
        Map.Entry entry = (Map.Entry) this.entryIterator.next();
        // Kept only for remove. It is set back to null after a removal, so a second remove without
        // a next in between throws.
        this.currentValues = (Collection) entry.getValue();
        Object key = entry.getKey();
        MapBasedMultimap owner = this.multimap.parent;
        Collection collection = (Collection) entry.getValue();
        ((ListBackedMultimap) owner).getClass();
        // A value list that implements RandomAccess gets the random-access wrapper, so the wrapper
        // still carries that marker.
        return new KeyValuePair(key, collection instanceof RandomAccess ? new RandomAccessKeyedList((ListBackedMultimap) owner, key, (List) collection, null) : new KeyedList((ListBackedMultimap) owner, key, (List) collection, null));
    }

    @Override
    public final void remove() {
        if (this.currentValues != null) {
            this.entryIterator.remove();
            MapBasedMultimap owner = this.multimap.parent;
            int size = this.currentValues.size();
            // The count is read before clear, so the total drops by exactly the number of values
            // the key held.
            owner.totalSize -= size;
            this.currentValues.clear();
            this.currentValues = null;
            return;
        }
        throw new IllegalStateException("no calls to next() since the last call to remove()");
    }

    public AsMapEntryIterator(AsMapView view) {
        this.multimap = view;
        this.entryIterator = view.backingMap.entrySet().iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.entryIterator.hasNext();
    }
}

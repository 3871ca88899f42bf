/*
 * Key set view of an immutable map, built from the map and a list of its keys. contains and size
 * go to the map, while iteration and array copying go to the list, so both must describe the same
 * keys.
 */
package app.intlist;

import java.util.Iterator;

import javax.annotation.CheckForNull;

public final class ImmutableMapKeySet extends ImmutableSetBase {
    public final transient ImmutableMapBase map;
    public final transient ImmutableListBase list;

    public ImmutableMapKeySet(ImmutableMapBase map, ArrayBackedImmutableList list) {
        this.map = map;
        this.list = list;
    }

    @Override
    public final boolean contains(@CheckForNull Object obj) {
        // Membership is one map lookup, so a key counts as present only when the map returns a
        // non-null value for it.
        return this.map.get(obj) != null;
    }

    @Override
    public final int copyInto(Object[] destination) {
        return this.list.copyInto(destination);
    }

    @Override
    public final Iterator iterator() {
        return this.list.listIterator(0);
    }

    @Override
    public final int size() {
        return this.map.size();
    }
}

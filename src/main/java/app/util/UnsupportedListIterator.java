/*
 * Base for list iterators that refuse modification: add, set and remove each call
 * throwUnsupported, which throws UnsupportedOperationException, while traversal is left to
 * subclasses.
 */
package app.util;

import java.util.Iterator;
import java.util.ListIterator;

public abstract class UnsupportedListIterator implements ListIterator, Iterator {
    @Deprecated
    public final void throwUnsupported() {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final void add(Object obj) {
        throwUnsupported();
    }

    @Override
    public final void remove() {
        throwUnsupported();
        throw null;
    }

    @Override
    @Deprecated
    public final void set(Object obj) {
        throwUnsupported();
    }
}

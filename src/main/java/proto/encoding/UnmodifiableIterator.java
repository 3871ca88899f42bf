/*
 * A base list iterator whose remove, set and add always throw UnsupportedOperationException, so
 * subclasses supply only traversal and nothing can be changed through it.
 */
package proto.encoding;

import java.util.Iterator;
import java.util.ListIterator;

public abstract class UnmodifiableIterator implements ListIterator, Iterator {
    @Override // java.util.ListIterator, java.util.Iterator
    public final void remove() {
        throwUnsupported();
        throw new RuntimeException();
    }

    @Override // java.util.ListIterator
    @Deprecated
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.ListIterator
    @Deprecated
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    public final void throwUnsupported() {
        throw new UnsupportedOperationException();
    }
}

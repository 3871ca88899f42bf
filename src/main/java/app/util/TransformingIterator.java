/*
 * Iterator wrapper that passes each element from a source iterator through transform. hasNext and
 * remove go straight to the source.
 */
package app.util;

import java.util.Iterator;

public abstract class TransformingIterator implements Iterator {
    public final int kind;
    public final Iterator source;

    public TransformingIterator(Iterator source, int kind) {
        this.kind = kind;
        // A null source fails here with NullPointerException rather than on first use.
        source.getClass();
        this.source = source;
    }

    public abstract Object transform(Object from);

    @Override
    public final boolean hasNext() {
        return this.source.hasNext();
    }

    @Override
    public final Object next() {
        return transform(this.source.next());
    }

    @Override
    public final void remove() {
        this.source.remove();
    }
}

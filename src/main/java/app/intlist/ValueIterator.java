/*
 * Iterates a ValuesView's source, yielding the value field of each current() entry.
 */
package app.intlist;

public final class ValueIterator extends BaseIterator {
    public ValueIterator(ValuesView valuesView) {
        super(valuesView.source);
    }

    @Override
    public final Object next() {
        return current().value;
    }
}

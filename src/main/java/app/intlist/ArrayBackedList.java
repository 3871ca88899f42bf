/*
 * A final list whose elementAt reads directly from the holder's elements array, so an index
 * outside that array throws ArrayIndexOutOfBoundsException.
 */
package app.intlist;

import collections.ListBase;

public final class ArrayBackedList extends ListBase {
    public final ArrayHolder holder;

    public ArrayBackedList(ArrayHolder holder) {
        super(holder);
        this.holder = holder;
    }

    @Override
    public final Object elementAt(int index) {
        Object[] elements = this.holder.elements;
        return elements[index];
    }
}

/*
 * Presents a slice of an int array, from start inclusive to end exclusive, as a fixed-size List of
 * Integer values. Reads and searches walk the shared array directly, offsetting view indices by
 * start. set writes straight into that array, so every view over it sees the change. subList
 * builds further views over the same array instead of copying, and equals and hashCode follow the
 * List contract, so a view matches any list with the same elements.
 */
package app.intlist;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

import checks.ThrowHelpers;
import javax.annotation.CheckForNull;

public final class IntArrayView extends AbstractList implements RandomAccess, Serializable {
    /**
     * Held by reference and shared with every sublist view; start is inclusive and end exclusive,
     * so the size is end minus start.
     */
    public final int[] array;
    public final int end;
    public final int start;

    @Override
    public final boolean contains(@CheckForNull Object obj) {
        if (!(obj instanceof Integer)) {
            return false;
        }
        // The -1 sentinel marks a scan that ran past end, so the result is true only when a match
        // stopped the loop.
        int i = this.start;
        while (true) {
            if (i >= this.end) {
                i = -1;
                break;
            } else if (this.array[i] == ((Integer) obj).intValue()) {
                break;
            } else {
                i++;
            }
        }
        return i != -1;
    }

    @Override // java.util.AbstractList, java.util.List
    public final boolean equals(@CheckForNull Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IntArrayView)) {
            // Any other List is compared element by element through AbstractList.
            return super.equals(obj);
        }
        IntArrayView intArrayView = (IntArrayView) obj;
        int thisEnd = this.end;
        int thisStart = this.start;
        int length = thisEnd - thisStart;
        // Different lengths rule out equality before any element is read; equal lengths compare
        // raw ints without boxing.
        if (intArrayView.end - intArrayView.start != length) {
            return false;
        }
        for (int index = 0; index < length; index++) {
            if (this.array[thisStart + index] != intArrayView.array[intArrayView.start + index]) {
                return false;
            }
        }
        return true;
    }

    @Override // java.util.List, java.util.AbstractList
    public final Object get(int i) {
        ThrowHelpers.checkIndex(i, this.end - this.start);
        // View index i maps to array position start + i, so with start 2, get(1) reads array[3].
        return Integer.valueOf(this.array[this.start + i]);
    }

    @Override // java.util.AbstractList, java.util.List
    public final int hashCode() {
        int index = this.start;
        int hash = 1;
        while (index < this.end) {
            // An Integer's hash is its int value, so this matches List.hashCode: a view of [1, 2]
            // gives 31 * (31 + 1) + 2 = 994.
            hash = (hash * 31) + this.array[index];
            index++;
        }
        return hash;
    }

    @Override // java.util.List, java.util.AbstractList
    public final int indexOf(@CheckForNull Object obj) {
        if (obj instanceof Integer) {
            int intValue = ((Integer) obj).intValue();
            int first = this.start;
            int index = first;
            while (true) {
                if (index >= this.end) {
                    index = -1;
                    break;
                } else if (this.array[index] == intValue) {
                    break;
                } else {
                    index++;
                }
            }
            if (index < 0) {
                return -1;
            }
            // Converts the array position back to a view index: with start 3, a match at array[5]
            // returns 2.
            return index - first;
        }
        return -1;
    }

    @Override // java.util.Collection, java.util.AbstractCollection, java.util.List
    public final boolean isEmpty() {
        // Always reports non-empty; subList returns Collections.emptyList for an empty range
        // rather than building an empty view.
        return false;
    }

    @Override // java.util.List, java.util.AbstractList
    public final int lastIndexOf(@CheckForNull Object obj) {
        if (obj instanceof Integer) {
            int intValue = ((Integer) obj).intValue();
            // Scans backward from the last element and stops once the position drops below start.
            int index = this.end - 1;
            while (true) {
                if (index < this.start) {
                    index = -1;
                    break;
                } else if (this.array[index] == intValue) {
                    break;
                } else {
                    index--;
                }
            }
            if (index < 0) {
                return -1;
            }
            return index - this.start;
        }
        return -1;
    }

    @Override // java.util.List, java.util.AbstractList
    public final Object set(int i, Object obj) {
        Integer num = (Integer) obj;
        ThrowHelpers.checkIndex(i, this.end - this.start);
        int position = this.start + i;
        int[] values = this.array;
        int old = values[position];
        // A null value throws NullPointerException here, after the index check but before the
        // write, so the array stays unchanged.
        num.getClass();
        values[position] = num.intValue();
        return Integer.valueOf(old);
    }

    @Override // java.util.Collection, java.util.AbstractCollection, java.util.List
    public final int size() {
        return this.end - this.start;
    }

    @Override // java.util.List, java.util.AbstractList
    public final List subList(int fromIndex, int toIndex) {
        ThrowHelpers.checkRange(fromIndex, toIndex, this.end - this.start);
        if (fromIndex == toIndex) {
            return Collections.emptyList();
        }
        int[] values = this.array;
        int offset = this.start;
        // Adds the view's offset to both bounds: with start 2, subList(1, 3) covers array
        // positions 3 to 5 exclusive, over the same array.
        return new IntArrayView(fromIndex + offset, offset + toIndex, values);
    }

    @Override // java.util.AbstractCollection, java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder((this.end - this.start) * 5);
        sb.append('[');
        // The first element is appended before the loop so that ", " appears only between
        // elements; it reads array[start] unconditionally.
        sb.append(this.array[this.start]);
        for (int i = this.start + 1; i < this.end; i++) {
            sb.append(", ");
            sb.append(this.array[i]);
        }
        sb.append(']');
        return sb.toString();
    }

    public IntArrayView(int start, int end, int[] array) {
        // Stores the arguments as given, without copying the array or checking the bounds.
        this.array = array;
        this.start = start;
        this.end = end;
    }
}

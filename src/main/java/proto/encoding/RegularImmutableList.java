/*
 * An immutable list backed by an array whose first length slots hold the elements; EMPTY is one
 * shared zero-length instance.
 */
package proto.encoding;

public final class RegularImmutableList extends ImmutableList {
    public static final RegularImmutableList EMPTY;
    public final transient Object[] elements;
    public final transient int length;

    static {
        EMPTY = new RegularImmutableList(0, new Object[0]);
    }

    public RegularImmutableList(int length, Object[] elements) {
        this.elements = elements;
        this.length = length;
    }

    @Override // java.util.List
    public final Object get(int index) {
        com.google.android.gms.internal.mlkit_vision_mediapipe.t7_2.H(index, this.length);
        Object element = this.elements[index];
        // Calling getClass on a null element throws NullPointerException, so a null slot fails
        // here instead of being returned.
        element.getClass();
        return element;
    }

    @Override
    public final int copyIntoArray(Object[] destination) {
        Object[] source = this.elements;
        int count = this.length;
        // The destination needs at least length slots from index 0, or arraycopy throws; the
        // returned count is how many were written.
        System.arraycopy(source, 0, destination, 0, count);
        return count;
    }

    @Override
    public final int arrayEnd() {
        return this.length;
    }

    @Override
    public final int arrayStart() {
        return 0;
    }

    @Override
    public final Object[] internalArray() {
        return this.elements;
    }

    @Override // java.util.Collection
    public final int size() {
        return this.length;
    }
}

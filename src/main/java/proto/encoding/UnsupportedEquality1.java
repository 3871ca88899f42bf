/*
 * equals and hashCode always throw NullPointerException, so instances can't be compared or hashed.
 */
package proto.encoding;

public final class UnsupportedEquality1 {
    @Override
    public final boolean equals(Object obj) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}

/*
 * A hand-built instance of the ProtobufAnnotation annotation interface that holds a field tag
 * number and its integer encoding, with value-based equals, hashCode and toString.
 */
package proto.encoding;

public final class ProtobufTag implements ProtobufAnnotation {
    public final int tag;
    public final IntEncoding intEncoding;

    public ProtobufTag(int tag, IntEncoding intEncoding) {
        this.tag = tag;
        this.intEncoding = intEncoding;
    }

    @Override
    public final Class annotationType() {
        return ProtobufAnnotation.class;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProtobufTag)) {
            return false;
        }
        // Two tags are equal only when both the tag number and intEncoding match.
        ProtobufAnnotation other = (ProtobufAnnotation) obj;

        if (tag == ((ProtobufTag) other).tag) {
            if (intEncoding.equals(((ProtobufTag) other).intEncoding)) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Mixes each part with a fixed constant and adds the results, so objects that are equal
        // under equals give equal hashes.
        return (this.tag ^ 0xde0d66) + (this.intEncoding.hashCode() ^ 0x79ad669e);
    }

    @Override
    public final String toString() {
        int i = this.tag;
        return "@com.google.firebase.encoders.proto.Protobuf(tag=" + i + "intEncoding=" + this.intEncoding + ")";
    }
}

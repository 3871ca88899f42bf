/*
 * An ObjectEncoder for EncodedStatus, used through the shared INSTANCE, which exists before the
 * static block because static initializers run in textual order. The block runs once, on first use
 * of the class, and builds its chain from a VersionedSchema of version 1. encode casts its
 * arguments to EncodedStatus and ObjectEncoderContext, so other types fail with
 * ClassCastException.
 */
package app.intlist;

import encoders.ObjectEncoder;
import encoders.ObjectEncoderContext;
import schema.FieldTags;

public final class EncodedStatusEncoder implements ObjectEncoder {
    public static final EncodedStatusEncoder INSTANCE = new EncodedStatusEncoder();

    static {
        Class<Record> firstType = Record.class;
        Class<Record> secondType = Record.class;
        ConfigOptions options = ConfigOptions.DEFAULT;
        // Chains two Record entries, numbered 1 and 2, both with ConfigOptions.DEFAULT. The value
        // returned by s is not kept.
        androidx.activity.result.d_2.s(androidx.activity.e_2.k(secondType,
                FieldTags.withTag(androidx.activity.e_2.k(firstType, new VersionedSchema(1, options)), 2, options)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        EncodedStatus status = (EncodedStatus) obj;
        ObjectEncoderContext context = (ObjectEncoderContext) obj2;
        throw null;
    }
}

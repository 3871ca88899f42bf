/*
 * An ObjectEncoder for EncodedPayload, used through the shared INSTANCE. Static initializers run
 * in textual order, so INSTANCE exists before the static block. That block runs once, on first use
 * of the class, and builds its Record chain starting from a VersionedSchema of version 1. encode
 * casts its untyped arguments to EncodedPayload and ObjectEncoderContext, so arguments of other
 * types fail with ClassCastException.
 */
package app.intlist;

import encoders.ObjectEncoder;
import encoders.ObjectEncoderContext;
import schema.FieldTags;

public final class EncodedPayloadEncoder implements ObjectEncoder {
    public static final EncodedPayloadEncoder INSTANCE = new EncodedPayloadEncoder();

    static {
        Class<Record> firstType = Record.class;
        Class<Record> secondType = Record.class;
        Class<Record> thirdType = Record.class;
        ConfigOptions options = ConfigOptions.DEFAULT;
        // Chains three Record entries, numbered 1, 2 and 3, all with ConfigOptions.DEFAULT. The
        // value returned by s is not kept.
        androidx.activity.result.d_2.s(androidx.activity.e_2.k(thirdType,
                FieldTags.withTag(androidx.activity.e_2.k(secondType, FieldTags.withTag(androidx.activity.e_2.k(firstType, new VersionedSchema(1, options)), 2, options)), 3,
                options)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        EncodedPayload payload = (EncodedPayload) obj;
        ObjectEncoderContext context = (ObjectEncoderContext) obj2;
        throw null;
    }
}

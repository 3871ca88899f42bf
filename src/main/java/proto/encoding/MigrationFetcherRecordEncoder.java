/*
 * Implements encoders.ObjectEncoder for MigrationFetcherRecord values. At class load the static
 * block builds a six-level chain over ProtobufAnnotation.class: one ProtobufTag for tag 1 at the
 * centre and five FieldDescriptors.withTag calls around it. Each withTag call takes the chain so
 * far, its own tag number and the shared encoding, and the outermost value goes to one further
 * call. encode casts its two arguments to MigrationFetcherRecord and encoders.EncoderContext.
 */
package proto.encoding;

/**
 * Has no state; INSTANCE is the one shared object, created before the static block runs. Values
 * passed in must be MigrationFetcherRecord.
 */
public final class MigrationFetcherRecordEncoder implements encoders.ObjectEncoder {
    public static final MigrationFetcherRecordEncoder INSTANCE = new MigrationFetcherRecordEncoder();
    static {
        // type and defaultEncoding are set once and reused at all six levels, so every tag shares
        // the same annotation class and encoding. A new field with a different encoding would need
        // its own value here.
        Class<ProtobufAnnotation> type;

        IntEncoding defaultEncoding;

        type = ProtobufAnnotation.class;

        defaultEncoding = IntEncoding.DEFAULT;

        // Tags 1 to 6, all with IntEncoding.DEFAULT and nested with tag 1 innermost, each later
        // tag wrapping the chain built so far. Adding a field means one more wrapping level. Runs
        // once at class load; the result is not kept.
        androidx.activity.result.d_2.s(androidx.activity.e_2.j(type,
                        descriptors.FieldDescriptors.withTag(androidx.activity.e_2.j(type,
                                        descriptors.FieldDescriptors.withTag(androidx.activity.e_2.j(type,
                                                        descriptors.FieldDescriptors.withTag(androidx.activity.e_2.j(type,
                                                                        descriptors.FieldDescriptors.withTag(androidx.activity.e_2.j(type,
                                                                                        descriptors.FieldDescriptors.withTag(androidx.activity.e_2.j(type,
                                                                                                        new ProtobufTag(1, defaultEncoding)),
                                                                                                2, defaultEncoding)),
                                                                                3, defaultEncoding)),
                                                                4, defaultEncoding)),
                                                5, defaultEncoding)),
                                6, defaultEncoding)));
    }

    @Override
    public final void encode(Object value, Object encoderContext) {
        // A value of any other type makes this cast throw ClassCastException, as does a context
        // that is not an EncoderContext.
        MigrationFetcherRecord sessionsMigrationRemoteConfigFetcher = (MigrationFetcherRecord) value;
        encoders.EncoderContext jSONEncoderContext = (encoders.EncoderContext) encoderContext;
        throw null;
    }
}

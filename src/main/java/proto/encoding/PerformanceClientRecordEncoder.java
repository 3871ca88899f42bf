/*
 * An ObjectEncoder for PerformanceClientRecord values that holds no state and is used through the
 * shared INSTANCE. Loading the class runs the static block once: it builds one nested chain of
 * protobuf tags over the ProtobufAnnotation class and passes the outermost result to d_2.s. encode
 * receives its value and its context as plain Object and casts each one to the type it expects
 * before it does anything else.
 */
package proto.encoding;

/**
 * Has no state; INSTANCE is the one shared object, created before the static block runs. Values
 * passed in must be PerformanceClientRecord.
 */
public final class PerformanceClientRecordEncoder implements encoders.ObjectEncoder {
    public static final PerformanceClientRecordEncoder INSTANCE = new PerformanceClientRecordEncoder();

    static {
        // This is declared apart and assigned once below, so every level of the nested call gets
        // the same annotation class.
        Class<ProtobufAnnotation> type;

        IntEncoding defaultEncoding;

        type = ProtobufAnnotation.class;

        // All five tags share this one encoding object, so a change here alters every tag at once.
        defaultEncoding = IntEncoding.DEFAULT;

        // Tags 1 to 5, all with IntEncoding.DEFAULT and nested with tag 1 innermost, each later
        // tag wrapping the chain before it. Runs once at class load; the result is not kept.
        androidx.activity.result.d_2.s(androidx.activity.e_2.j(type,
                        descriptors.FieldDescriptors.withTag(androidx.activity.e_2.j(type,
                                        descriptors.FieldDescriptors.withTag(androidx.activity.e_2.j(type,
                                                        descriptors.FieldDescriptors.withTag(androidx.activity.e_2.j(type,
                                                                        descriptors.FieldDescriptors.withTag(androidx.activity.e_2.j(type,
                                                                                        new ProtobufTag(1, defaultEncoding)),
                                                                                2, defaultEncoding)),
                                                                3, defaultEncoding)),
                                                4, defaultEncoding)),
                                5, defaultEncoding)));
    }

    @Override
    public final void encode(Object value, Object encoderContext) {
        // A value of any other type stops here with ClassCastException, before the context is
        // cast.
        PerformanceClientRecord firebasePerformanceClient = (PerformanceClientRecord) value;
        encoders.EncoderContext jSONEncoderContext = (encoders.EncoderContext) encoderContext;
        throw null;
    }
}

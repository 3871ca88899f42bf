/*
 * An ObjectEncoder for WritableRecord values that holds no state and is reached through INSTANCE.
 * The class initializer nests protobuf tags 1 to 3 over the ProtobufAnnotation class and passes
 * the outermost result to d_2.s. encode receives its value and its context as Object and casts
 * both, value first.
 */
package proto.encoding;

/**
 * Has no state; INSTANCE is the one shared object. Values passed in must be WritableRecord.
 */
public final class WritableRecordEncoder implements encoders.ObjectEncoder {
    public static final WritableRecordEncoder INSTANCE = new WritableRecordEncoder();

    static {
        Class<ProtobufAnnotation> type;
        IntEncoding defaultEncoding;
        type = ProtobufAnnotation.class;

        // One shared encoding serves all three tags. Java builds ProtobufTag 1 before either
        // withTag call, because the arguments are evaluated from the innermost outward.
        defaultEncoding = IntEncoding.DEFAULT;

        // Tags 1 to 3, all with IntEncoding.DEFAULT and nested with tag 1 innermost. Runs once at
        // class load, after INSTANCE exists; the result is not kept.
        androidx.activity.result.d_2.s(androidx.activity.e_2.j(type,
                    descriptors.FieldDescriptors.withTag(androidx.activity.e_2.j(type,
                                    descriptors.FieldDescriptors.withTag(androidx.activity.e_2.j(type,
                                                    new ProtobufTag(1, defaultEncoding)),
                                            2, defaultEncoding)),
                            3, defaultEncoding)));
    }

    @Override
    public final void encode(Object value, Object encoderContext) {
        // Passing anything other than a WritableRecord throws ClassCastException here.
        WritableRecord jSONWritable = (WritableRecord) value;
        encoders.EncoderContext jSONEncoderContext = (encoders.EncoderContext) encoderContext;
        throw null;
    }
}

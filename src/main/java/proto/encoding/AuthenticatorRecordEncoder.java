/*
 * Implements encoders.ObjectEncoder for AuthenticatorRecord values. At class load the static block
 * wraps a ProtobufTag for tag 1 in one FieldDescriptors.withTag call for tag 2, both over
 * ProtobufAnnotation.class. encode casts its arguments to AuthenticatorRecord and
 * encoders.EncoderContext.
 */
package proto.encoding;

/**
 * Has no state; INSTANCE is the shared object. Values passed in must be AuthenticatorRecord.
 */
public final class AuthenticatorRecordEncoder implements encoders.ObjectEncoder {
    /**
     * Declared before the static block, so INSTANCE exists by the time that block runs.
     */
    public static final AuthenticatorRecordEncoder INSTANCE = new AuthenticatorRecordEncoder();

    static {
        Class<ProtobufAnnotation> type;
        IntEncoding defaultEncoding;

        type = ProtobufAnnotation.class;

        defaultEncoding = IntEncoding.DEFAULT;

        // Tags 1 and 2, both with IntEncoding.DEFAULT, with tag 1 innermost. Runs once at class
        // load.
        androidx.activity.result.d_2.s(androidx.activity.e_2.j(type,
                        descriptors.FieldDescriptors.withTag(androidx.activity.e_2.j(type,
                                        new ProtobufTag(1, defaultEncoding)),
                                2, defaultEncoding)));
    }

    @Override
    public final void encode(Object value, Object encoderContext) {
        // Any other value type makes this cast throw ClassCastException; so does a context that is
        // not an EncoderContext.
        AuthenticatorRecord authenticator = (AuthenticatorRecord) value;
        encoders.EncoderContext jSONEncoderContext = (encoders.EncoderContext) encoderContext;
        throw null;
    }
}

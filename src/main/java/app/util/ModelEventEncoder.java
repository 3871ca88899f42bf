package app.util;

import app.encoding.ObjectEncoder;
import app.encoding.ObjectEncoderContext;

/**
 * Builds a descriptor for field 1 only, and is used through INSTANCE.
 */
public final class ModelEventEncoder implements ObjectEncoder {
    public static final ModelEventEncoder INSTANCE = new ModelEventEncoder();

    static {
        // Builds the field descriptor; the result is not kept.
        Class<ProtoField> fieldType = ProtoField.class;
        IntEncoding encoding = IntEncoding.DEFAULT;
        androidx.activity.result.d_2.s(androidx.activity.result.d_2.p(fieldType, new ProtoFieldImpl(1, encoding)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // A value of the wrong type fails this cast first.
        ModelEvent event = (ModelEvent) value;
        ObjectEncoderContext encoderContext = (ObjectEncoderContext) context;
        // No field is written; always throws NullPointerException.
        throw null;
    }
}

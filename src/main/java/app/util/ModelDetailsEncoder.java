/*
 * Single shared encoder for ModelDetails values. Its static block builds descriptors for field
 * tags 1, 2 and 3, all with the default int encoding.
 */
package app.util;

import app.encoding.ObjectEncoder;
import app.encoding.ObjectEncoderContext;

public final class ModelDetailsEncoder implements ObjectEncoder {
    public static final ModelDetailsEncoder INSTANCE = new ModelDetailsEncoder();

    static {
        // Builds the field descriptors; the results are not kept.
        Class<ProtoField> firstField = ProtoField.class;
        Class<ProtoField> secondField = ProtoField.class;
        Class<ProtoField> thirdField = ProtoField.class;
        IntEncoding encoding = IntEncoding.DEFAULT;
        // Tags are supplied innermost first, so tag 1 is attached before 2, and 2 before 3.
        androidx.activity.result.d_2.s(androidx.activity.result.d_2.p(thirdField,
                androidx.activity.e_2.f(androidx.activity.result.d_2.p(secondField,
                androidx.activity.e_2.f(androidx.activity.result.d_2.p(firstField, new ProtoFieldImpl(1, encoding)), 2, encoding)), 3, encoding)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // Arguments of the wrong type fail here with ClassCastException before the throw below is
        // reached.
        ModelDetails details = (ModelDetails) value;
        ObjectEncoderContext encoderContext = (ObjectEncoderContext) context;
        // No field is written; always throws NullPointerException.
        throw null;
    }
}

/*
 * Single shared encoder for ModelInfo values. Its static block builds descriptors for field tags 1
 * and 2 with the default int encoding.
 */
package app.util;

import app.encoding.ObjectEncoder;
import app.encoding.ObjectEncoderContext;

public final class ModelInfoEncoder implements ObjectEncoder {
    public static final ModelInfoEncoder INSTANCE = new ModelInfoEncoder();

    static {
        // Builds the field descriptors; the results are not kept.
        Class<ProtoField> firstField = ProtoField.class;
        Class<ProtoField> secondField = ProtoField.class;
        IntEncoding encoding = IntEncoding.DEFAULT;
        androidx.activity.result.d_2.s(androidx.activity.result.d_2.p(secondField,
                androidx.activity.e_2.f(androidx.activity.result.d_2.p(firstField, new ProtoFieldImpl(1, encoding)), 2, encoding)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // A non-ModelInfo value or a context of the wrong type fails here with ClassCastException.
        ModelInfo modelFeatureInfo = (ModelInfo) value;
        ObjectEncoderContext encoderContext = (ObjectEncoderContext) context;
        // No field is written; always throws NullPointerException.
        throw null;
    }
}

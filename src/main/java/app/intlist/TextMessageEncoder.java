/*
 * A MessageEncoder for TextMessage, used through INSTANCE, which exists before the static block
 * because static initializers run in textual order. The block runs once, on first use of the
 * class, and passes its three-level Record binding to ResultSink.accept. encode casts its
 * arguments to TextMessage and EncoderContext, so other types fail with ClassCastException.
 */
package app.intlist;

import androidx.activity.SchemaBinding;
import androidx.activity.result.ResultSink;
import encoding.EncoderContext;
import encoding.MessageEncoder;
import schema.SchemaChain;

/**
 * Stateless encoder shared through INSTANCE.
 */
public final class TextMessageEncoder implements MessageEncoder {
    public static final TextMessageEncoder INSTANCE = new TextMessageEncoder();

    static {
        Class<Record> cls = Record.class;
        // Same nesting as WireMessageEncoder, stopping at step 3: version 1, then steps 2 and 3
        // wrapping it.
        ResultSink.accept(SchemaBinding.bind(cls, SchemaChain.then(SchemaBinding.bind(cls, SchemaChain.then(SchemaBinding.bind(cls, new VersionedSchema(1, ConfigOptions.DEFAULT)), 2, ConfigOptions.DEFAULT)), 3, ConfigOptions.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        TextMessage textMessage = (TextMessage) value;
        EncoderContext encoderContext = (EncoderContext) context;
        throw null;
    }
}

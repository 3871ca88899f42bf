/*
 * A MessageEncoder for WireMessage, used through INSTANCE, which exists before the static block
 * because static initializers run in textual order. The block runs once, on first use of the
 * class, and passes its four-level Record binding, one level deeper than TextMessageEncoder's, to
 * ResultSink.accept. encode casts its arguments to WireMessage and EncoderContext, so other types
 * fail with ClassCastException.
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
public final class WireMessageEncoder implements MessageEncoder {
    public static final WireMessageEncoder INSTANCE = new WireMessageEncoder();

    static {
        Class<Record> cls = Record.class;
        // Builds the schema chain from the inside out: version 1 first, then steps 2, 3 and 4,
        // each wrapping the previous binding of Record.
        ResultSink.accept(SchemaBinding.bind(cls, SchemaChain.then(SchemaBinding.bind(cls, SchemaChain.then(SchemaBinding.bind(cls, SchemaChain.then(SchemaBinding.bind(cls, new VersionedSchema(1, ConfigOptions.DEFAULT)), 2, ConfigOptions.DEFAULT)), 3, ConfigOptions.DEFAULT)), 4, ConfigOptions.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        WireMessage wireMessage = (WireMessage) value;
        EncoderContext encoderContext = (EncoderContext) context;
        throw null;
    }
}

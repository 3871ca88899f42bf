/*
 * Supplies a transport for the "FIREBASE_ML_SDK" log source, where variant selects both the
 * encoding and the transformer handed to the TransportSource.
 */
package mlkit.benchmark;

import app.util.JsonEventTransformer;

import app.intlist.ByteArrayCodec;

import mlkit.inject.ValueProvider;
import mlkit.telemetry.TransportSource;
import mlkit.transport.EncodingFormat;

public final class TransportProvider implements ValueProvider {
    public final TransportSource transportFactory;

    public final int variant;

    public TransportProvider(TransportSource transportFactory, int variant) {
        this.variant = variant;
        this.transportFactory = transportFactory;
    }

    @Override
    public final Object get() {
        // Variants 1 and 2 both use JSON but with different transformers; any other value uses
        // proto with the byte array codec.
        switch (variant) {
            case 1: {
                TransportSource transportInternal = transportFactory;
                return transportInternal.getTransport("FIREBASE_ML_SDK", new EncodingFormat("json"), JsonLogTransformer.INSTANCE);
            }
            case 2: {
                TransportSource transportInternal = transportFactory;
                return transportInternal.getTransport("FIREBASE_ML_SDK", new EncodingFormat("json"), JsonEventTransformer.INSTANCE);
            }
            default: {
                TransportSource transportInternal = transportFactory;
                return transportInternal.getTransport("FIREBASE_ML_SDK", new EncodingFormat("proto"), ByteArrayCodec.BYTE_ARRAY_INSTANCE);
            }
        }
    }
}

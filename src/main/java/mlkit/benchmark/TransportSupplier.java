/*
 * Supplies a JSON-encoded transport for the "FIREBASE_ML_SDK" log source, using the JSON_EVENT
 * transformer, on each get call.
 */
package mlkit.benchmark;

import mlkit.inject.ValueProvider;
import mlkit.telemetry.TransportSource;
import mlkit.transform.EventTransformer;
import mlkit.transport.EncodingFormat;

public final class TransportSupplier implements ValueProvider {
    public final TransportSource transportFactory;

    public TransportSupplier(TransportSource transportFactory) {
        this.transportFactory = transportFactory;
    }

    @Override
    public final Object get() {
        TransportSource transportInternal = this.transportFactory;
        return transportInternal.getTransport("FIREBASE_ML_SDK", new EncodingFormat("json"), EventTransformer.JSON_EVENT);
    }
}

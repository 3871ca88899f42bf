/*
 * A transformer that casts its input to byte[], so other non-null types throw ClassCastException.
 * It is also a component factory that wraps the container's RegisteredType provider in a
 * ProviderWrapper. It exposes two separate shared instances.
 */
package app.intlist;

import components.ComponentContainer;
import components.ComponentFactory;
import registry.ProviderWrapper;
import registry.RegisteredType;
import transform.Transformer;

public final class ByteArrayCodec implements Transformer, ComponentFactory {
    public static final ByteArrayCodec BYTE_ARRAY_INSTANCE = new ByteArrayCodec();
    public static final ByteArrayCodec COMPONENT_FACTORY = new ByteArrayCodec();

    @Override
    public Object apply(Object obj) {
        return (byte[]) obj;
    }

    @Override
    public Object create(ComponentContainer container) {
        return new ProviderWrapper(container.getProvider(RegisteredType.class));
    }
}

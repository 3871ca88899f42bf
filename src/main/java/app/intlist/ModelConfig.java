/*
 * Holds the builder's options, cast to ArrayMapBase when constructed.
 */
package app.intlist;

public final class ModelConfig {
    public final ArrayMapBase options;

    public ModelConfig(com.google.android.gms.internal.mlkit_acceleration.b_2 builder) {
        this.options = (ArrayMapBase) builder.a_4;
    }
}

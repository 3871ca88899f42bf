/*
 * Builder for ModelOptions; both constructors pass the shared default instance to w1_2 and ignore
 * the int.
 */
package app.acceleration;

import com.google.android.gms.internal.mlkit_acceleration.w1_2;

public final class ModelOptionsBuilder extends w1_2 {
    public ModelOptionsBuilder() {
        super(ModelOptions.getDefaultInstance());
    }

    public ModelOptionsBuilder(int unused) {
        super(ModelOptions.getDefaultInstance());
    }
}

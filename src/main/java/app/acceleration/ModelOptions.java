/*
 * Holds one set of model settings, each field paired with a presence bit that its static setter
 * turns on. The static setters take the target instance as an argument, and the getters return the
 * stored field whether or not its bit is set. DEFAULT_INSTANCE backs getDefaultInstance and the n
 * dispatch, which also creates the ModelOptionsBuilder returned by newBuilder.
 */
package app.acceleration;

import com.google.android.gms.internal.mlkit_acceleration.i3_2;
import com.google.android.gms.internal.mlkit_acceleration.z1_2;
import com.google.android.gms.internal.mlkit_acceleration.z2_2;

public final class ModelOptions extends z1_2 implements z2_2 {
    /**
     * Static initialisers run in textual order, so this is built before the static block below and
     * z1_2.l gets a non-null instance.
     */
    private static final ModelOptions DEFAULT_INSTANCE = new ModelOptions();
    private boolean enabled_;
    private int maxSize_;
    private String modelName_ = "";
    private String modelPath_ = "";
    /**
     * Bits are 1 enabled, 2 name, 4 path, 8 priority, 16 threshold and 32 max size; the setters
     * only OR them in, so setEnabled then setMaxSize leaves 33.
     */
    private int presenceBits;
    private int priority_;
    private float threshold_;

    static {
        z1_2.l(ModelOptions.class, DEFAULT_INSTANCE);
    }

    public static ModelOptionsBuilder newBuilder() {
        // Code 5 becomes index 4 in n, the branch that constructs a builder.
        return (ModelOptionsBuilder) DEFAULT_INSTANCE.n(5);
    }

    @Override // com.google.android.gms.internal.mlkit_acceleration.z1_2
    public final Object n(int i) {
        // Shifts the code down by one: 1 gives the byte 1, 3 an i3_2 over the default instance, 4
        // a new ModelOptions, 5 a builder and 6 the default instance; 2 and any other code give
        // null.
        int index = i - 1;
        if (index == 0) {
            return (byte) 1;
        }
        if (index == 2) {
            Object[] objects = {"", "", "", "", "", "", ""};
            ModelOptions modelOptions = DEFAULT_INSTANCE;
            return new i3_2(modelOptions, "", objects);
        } else if (index == 3) {
            return new ModelOptions();
        } else {
            if (index == 4) {
                return new ModelOptionsBuilder(0);
            }
            if (index != 5) {
                return null;
            }
            return DEFAULT_INSTANCE;
        }
    }

    public static void setPriority(ModelOptions modelOptions, int value) {
        modelOptions.presenceBits |= 8;
        modelOptions.priority_ = value;
    }

    public static ModelOptions getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setEnabled(ModelOptions modelOptions, boolean value) {
        modelOptions.presenceBits |= 1;
        modelOptions.enabled_ = value;
    }

    public static void setThreshold(ModelOptions modelOptions, float value) {
        modelOptions.presenceBits |= 16;
        modelOptions.threshold_ = value;
    }

    public static void setMaxSize(ModelOptions modelOptions, int value) {
        modelOptions.presenceBits |= 32;
        modelOptions.maxSize_ = value;
    }

    public static void setModelName(ModelOptions modelOptions, String value) {
        modelOptions.presenceBits |= 2;
        modelOptions.modelName_ = value;
    }

    public static void setModelPath(ModelOptions modelOptions, String value) {
        // A null value throws NullPointerException here, before the bit or the field changes.
        value.getClass();
        modelOptions.presenceBits |= 4;
        modelOptions.modelPath_ = value;
    }

    public final boolean getEnabled() {
        return enabled_;
    }

    public final float getThreshold() {
        return threshold_;
    }

    public final int getMaxSize() {
        return maxSize_;
    }

    public final int getPriority() {
        return priority_;
    }

    public final String getModelPath() {
        return modelPath_;
    }

    public final String getModelName() {
        return modelName_;
    }
}

/*
 * Holds a model's descriptive record (label, path, version, author, description, license) plus a
 * list of ModelOptions entries. Each scalar static setter sets one presence bit and stores its
 * value. addSettings appends to the list, first replacing it when settings.c() is false. Instances
 * come from the shared DEFAULT_INSTANCE through n and newBuilder, and parseFrom passes a byte
 * array and registry to z1_2.j along with that default.
 */
package app.acceleration;

import com.google.android.gms.internal.mlkit_acceleration.d2_2;
import com.google.android.gms.internal.mlkit_acceleration.h3_2;
import com.google.android.gms.internal.mlkit_acceleration.i3_2;
import com.google.android.gms.internal.mlkit_acceleration.n1_2;
import com.google.android.gms.internal.mlkit_acceleration.z1_2;
import com.google.android.gms.internal.mlkit_acceleration.z2_2;

public final class ModelRecord extends z1_2 implements z2_2 {
    private static final ModelRecord DEFAULT_INSTANCE = new ModelRecord();
    private String author_ = "";
    private String description_ = "";
    private String label_ = "";
    private String license_ = "";
    private String modelPath_ = "";
    /**
     * Bits are 1 label, 2 model path, 4 version, 8 author, 16 description and 32 license;
     * setVersion then setLabel leaves 5.
     */
    private int presenceBits;
    private d2_2 settings_ = h3_2.f;
    private int version_;

    static {
        z1_2.l(ModelRecord.class, DEFAULT_INSTANCE);
    }

    public static ModelRecordBuilder newBuilder() {
        // Code 5 becomes index 4 in n, which constructs a ModelRecordBuilder.
        return (ModelRecordBuilder) DEFAULT_INSTANCE.n(5);
    }

    @Override // com.google.android.gms.internal.mlkit_acceleration.z1_2
    public final Object n(int i) {
        // Same mapping as in ModelOptions: 1 gives the byte 1, 3 an i3_2, 4 a new ModelRecord, 5 a
        // builder and 6 the default instance; any other code gives null.
        int index = i - 1;
        if (index == 0) {
            return (byte) 1;
        }
        if (index == 2) {
            // ModelOptions.class is the only class among these entries, and it is the element type
            // that addSettings stores in settings_.
            Object[] objects = {"", "", ModelOptions.class, "", "", "", "", "", ""};
            ModelRecord modelRecord = DEFAULT_INSTANCE;
            return new i3_2(modelRecord, "", objects);
        } else if (index == 3) {
            return new ModelRecord();
        } else {
            if (index == 4) {
                return new ModelRecordBuilder(0);
            }
            if (index != 5) {
                return null;
            }
            return DEFAULT_INSTANCE;
        }
    }

    public static void setVersion(ModelRecord modelRecord, int value) {
        modelRecord.presenceBits |= 4;
        modelRecord.version_ = value;
    }

    public static void setAuthor(ModelRecord modelRecord, String value) {
        // A null value throws here, before the bit is set; setVersion has no such step because an
        // int cannot be null.
        value.getClass();
        modelRecord.presenceBits |= 8;
        modelRecord.author_ = value;
    }

    public static void setDescription(ModelRecord modelRecord, String value) {
        value.getClass();
        modelRecord.presenceBits |= 16;
        modelRecord.description_ = value;
    }

    public static void addSettings(ModelRecord modelRecord, ModelOptions modelOptions) {
        d2_2 settings = modelRecord.settings_;
        // Swap in a copy with room to grow (10 when empty, else double) when needed.
        if (!settings.c()) {
            int size = settings.size();
            modelRecord.settings_ = settings.e(size == 0 ? 10 : size + size);
        }
        // Reads the field again instead of the local settings, which still refers to the replaced
        // list after a swap.
        modelRecord.settings_.add(modelOptions);
    }

    public static void setLicense(ModelRecord modelRecord, String value) {
        value.getClass();
        modelRecord.presenceBits |= 32;
        modelRecord.license_ = value;
    }

    public static void setLabel(ModelRecord modelRecord, String value) {
        value.getClass();
        modelRecord.presenceBits |= 1;
        modelRecord.label_ = value;
    }

    public static ModelRecord getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Returns the same object as getDefaultInstance.
     */
    public static ModelRecord getDefault() {
        return DEFAULT_INSTANCE;
    }

    public static ModelRecord parseFrom(byte[] bytes, n1_2 registry) {
        return (ModelRecord) z1_2.j(DEFAULT_INSTANCE, bytes, registry);
    }

    public static void setModelPath(ModelRecord modelRecord, String value) {
        value.getClass();
        modelRecord.presenceBits |= 2;
        modelRecord.modelPath_ = value;
    }

    public final int getVersion() {
        return version_;
    }

    public final String getLabel() {
        return label_;
    }

    public final String getModelPath() {
        return modelPath_;
    }

    public final String getAuthor() {
        return author_;
    }

    public final String getLicense() {
        return license_;
    }

    public final String getDescription() {
        return description_;
    }

    public final d2_2 getSettingsList() {
        // Returns the field itself, so a reference taken before addSettings swaps the list is not
        // the list that later entries go into.
        return settings_;
    }
}

/*
 * Builder for ModelRecord that forwards addSettings to ModelRecord.addSettings on this.d.
 */
package app.acceleration;

import com.google.android.gms.internal.mlkit_acceleration.w1_2;

public final class ModelRecordBuilder extends w1_2 {
    public ModelRecordBuilder() {
        super(ModelRecord.getDefaultInstance());
    }

    public ModelRecordBuilder(int unused) {
        super(ModelRecord.getDefaultInstance());
    }

    public final void addSettings(ModelOptions modelOptions) {
        // While e is set, k runs and e is cleared before the append, so k runs once until e is set
        // again.
        if (this.e) {
            k();
            this.e = false;
        }
        ModelRecord.addSettings((ModelRecord) this.d, modelOptions);
    }
}

/*
 * Wraps a TaskSupplier as a Callable so it can run on an executor; both branches return
 * source.get(), so kind does not change the result.
 */
package mlkit.benchmark;

import java.util.concurrent.Callable;

import mlkit.common.TaskSupplier;

public final class ResultTask implements Callable {
    public final int kind;

    public final TaskSupplier source;

    public ResultTask(TaskSupplier source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0: {
                TaskSupplier optionalModuleInitResponse = this.source;

                return optionalModuleInitResponse.get();
            }
            default: {
                TaskSupplier localFaceDetectionModelFilesResponse = this.source;

                return localFaceDetectionModelFilesResponse.get();
            }
        }
    }
}

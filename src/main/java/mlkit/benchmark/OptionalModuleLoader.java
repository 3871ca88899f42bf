/*
 * Prepares shared state for an optional module and starts its loading work: it registers the
 * context, creates the SdkSingleton once, then submits a module-load task and the caller's
 * supplier task to TaskExecutor.
 */
package mlkit.benchmark;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

import java.util.HashMap;

import mlkit.common.ContextRegistry;
import mlkit.common.TaskExecutor;
import mlkit.common.TaskSupplier;

public final class OptionalModuleLoader {
    /**
     * Maps a single module name to a second string that is passed to DynamiteModule.d when
     * moduleName matches.
     */
    public static final CompactMap MODULES = CompactMap.create(1, new Object[]{"optional-module-barcode", "com.google.android.gms.vision.barcode"}, null);

    public final String moduleName;

    public OptionalModuleLoader(Context context, TaskSupplier task, String moduleName) {
        new HashMap<>();
        new HashMap<>();
        context.getPackageName();
        ContextRegistry.initialize(context);
        // The class lock ensures only one SdkSingleton is created even with concurrent
        // constructors.
        synchronized (SdkSingleton.class) {
            if (SdkSingleton.instance == null) {
                SdkSingleton.instance = new SdkSingleton();
            }
        }
        this.moduleName = moduleName;
        // moduleName is assigned before this submission because BenchmarkTask case 0 reads it from
        // this object.
        TaskExecutor.getInstance().execute(new BenchmarkTask(0, this));
        TaskExecutor.getInstance().execute(new ResultTask(task, 0));
        if (MODULES.containsKey(moduleName)) DynamiteModule.d(context, (String) MODULES.get(moduleName), false);
    }
}

/*
 * Logging helper for one module that stamps events with app and module identity and throttles them
 * per event type. The constructor schedules two tasks, one for a version string and one for module
 * info. It also asks DynamiteModule for a version when the module name is in the fixed
 * name-to-package map. logThrottled lets each event type through at most once per 30 seconds. It
 * passes the built record, with the current version, to a worker executor.
 */
package app.util;

import android.content.Context;
import android.os.SystemClock;

import app.common.AppInfo;
import app.common.Settings;
import app.common.TaskExecutor;
import app.common.WorkerExecutor;
import app.tasks.Task;
import com.google.android.gms.dynamite.DynamiteModule;
import mlkit.benchmark.VersionCallable;
import v4.LibraryVersion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public final class OptionalModuleManager {
  /**
   * Only "optional-module-barcode" has a package here; any other module name leaves
   * dynamiteVersion at -1.
   */
  public static final ModuleNameMap MODULE_NAME_TO_PACKAGE_NAME =
      new ModuleNameMap(new Object[] {"optional-module-barcode", "com.google.android.gms.vision.barcode"});
  public static InstanceHolder sharedInstance;
  public final String appId;
  public final Settings config;
  public final LogSink logger;
  public final String moduleName;
  public final String packageName;
  public final Task moduleTask;
  public final Task versionTask;
  /**
   * Elapsed-realtime milliseconds of the last logged event of each type; a missing entry means
   * that type has never been logged.
   */
  public final HashMap lastLogTimes = new HashMap();
  public final HashMap pendingEvents = new HashMap();
  public final int dynamiteVersion;

  public OptionalModuleManager(
       Context context, final Settings config, DefaultLogSink logger, String moduleName) {
    this.packageName = context.getPackageName();
    this.appId = AppInfo.getAppId(context);
    this.config = config;
    this.logger = logger;
    LoggingSetup.ensure();
    this.moduleName = moduleName;
    final TaskExecutor tasks = TaskExecutor.getInstance();
    VersionCallable callable = new VersionCallable(2, this);
    tasks.getClass();
    // Scheduled at construction; getCurrentVersion checks whether this task has succeeded before
    // using its result.
    this.versionTask = TaskExecutor.schedule(callable);
    TaskExecutor tasks2 = TaskExecutor.getInstance();
    final ModuleInfoCallable moduleVersionCallable = new ModuleInfoCallable(0, config);
    tasks2.getClass();
    this.moduleTask = TaskExecutor.schedule(moduleVersionCallable);
    int dynVersion = -1;
    if (MODULE_NAME_TO_PACKAGE_NAME.containsKey(moduleName)) {
      dynVersion = DynamiteModule.d(context,
              (String) MODULE_NAME_TO_PACKAGE_NAME.get(moduleName), false);
    }
    this.dynamiteVersion = dynVersion;
  }

  /**
   * Until the version task succeeds, including when it failed, the version comes from
   * LibraryVersion for the module name.
   */
  public final String getCurrentVersion() {
    if (versionTask.isSuccessful()) {
      return (String) versionTask.getResult();
    }
    return LibraryVersion.INSTANCE.getVersion(this.moduleName);
  }


  /**
   * Nearest-rank pick over the list in its given order, so the result is a percentile only if the
   * list is sorted ascending. The rank is ceil(p/100 × n), minus one for zero-based indexing, and
   * a rank of 0 stays 0. For 5 samples and p = 50, ceil(2.5) = 3 gives index 2. An empty list
   * throws IndexOutOfBoundsException.
   */
  public static long percentile(ArrayList samples, double percentile) {
    int rank = (int) Math.ceil((percentile / 100.0d) * samples.size());
    if (rank < 1) {
      rank = 0;
    } else {
      rank--;
    }
    return ((Long) samples.get(rank)).longValue();
  }

  /**
   * The timestamp is stored before dispatch, so a second event of the same type inside the window
   * is dropped even if the first is still queued.
   */
  public final void logThrottled(LogEventSource event, LoggingEventType loggerEvent) {
    long elapsedRealtime = SystemClock.elapsedRealtime();
    if (shouldLog(loggerEvent, elapsedRealtime)) {
      lastLogTimes.put(loggerEvent, Long.valueOf(elapsedRealtime));
      dispatch(event.build(), loggerEvent, getCurrentVersion());
    }
  }

  /**
   * More than 30000 ms must pass, so a call exactly 30 s after the last one is still suppressed.
   * Elapsed realtime is monotonic, so wall-clock changes do not affect the window.
   */
  public final boolean shouldLog(LoggingEventType loggerEvent, long elapsedRealtime) {
    return this.lastLogTimes.get(loggerEvent) == null
        || elapsedRealtime - ((Long) this.lastLogTimes.get(loggerEvent)).longValue()
            > TimeUnit.SECONDS.toMillis(30L);
  }


  public final void dispatch(LogRecord log, LoggingEventType loggerEvent, String currentVersion) {
    // Reads the executor's shared lock field before queuing the log task.
    Object lock = TaskExecutor.LOCK;
    // Wraps this manager, the record, the event type and the version in a LogTask for the shared
    // worker executor.
    WorkerExecutor.INSTANCE.execute(new LogTask(this, log, loggerEvent, currentVersion));
  }
}

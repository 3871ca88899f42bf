/*
 * Two shared executors, one for the main thread and one for background work, created once when the
 * class loads.
 */
package app.tasks;

public final class TaskExecutors {
    public static final MainThreadExecutor mainThreadExecutor = new MainThreadExecutor();
    public static final BackgroundExecutor backgroundExecutor = new BackgroundExecutor();
}

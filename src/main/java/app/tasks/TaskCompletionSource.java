/*
 * Owns one Task and completes it from outside: setResult and setException delegate to it, and
 * trySetException completes it at most once. The second constructor links a cancellation token: a
 * ResultCompleteListener wrapping a b_2 of this source goes to the token task's d() together with
 * the main-thread executor.
 */
package app.tasks;

import com.google.android.gms.internal.mlkit_acceleration.b_2;

public final class TaskCompletionSource<TResult> {
    public final Task task = new Task<>();

    public TaskCompletionSource() {
    }

    public final void setException(Exception exception) {
        this.task.setException(exception);
    }

    public final void setResult(TResult tResult) {
        this.task.setResult(tResult);
    }

    public TaskCompletionSource(ResultCompleteListener cancellationListener) {
        b_2 callback = new b_2(this);
        Task tokenTask = (Task) cancellationListener.target;
        ResultCompleteListener dispatcher = new ResultCompleteListener(callback);
        tokenTask.d(TaskExecutors.mainThreadExecutor, dispatcher);
    }

    public final boolean trySetException(Exception exc) {
        Task task = this.task;
        if (exc == null) {
            throw new NullPointerException("Exception must not be null");
        } else {
            synchronized (task.lock) {
                // Only the first completion counts: a second trySetException returns false and
                // keeps the first exception.
                if (task.complete) {
                    return false;
                } else {
                    task.complete = true;
                    task.exception = exc;
                }
            }
            // Listeners are drained after the lock is released, so they can read the task without
            // waiting on it.
            task.listenerQueue.drain(task);
            return true;
        }
    }
}

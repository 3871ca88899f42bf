/*
 * Passes a finished task on to an OnCanceledListener, but only when the task's l() returns true
 * and a listener is set. The check runs on the completing thread; the listener call is posted to
 * the executor as a DispatchRunnable of kind 0, which reads the listener again under the same
 * lock.
 */
package app.tasks;

import com.google.android.gms.internal.mlkit_acceleration.j0_2;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

public final class CancelListenerDispatcher implements CompletionListener {
    public final Executor executor;
    @Nullable
    @GuardedBy("mLock")
    public final OnCanceledListener listener;
    public final Object lock = new Object();

    public CancelListenerDispatcher(BackgroundExecutor executor, OnCanceledListener onCanceledListener) {
        this.executor = executor;
        this.listener = onCanceledListener;
    }

    @Override
    public final void onComplete(j0_2 task) {
        if (task.l()) {
            synchronized (this.lock) {
                if (this.listener == null) {
                    return;
                }
            }
            this.executor.execute(new DispatchRunnable(0, this));
        }
    }
}

/*
 * Passes a finished task on to an OnFailureListener when both n() and l() return false, which are
 * exactly the tasks CompleteListenerDispatcher and CancelListenerDispatcher pass over. With a
 * listener set it posts a NotifyFailureRunnable built from this dispatcher, the task and kind 2,
 * rather than calling the listener itself.
 */
package app.tasks;

import com.google.android.gms.internal.mlkit_acceleration.j0_2;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

import app.common.NotifyFailureRunnable;

public final class FailureListenerDispatcher implements CompletionListener {
    public final Executor executor;
    @Nullable
    @GuardedBy("mLock")
    public final OnFailureListener listener;
    public final Object lock = new Object();

    public FailureListenerDispatcher(Executor executor, OnFailureListener onFailureListener) {
        this.executor = executor;
        this.listener = onFailureListener;
    }

    @Override
    public final void onComplete(j0_2 task) {
        if (!task.n() && !task.l()) {
            synchronized (this.lock) {
                if (this.listener == null) {
                    return;
                }
            }
            this.executor.execute(new NotifyFailureRunnable(this, task, 2));
        }
    }
}

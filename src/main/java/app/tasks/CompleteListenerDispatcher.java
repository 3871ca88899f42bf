/*
 * Passes a finished task on to an OnCompleteListener when the task's n() returns true, and does
 * nothing otherwise or when no listener is set. The listener is not called here: a
 * NotifyCompleteRunnable built from this dispatcher, the task and kind 2 is posted to the
 * executor.
 */
package app.tasks;

import com.google.android.gms.internal.mlkit_acceleration.j0_2;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

import app.common.NotifyCompleteRunnable;

public final class CompleteListenerDispatcher implements CompletionListener {
    public final Executor executor;
    @Nullable
    @GuardedBy("mLock")
    public final OnCompleteListener listener;
    public final Object lock = new Object();

    public CompleteListenerDispatcher(Executor executor, OnCompleteListener onCompleteListener) {
        this.executor = executor;
        this.listener = onCompleteListener;
    }

    @Override
    public final void onComplete(j0_2 task) {
        if (task.n()) {
            synchronized (this.lock) {
                if (this.listener == null) {
                    return;
                }
            }
            this.executor.execute(new NotifyCompleteRunnable(this, task, 2));
        }
    }
}

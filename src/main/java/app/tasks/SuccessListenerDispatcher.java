package app.tasks;

import com.google.android.gms.internal.mlkit_acceleration.j0_2;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

public final class SuccessListenerDispatcher implements CompletionListener {
    public final Executor executor;
    @Nullable
    @GuardedBy("mLock")
    public final OnSuccessListener listener;
    public final Object lock = new Object();

    public SuccessListenerDispatcher(Executor executor, OnSuccessListener onSuccessListener) {
        this.executor = executor;
        this.listener = onSuccessListener;
    }

    @Override
    public final void onComplete(j0_2 task) {
        // Forwards only a task that succeeded (n(), as FailureListenerDispatcher reads it); the
        // listener runs on the executor, not the completing thread.
        if (!task.n()) {
            return;
        }
        synchronized (this.lock) {
            if (this.listener == null) {
                return;
            }
        }
        this.executor.execute(new TaskRunnable(this, task, 0));
    }
}

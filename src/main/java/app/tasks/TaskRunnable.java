/*
 * Runnable that picks its job by kind, using two Object slots cast differently per kind. Kind 0
 * calls a SuccessListenerDispatcher's listener under its lock; kind 1 sends a task's thrown
 * outcome to a TaskContinuation; kind 2 hands a List to BatchHandler.handle. Any other kind runs a
 * Runnable as the one active job of a SerialExecutor and then calls its runNext.
 */
package app.tasks;

import com.google.android.gms.internal.mlkit_acceleration.j0_2;

import java.util.List;
import java.util.concurrent.CancellationException;

import app.batch.BatchHandler;
import app.concurrent.SerialExecutor;
import app.util.Checks;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object task;
    public final Object target;

    /**
     * Argument order here is (task, kind, target), unlike the other constructor's (target, task,
     * kind).
     */
    public TaskRunnable(Object obj, int type, Object obj2) {
        this.kind = type;
        this.task = obj;
        this.target = obj2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SuccessListenerDispatcher successListenerDispatcher = (SuccessListenerDispatcher) this.target;
                synchronized (successListenerDispatcher.lock) {
                    if (successListenerDispatcher.listener != null) {
                        ((OnSuccessListener) successListenerDispatcher.listener).onSuccess((j0_2) this.task);
                    }
                }
                return;
            case 1:
                j0_2 sourceTask = (j0_2) this.task;
                // Exceptions are sorted by catch order: a CancellationException goes to onCanceled
                // because its catch comes before the general Exception one, which sends everything
                // else to onFailure.
                try {
                    sourceTask.k();
                    throw null;
                } catch (TaskResultException e) {
                    // A TaskResultException is unwrapped: its cause goes to onFailure when it is
                    // an Exception, otherwise the wrapper itself is passed, so a wrapped Error
                    // still reaches the listener as an Exception.
                    Throwable cause = e.getCause();
                    if (cause instanceof Exception) {
                        Exception exception = (Exception) cause;
                        ((OnFailureListener) ((TaskContinuation) this.target)).onFailure(exception);
                        return;
                    }
                    ((OnFailureListener) ((TaskContinuation) this.target)).onFailure(e);
                    return;
                } catch (CancellationException e2) {
                    ((OnCanceledListener) ((TaskContinuation) this.target)).onCanceled();
                    return;
                } catch (Exception e3) {
                    ((OnFailureListener) ((TaskContinuation) this.target)).onFailure(e3);
                    return;
                }
            // Kind 2: the task slot holds a BatchHandler and the target a List, and handle always
            // gets 3 as its first argument.
            case 2:
                ((BatchHandler) this.task).handle(3, (List) this.target);
                return;
            default:
                SerialExecutor executor = (SerialExecutor) this.task;
                Runnable runnable = (Runnable) this.target;
                // getAndSet claims the executor's active-thread slot; idle is true only when no
                // other job held it, and that result goes to Checks.checkState.
                boolean idle = executor.activeThread.getAndSet(Thread.currentThread()) == null;
                Checks.checkState(idle);
                try {
                    runnable.run();
                } catch (Throwable th) {
                    // When the job throws, the slot is still cleared and runNext still called
                    // before the throwable is rethrown.
                    try {
                        executor.activeThread.set(null);
                        executor.runNext();
                    } catch (Throwable th2) {
                        try {
                            // addSuppressed is looked up by reflection to attach the cleanup
                            // failure to the job's throwable; any error from that lookup is
                            // ignored, so the original is still rethrown.
                            Throwable.class.getDeclaredMethod("addSuppressed", new Class[]{Throwable.class}).invoke(th, new Object[]{th2});
                        } catch (Exception e4) {
                        }
                    }
                    throw th;
                }
                // Clearing the slot before runNext lets the next job's getAndSet find it empty.
                executor.activeThread.set(null);
                executor.runNext();
                return;
        }
    }

    /**
     * Dispatchers land here: new TaskRunnable(dispatcher, task, 0) puts the dispatcher in target,
     * as case 0 expects.
     */
    public TaskRunnable(CompletionListener listener, j0_2 sourceTask, int type) {
        this.kind = type;
        this.target = listener;
        this.task = sourceTask;
    }
}

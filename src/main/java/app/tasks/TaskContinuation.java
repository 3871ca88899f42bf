/*
 * Implements the completion, failure, cancel and task-completion callback interfaces in one class;
 * TaskRunnable kind 1 sends a source task's outcome to its onFailure or onCanceled.
 */
package app.tasks;

import com.google.android.gms.internal.mlkit_acceleration.j0_2;

public final class TaskContinuation<TResult, TContinuationResult> implements OnCompleteListener<TContinuationResult>, OnFailureListener, OnCanceledListener, CompletionListener {
    @Override
    public final void onCanceled() {
        throw null;
    }

    @Override
    public final void onFailure(Exception exc) {
        throw null;
    }

    @Override
    public final void onComplete(TContinuationResult result) {
        throw null;
    }

    @Override
    public final void onComplete(j0_2 task) {
        throw null;
    }
}

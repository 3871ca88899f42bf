/*
 * Runnable that picks its work by kind: kind 0 calls onCanceled of the payload
 * CancelListenerDispatcher under that dispatcher's lock, and any other kind runs the payload as a
 * plain Runnable after setting a fresh empty deque in ThreadQueues.pendingTasks.
 */
package app.tasks;

import java.util.ArrayDeque;

import app.concurrent.ThreadQueues;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object payload;

    @Override
    public final void run() {
        // The default label is written first but still catches only kinds other than 0.
        switch (this.kind) {
            default:
                Runnable runnable = (Runnable) this.payload;
                ThreadQueues.pendingTasks.set(new ArrayDeque<>());
                runnable.run();
                return;
            case 0:
                CancelListenerDispatcher cancelListenerDispatcher = (CancelListenerDispatcher) this.payload;
                synchronized (cancelListenerDispatcher.lock) {
                    // Checked again here on the executor thread, since this runs some time after
                    // the dispatcher's own check.
                    if (cancelListenerDispatcher.listener != null) {
                        cancelListenerDispatcher.listener.onCanceled();
                    }
                }
        }
    }

    public DispatchRunnable(int type, Object payload) {
        this.kind = type;
        this.payload = payload;
    }
}

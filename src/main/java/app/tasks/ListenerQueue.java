/*
 * Holds completion listeners waiting on a task and hands the task to each one once. enqueue
 * creates the deque on first use and adds under the lock; drain removes listeners one at a time
 * and calls them outside the lock, so a listener may enqueue more without blocking.
 */
package app.tasks;

import com.google.android.gms.internal.mlkit_acceleration.j0_2;

import java.util.ArrayDeque;

import javax.annotation.concurrent.GuardedBy;

public final class ListenerQueue {
    @GuardedBy("mLock")
    public ArrayDeque queue;
    @GuardedBy("mLock")
    public boolean running;
    public final Object lock = new Object();

    public final void enqueue(CompletionListener completionListener) {
        synchronized (this.lock) {
            if (this.queue == null) {
                this.queue = new ArrayDeque<>();
            }
            this.queue.add(completionListener);
        }
    }

    public final void drain(j0_2 task) {
        synchronized (this.lock) {
            // A null queue means nothing was ever enqueued; running means another drain owns the
            // loop and will also take anything added meanwhile.
            if (this.queue == null || this.running) {
                return;
            }
            this.running = true;
        }
        while (true) {
            CompletionListener completionListener;
            synchronized (this.lock) {
                completionListener = (CompletionListener) this.queue.poll();
                if (completionListener == null) {
                    this.running = false;
                    return;
                }
            }
            completionListener.onComplete(task);
        }
    }
}

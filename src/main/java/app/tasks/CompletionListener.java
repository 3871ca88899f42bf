/*
 * Callback handed a finished j0_2 task; ListenerQueue holds and drains instances of it.
 */
package app.tasks;

import com.google.android.gms.internal.mlkit_acceleration.j0_2;

public interface CompletionListener<TResult> {
    void onComplete(j0_2 task);
}

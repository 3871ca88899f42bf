/*
 * Callback handed the finished task; TaskRunnable kind 0 calls it while holding its dispatcher's
 * lock.
 */
package app.tasks;

import com.google.android.gms.internal.mlkit_acceleration.j0_2;

public interface OnSuccessListener<TResult> {
    void onSuccess(j0_2 task);
}

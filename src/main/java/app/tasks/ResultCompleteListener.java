/*
 * OnCompleteListener with two roles: built with no arguments it holds a new Task whose m()
 * isComplete returns; built with a b_2, its onComplete calls trySetCanceled on the task of the
 * TaskCompletionSource stored in that b_2's a_4.
 */
package app.tasks;

import com.google.android.gms.internal.mlkit_acceleration.b_2;

public final class ResultCompleteListener implements OnCompleteListener {
    public final Object target;

    public ResultCompleteListener() {
        this.target = new Task();
    }

    public ResultCompleteListener(b_2 callback) {
        this.target = callback;
    }

    public final boolean isComplete() {
        return ((Task) this.target).m();
    }

    @Override
    public final void onComplete(Object obj) {
        Void ignored = (Void) obj;
        ((TaskCompletionSource) ((b_2) this.target).a_4).task.trySetCanceled();
    }
}

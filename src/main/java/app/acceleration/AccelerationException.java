/*
 * Checked exception that wraps a failing cause and puts an integer error code into its message.
 */
package app.acceleration;

import com.google.android.gms.internal.mlkit_acceleration.b2;

public final class AccelerationException extends Exception {
    public final int errorCode;
    public final int nativeErrorCode;

    public AccelerationException(int errorCode, Exception cause) {
        super(new StringBuilder(48).append("Acceleration infra failed with error ").append(errorCode).toString(), cause);
        this.errorCode = errorCode;
        // A native code is kept only when the code is 2 and the cause is a b2. Every other case
        // stores -1.
        this.nativeErrorCode = (errorCode != 2 || !(cause instanceof b2)) ? -1 : ((b2) cause).c;
    }
}

/*
 * Factory used by the telemetry API descriptor; it builds a TelemetryServiceClient from the
 * connection arguments.
 */
package app.telemetry;

import android.content.Context;
import android.os.Looper;

import u4.j_2;

import v4.r_2;

public final class TelemetryClientBuilder extends t4.a.a_2 {
    @Override // t4.a.a_2
    public final t4.a.e_2 b(Context context, Looper looper, v4.c_2 c_2Var, t4.a.c_2 c_2Var2, u4.c_2 c_2Var3, j_2 j_2Var) {
        // The cast throws ClassCastException if options of another type were supplied for this
        // API.
        return new TelemetryServiceClient(context, looper, c_2Var, (r_2) c_2Var2, c_2Var3, j_2Var);
    }
}

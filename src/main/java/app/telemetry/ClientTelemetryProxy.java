/*
 * Wraps a remote IBinder as a proxy tied to the client telemetry service interface descriptor.
 */
package app.telemetry;

import android.os.IBinder;

public final class ClientTelemetryProxy extends f5.a {
    public ClientTelemetryProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService");
    }
}

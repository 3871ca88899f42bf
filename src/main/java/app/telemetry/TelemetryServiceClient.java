/*
 * Binds to the Google Play services client telemetry service. It gives the v4.f base the start
 * action, the interface descriptor and the feature list. It turns the bound binder into a
 * ClientTelemetryProxy and adds the options' api name to the bundle built in t.
 */
package app.telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import u4.j_2;

import v4.r_2;

public final class TelemetryServiceClient extends v4.f {
    public final r_2 options;

    public TelemetryServiceClient(Context context, Looper looper, v4.c_2 c_2Var, r_2 r_2Var, u4.c_2 c_2Var2, j_2 j_2Var) {
        super(context, looper, 270, c_2Var, c_2Var2, j_2Var);
        this.options = r_2Var;
    }

    @Override // v4.f
    public final int e() {
        return 203400000;
    }

    @Override // v4.f
    public final Bundle t() {
        r_2 r_2Var = this.options;
        // Throws NullPointerException here when no options were given, before any bundle is built.
        r_2Var.getClass();
        Bundle bundle = new Bundle();
        String str = r_2Var.b;
        // The key is left out when no api name is set, rather than stored as null.
        if (str != null) {
            bundle.putString("api", str);
        }
        return bundle;
    }

    @Override // v4.f
    public final s4.c_2[] r() {
        return f5.f.b;
    }

    @Override // v4.f
    public final String w() {
        // Must equal the descriptor used by ClientTelemetryProxy and queried in p, or the
        // local-interface lookup never matches.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override // v4.f
    public final String x() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override // v4.f
    public final boolean y() {
        return true;
    }

    @Override // v4.f
    public final IInterface p(IBinder iBinder) {
        ClientTelemetryProxy proxy;
        // A null binder gives a null interface instead of a proxy.
        if (iBinder == null) {
            proxy = null;
        } else {
            // A binder in this process returns its own local object, which is reused if it is
            // already a proxy; otherwise a new proxy wraps the remote binder.
            IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
            proxy = localInterface instanceof ClientTelemetryProxy ? (ClientTelemetryProxy) localInterface : new ClientTelemetryProxy(iBinder);
        }
        return proxy;
    }
}

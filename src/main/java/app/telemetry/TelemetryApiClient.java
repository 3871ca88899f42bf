/*
 * Client for the client telemetry API. submitTelemetry wraps the given q_2 in a request, passes it
 * to the inherited b call and returns the resulting v_2.
 */
package app.telemetry;

import android.content.Context;

import f5.f;

import app.tasks.v_2;

import u4.m_2;
import u4.q0;

import v4.q_2;
import v4.r_2;

public final class TelemetryApiClient extends t4.c_2 {
    public static final t4.a API;

    static {
        t4.a.f fVar = new t4.a.f();
        // Built once when the class loads and shared by every instance; it names the API and
        // supplies the builder that creates the service client.
        API = new t4.a("ClientTelemetry.API", new TelemetryClientBuilder(), fVar);
    }

    public TelemetryApiClient(Context context, r_2 r_2Var) {
        super(context, API, r_2Var, t4.c_2.a.b);
    }

    public final v_2 submitTelemetry(q_2 q_2Var) {
        m_2.a aVar = new m_2.a();
        aVar.c = new s4.c_2[]{f.a};
        aVar.b = false;
        aVar.a = new o7.b_2(q_2Var);
        return b(2, new q0(aVar, aVar.c, aVar.b, aVar.d));
    }
}

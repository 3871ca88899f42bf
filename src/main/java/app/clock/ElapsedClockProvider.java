/*
 * Supplier whose get() builds a new ElapsedRealtimeClock on every call, with one shared provider
 * kept in Holder.
 */
package app.clock;

import app.inject.Supplier;

public final class ElapsedClockProvider implements Supplier {
    public static final class Holder {
        public static final ElapsedClockProvider INSTANCE = new ElapsedClockProvider();
    }

    @Override
    public final Object get() {
        return new ElapsedRealtimeClock();
    }
}

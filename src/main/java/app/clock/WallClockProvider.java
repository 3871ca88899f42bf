/*
 * Supplier whose get() builds a new WallClock on every call; Holder creates the shared provider on
 * first access.
 */
package app.clock;

import app.inject.Supplier;

public final class WallClockProvider implements Supplier {
    public static final class Holder {
        public static final WallClockProvider INSTANCE = new WallClockProvider();
    }

    @Override
    public final Object get() {
        return new WallClock();
    }
}

/*
 * Clock returning System.currentTimeMillis(), epoch milliseconds that jump whenever the system
 * time is changed.
 */
package app.clock;

public final class WallClock implements Clock {
    @Override
    public final long getTimeMillis() {
        return System.currentTimeMillis();
    }
}

/*
 * Clock reading SystemClock.elapsedRealtime(), milliseconds since boot that wall-clock changes
 * never move.
 */
package app.clock;

import android.os.SystemClock;

public final class ElapsedRealtimeClock implements Clock {
    @Override
    public final long getTimeMillis() {
        return SystemClock.elapsedRealtime();
    }
}

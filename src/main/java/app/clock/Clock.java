/*
 * Supplies the current time in milliseconds from a swappable time source.
 */
package app.clock;

public interface Clock {
    long getTimeMillis();
}

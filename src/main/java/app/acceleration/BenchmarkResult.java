/*
 * Read-only view of one benchmark run: logged flag, correctness score, latency and stability.
 */
package app.acceleration;

public abstract class BenchmarkResult {
    public abstract boolean isLogged();

    public abstract float getCorrectnessScore();

    public abstract int getRunLatencyMs();

    public abstract int getStabilityStatus();
}

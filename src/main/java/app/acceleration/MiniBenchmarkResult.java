/*
 * BenchmarkResult implementation whose four fields are fixed in the constructor. Equality accepts
 * any BenchmarkResult and compares through its getters, and the hash mixes the same four fields in
 * the same order.
 */
package app.acceleration;

public final class MiniBenchmarkResult extends BenchmarkResult {
    public final boolean logged;
    public final int runLatencyMs;
    public final float correctnessScore;
    public final int stabilityStatus;

    public MiniBenchmarkResult(
            boolean logged, int stabilityStatus, float correctnessScore, int runLatencyMs) {
        this.logged = logged;
        this.stabilityStatus = stabilityStatus;
        this.correctnessScore = correctnessScore;
        this.runLatencyMs = runLatencyMs;
    }

    @Override
    public final float getCorrectnessScore() {
        return this.correctnessScore;
    }

    @Override
    public final boolean isLogged() {
        return logged;
    }

    @Override
    public final int getRunLatencyMs() {
        return this.runLatencyMs;
    }

    @Override
    public final int getStabilityStatus() {
        return this.stabilityStatus;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof BenchmarkResult) {
            BenchmarkResult benchmarkResult = (BenchmarkResult) obj;
            // Scores are compared by their bit patterns, so NaN equals NaN while 0.0f and -0.0f
            // are unequal.
            if (logged == benchmarkResult.isLogged()
                    && stabilityStatus == benchmarkResult.getStabilityStatus()
                    && Float.floatToIntBits(correctnessScore)
                    == Float.floatToIntBits(benchmarkResult.getCorrectnessScore())
                    && runLatencyMs == benchmarkResult.getRunLatencyMs()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each step xors in one field and multiplies by 1000003, with products wrapping on int
        // overflow. The flag contributes 1231 when true and 1237 when false, and the score
        // contributes its float bits.
        return (((((((int) (logged ? 1231 : 1237)) ^ 1000003) * 1000003)
                ^ stabilityStatus)
                * 1000003)
                ^ Float.floatToIntBits(correctnessScore))
                * 1000003
                ^ runLatencyMs;
    }

    @Override
    public final String toString() {
        int initStatusCode = stabilityStatus;
        float result = correctnessScore;
        int latencyMs = runLatencyMs;
        // 122 is only the starting capacity, and the builder grows if the text is longer.
        StringBuilder sb = new StringBuilder(122);
        sb.append("MiniBenchmarkResult{logged=");
        sb.append(logged);
        sb.append(", stabilityStatus=");
        sb.append(initStatusCode);
        sb.append(", correctnessScore=");
        sb.append(result);
        sb.append(", runLatencyMs=");
        sb.append(latencyMs);
        sb.append("}");
        return sb.toString();
    }
}

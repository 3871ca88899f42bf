/*
 * Immutable pairing of a pipeline identity, options and config name with a benchmark flag and an
 * optional benchmark result. A candidate is built from a mutable builder whose fields the
 * constructor copies once, so later builder changes do not reach a built candidate.
 */
package app.acceleration;

import com.google.android.gms.internal.mlkit_acceleration.x5_2;
import com.google.android.gms.internal.mlkit_acceleration.y5_2;

public final class ConfigCandidate<OptionsT extends AccelerationOptions<OptionsT>> {
    public final PipelineIdentity pipelineId;
    public final AccelerationOptions options;
    public final String configName;
    public final boolean benchmarkEnabled;
    public final BenchmarkResult benchmarkResult;

    public static final class ConfigCandidateBuilder<OptionsT extends AccelerationOptions<OptionsT>> {
        public PipelineIdentity pipelineId;
        public AccelerationOptions options;
        public String configName;
        public boolean benchmarkEnabled;
        public BenchmarkResult benchmarkResult;
    }

    public ConfigCandidate(ConfigCandidateBuilder builder) {

        this.pipelineId = builder.pipelineId;
        this.options = builder.options;
        this.configName = builder.configName;
        this.benchmarkEnabled = builder.benchmarkEnabled;
        this.benchmarkResult = builder.benchmarkResult;
    }

    @Override
    public final String toString() {
        // Chains two name-value holders so the text shows the config name and, under the label
        // miniBenchmarkResult, the benchmark result.
        y5_2 toStringHelper = new y5_2();
        x5_2 localHolder = new x5_2();
        // Each new holder is linked after the helper's current tail and then becomes the tail
        // itself.
        toStringHelper.b.c = localHolder;
        localHolder.b = this.configName;
        localHolder.a = "configName";
        x5_2 localHolder2 = new x5_2();
        localHolder.c = localHolder2;
        toStringHelper.b = localHolder2;
        localHolder2.b = this.benchmarkResult;
        localHolder2.a = "miniBenchmarkResult";

        return toStringHelper.toString();
    }
}

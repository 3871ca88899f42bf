/*
 * Runs one of several jobs chosen by taskId: module loading by name, returning a supplier's value,
 * or a pose mini-benchmark driven by a MiniBenchmarkWorker. The benchmark asks the
 * AiCoreCacheManager which runner configs still need results, computes reference outputs on five
 * bundled assets, then for each config measures the lowest correctness score against those
 * references and a trimmed mean latency, saving a pending result first and a completed one after.
 * The pipeline's detector field is shared state: each phase stores a new PoseDetectorImpl there
 * and closes it before the next phase. A RuntimeException is logged as a pipeline error event and
 * rethrown.
 */
package mlkit.benchmark;

import android.os.SystemClock;
import android.util.Pair;

import androidx.work.ListenableWorker;

import com.google.android.gms.internal.mlkit_acceleration.d_2;
import com.google.mlkit.acceleration.internal.MiniBenchmarkWorker;
import com.google.mlkit.vision.pose.internal.PoseDetectorImpl;

import proto.encoding.ModuleHolder;

import app.acceleration.AccelerationPipeline;
import app.acceleration.AiCoreCacheManager;
import app.acceleration.BenchmarkResultBuilder;
import app.intlist.ErrorCause;
import app.intlist.ErrorSource;
import app.intlist.EventList;
import app.intlist.EventType;
import app.intlist.PipelineError;
import app.intlist.PipelineEvent;
import app.intlist.PipelineEventBuilder;
import app.intlist.PipelineEventLogger;
import app.util.OptionalModuleManager;

import mlkit.common.ComponentContext;
import mlkit.common.TaskSupplier;
import mlkit.errors.CodedException;
import mlkit.logging.ErrorCauseBuilder;
import mlkit.pose.DetectorConfig;
import mlkit.pose.DetectorConfigBuilder;
import mlkit.pose.PoseResult;
import mlkit.posebenchmark.PoseBenchmarkPipeline;
import mlkit.util.Checks;
import mlkit.util.ModuleLoader;
import mlkit.vision.BenchmarkAsset;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeoutException;

/**
 * Runs on TaskExecutor; the constructor only stores its arguments and all work happens in call.
 */
public final class BenchmarkTask implements Callable {
    /**
     * Chooses the branch in call: 0 to 3 select fixed branches and any other value runs the
     * benchmark.
     */
    public final int taskId;

    /**
     * Must have the type that the branch selected by taskId casts to, or call throws
     * ClassCastException.
     */
    public final Object input;

    public BenchmarkTask(int taskId, Object input) {
        this.taskId = taskId;
        this.input = input;
    }

    @Override
    public final Object call() {
        // Cases 0 to 2 differ only in the type they cast input to before passing its moduleName to
        // the same ModuleLoader singleton.
        switch (this.taskId) {
            case 0: {
                OptionalModuleLoader optionalModuleLoader = (OptionalModuleLoader) input;
                return ModuleLoader.INSTANCE.load(optionalModuleLoader.moduleName);
            }
            case 1: {
                ModuleHolder moduleHolder = (ModuleHolder) input;
                return ModuleLoader.INSTANCE.load(moduleHolder.moduleName);
            }
            case 2: {
                OptionalModuleManager optionalModuleManager = (OptionalModuleManager) input;
                return ModuleLoader.INSTANCE.load(optionalModuleManager.moduleName);
            }
            case 3: {
                TaskSupplier optionalModuleInitResponse = (TaskSupplier) input;

                // The supplier's value is returned unchanged, so this task yields whatever get
                // produces.
                return optionalModuleInitResponse.get();
            }
            default: {
                // Every taskId other than 0 to 3 lands here, so input must then be a
                // MiniBenchmarkWorker.
                MiniBenchmarkWorker miniBenchmarkWorker = (MiniBenchmarkWorker) input;
                miniBenchmarkWorker.q.refresh();
                MiniBenchmarkWorker.j("Prepares test inputs", null);
                AiCoreCacheManager aiCoreCacheManager = miniBenchmarkWorker.q;
                DetectorConfig mLKitAiCoreConfig = miniBenchmarkWorker.p;
                ArrayList<String> inferenceConfigsNeedBenchmark = aiCoreCacheManager.getConfigsNeedingBenchmark(mLKitAiCoreConfig, miniBenchmarkWorker.o);
                // With nothing to benchmark, Success is returned before any asset is loaded or
                // detector is created.
                if (inferenceConfigsNeedBenchmark.isEmpty()) {
                    MiniBenchmarkWorker.j("Worker finishes: no configs need benchmark", null);
                    return new ListenableWorker.Result.Success();
                }
                AccelerationPipeline pipeline = miniBenchmarkWorker.n;
                // The list order matters: the first asset is the only input later used for latency
                // timing.
                List<BenchmarkAsset> benchmarkDatasets = Arrays.asList(
                        ((PoseBenchmarkPipeline) pipeline).loadAsset("mlkit_pose/benchmark_breaking1.data"),
                        ((PoseBenchmarkPipeline) pipeline).loadAsset("mlkit_pose/benchmark_breaking2.data"),
                        ((PoseBenchmarkPipeline) pipeline).loadAsset("mlkit_pose/benchmark_halfbody.data"),
                        ((PoseBenchmarkPipeline) pipeline).loadAsset("mlkit_pose/benchmark_jump.data"),
                        ((PoseBenchmarkPipeline) pipeline).loadAsset("mlkit_pose/benchmark_plant.data"));
                ArrayList<Pair<BenchmarkAsset, PoseResult>> benchmarkDatasetsWithGolden = new ArrayList<>();
                // The reference config is derived in two steps: the worker's config with runner
                // config "default_config" enabled, then that result with accelerator set to 2.
                DetectorConfigBuilder runnerConfigBuilder = mLKitAiCoreConfig.toBuilder();
                runnerConfigBuilder.runnerConfig = "default_config";
                runnerConfigBuilder.useRunnerConfig = true;
                DetectorConfig mLKitAiCoreConfigWithRunnerConfig = new DetectorConfig(runnerConfigBuilder);
                DetectorConfigBuilder gpuConfigBuilder = mLKitAiCoreConfigWithRunnerConfig.toBuilder();
                gpuConfigBuilder.accelerator = 2;
                DetectorConfig mLKitAiCoreConfigWithGpuToT1Accelerator = new DetectorConfig(gpuConfigBuilder);
                // Golden outputs come from the default runner config on the GPU accelerator.
                (((PoseBenchmarkPipeline) pipeline).detector =
                        new PoseDetectorImpl(ComponentContext.getInstance(), mLKitAiCoreConfigWithGpuToT1Accelerator)).C();
                // Pairs each asset with the PoseResult awaited from the reference detector,
                // keeping asset order, so the list always holds five pairs.
                for (BenchmarkAsset benchmarkDataset : benchmarkDatasets) {
                    PoseDetectorImpl detector = ((PoseBenchmarkPipeline) pipeline).detector;
                    Checks.checkNotNull(detector);
                    Pair<BenchmarkAsset, PoseResult> benchmarkDatasetWithGolden =
                            Pair.create(benchmarkDataset, (PoseResult) PoseBenchmarkPipeline.awaitResult(detector.H(benchmarkDataset)));
                    benchmarkDatasetsWithGolden.add(benchmarkDatasetWithGolden);
                }
                // The reference detector is closed before any per-config detector is stored, so
                // the pipeline holds one open detector at a time.
                PoseBenchmarkPipeline.awaitResult(((PoseBenchmarkPipeline) pipeline).closeDetector());
                for (String inferenceRunnerMetadataName : inferenceConfigsNeedBenchmark) {
                    // Each iteration starts again from the worker's config, so a runner name set
                    // in one pass does not carry into the next.
                    DetectorConfigBuilder inferenceConfigBuilder = mLKitAiCoreConfig.toBuilder();
                    inferenceConfigBuilder.runnerConfig = inferenceRunnerMetadataName;
                    inferenceConfigBuilder.useRunnerConfig = true;
                    DetectorConfig mLKitAiCoreInferenceConfig = new DetectorConfig(inferenceConfigBuilder);
                    try {
                        Checks.checkNotNull(inferenceRunnerMetadataName);
                        MiniBenchmarkWorker.j((inferenceRunnerMetadataName.length() != 0 ? "Starts benchmarking ".concat(inferenceRunnerMetadataName) : new String("Starts benchmarking ")), null);
                        // A status 0 result with zero score and latency is saved before measuring;
                        // if a later step throws, this is the last result this method writes for
                        // the config.
                        BenchmarkResultBuilder pendingResultBuilder = new BenchmarkResultBuilder();
                        pendingResultBuilder.hasError = false;
                        byte pendingSetFields = (byte) (pendingResultBuilder.setFields | 1);
                        pendingResultBuilder.status = 0;
                        pendingResultBuilder.correctnessScore = 0.0F;
                        pendingResultBuilder.latencyMs = 0;
                        // Besides the four field assignments above, this leaves the low four bits
                        // of setFields set (0x0F) on top of what it already held.
                        pendingResultBuilder.setFields = (byte) ((byte) ((byte) (pendingSetFields | 2) | 4) | 8);
                        aiCoreCacheManager.saveResult(inferenceRunnerMetadataName, mLKitAiCoreInferenceConfig, pendingResultBuilder.build());
                        MiniBenchmarkWorker.j("Step1: Measures correctness", null);
                        // Correctness runs with accelerator 2, the same override used for the
                        // references, while the latency detector below uses the config without
                        // that override.
                        DetectorConfigBuilder gpuInferenceConfigBuilder = mLKitAiCoreInferenceConfig.toBuilder();
                        gpuInferenceConfigBuilder.accelerator = 2;
                        DetectorConfig mLKitAiCoreInferenceConfigWithGpuToT1Accelerator = new DetectorConfig(gpuInferenceConfigBuilder);
                        MiniBenchmarkWorker.i((((PoseBenchmarkPipeline) pipeline).detector =
                                new PoseDetectorImpl(ComponentContext.getInstance(), mLKitAiCoreInferenceConfigWithGpuToT1Accelerator)).C(), 40);
                        // Starting at Float.MAX_VALUE lets the first score replace it; the loop
                        // always runs five times, so it never stays at that value.
                        float minCorrectnessScore = Float.MAX_VALUE;
                        for (Pair<BenchmarkAsset, PoseResult> benchmarkDatasetWithGolden : benchmarkDatasetsWithGolden) {
                            BenchmarkAsset inputAssetInfo = benchmarkDatasetWithGolden.first;
                            PoseResult goldenAssetInfo = benchmarkDatasetWithGolden.second;
                            PoseDetectorImpl detector = ((PoseBenchmarkPipeline) pipeline).detector;
                            Checks.checkNotNull(detector);
                            Object inferenceOutputs = MiniBenchmarkWorker.i(detector.H(inputAssetInfo), 40);
                            float correctnessScore = ((PoseBenchmarkPipeline) pipeline).scoreCorrectness(inputAssetInfo, goldenAssetInfo, inferenceOutputs);
                            MiniBenchmarkWorker.j(new StringBuilder(34).append("correctnessScore = ").append(correctnessScore).toString(), null);
                            // The worst asset decides the result: scores 0.92, 0.71 and 0.95 give
                            // 0.71.
                            minCorrectnessScore = Math.min(minCorrectnessScore, correctnessScore);
                        }
                        MiniBenchmarkWorker.i(((PoseBenchmarkPipeline) pipeline).closeDetector(), 40);
                        MiniBenchmarkWorker.j("Step2: Measures run latency", null);
                        // Index 0 exists because the reference list always has five pairs.
                        BenchmarkAsset firstGoldenInput = benchmarkDatasetsWithGolden.get(0).first;
                        MiniBenchmarkWorker.i((((PoseBenchmarkPipeline) pipeline).detector =
                                new PoseDetectorImpl(ComponentContext.getInstance(), mLKitAiCoreInferenceConfig)).C(), 5);
                        PoseDetectorImpl warmupDetector = ((PoseBenchmarkPipeline) pipeline).detector;
                        Checks.checkNotNull(warmupDetector);
                        // This call comes before the timed loop, so its duration is not in
                        // inferenceLatencies.
                        MiniBenchmarkWorker.i(warmupDetector.H(firstGoldenInput), 5);
                        ArrayList<Long> inferenceLatencies = new ArrayList<Long>();
                        int index = 0;
                        // Each of the 15 samples is the elapsedRealtime difference in milliseconds
                        // around one call and its wait.
                        while (index < 15) {
                            long elapsedTime = SystemClock.elapsedRealtime();
                            PoseDetectorImpl timedDetector = ((PoseBenchmarkPipeline) pipeline).detector;
                            Checks.checkNotNull(timedDetector);
                            MiniBenchmarkWorker.i(timedDetector.H(firstGoldenInput), 5);
                            inferenceLatencies.add(Long.valueOf(SystemClock.elapsedRealtime() - elapsedTime));

                            index += 1;
                        }
                        MiniBenchmarkWorker.i(((PoseBenchmarkPipeline) pipeline).closeDetector(), 40);
                        // Average of the middle nine of the fifteen sorted latencies.
                        Collections.sort(inferenceLatencies);
                        long total = 0L;
                        // Indices 3 through 11 drop the three lowest and three highest samples;
                        // this relies on the loop above always adding exactly 15 entries.
                        for (int i = 3; i < 12; i += 1) {
                            total += (Long) inferenceLatencies.get(i);
                        }
                        // Integer division truncates: a total of 95 ms gives 10, not 10.56.
                        long avgRunLatencyMs = total / 9L;
                        String logString = (inferenceRunnerMetadataName.length() != 0 ? "Mini-benchmark completed successfully for ".concat(inferenceRunnerMetadataName) : new String("Mini-benchmark completed successfully for "));
                        MiniBenchmarkWorker.j(logString, null);
                        MiniBenchmarkWorker.j(new StringBuilder(41).append("    minCorrectnessScore = ").append(minCorrectnessScore).toString(), null);
                        MiniBenchmarkWorker.j(new StringBuilder(42).append("    avgRunLatencyMs = ").append(avgRunLatencyMs).toString(), null);
                        BenchmarkResultBuilder completedResultBuilder = new BenchmarkResultBuilder();
                        completedResultBuilder.hasError = false;
                        byte completedSetFields = (byte) (completedResultBuilder.setFields | 1);
                        // Status 1 replaces the pending status 0 entry for the same name and
                        // config, carrying the measured score and latency.
                        completedResultBuilder.status = 1;
                        completedResultBuilder.correctnessScore = minCorrectnessScore;
                        completedResultBuilder.latencyMs = (int) avgRunLatencyMs;
                        completedResultBuilder.setFields = (byte) ((byte) ((byte) (completedSetFields | 2) | 4) | 8);
                        aiCoreCacheManager.saveResult(inferenceRunnerMetadataName, mLKitAiCoreInferenceConfig, completedResultBuilder.build());
                    } catch (RuntimeException exception) {
                        PipelineEventLogger mLKitLoggingPipelineEvents = (PipelineEventLogger) miniBenchmarkWorker.r;
                        PipelineEventLogger.logError(
                                "logBenchmarkPipelineError for options: ".concat(String.valueOf(mLKitAiCoreInferenceConfig)),
                                exception);
                        // This is the runner name set for this iteration, used to tag the error
                        // event.
                        String str = mLKitAiCoreInferenceConfig.runnerConfig;
                        Checks.checkNotNull(str);
                        // Walks the cause chain for an error code; -2 marks a timeout, -1 none found.
                        Throwable tempExceptionCauseThrowable = exception;
                        int mLKitCauseErrorCode = -1;
                        while (true) {
                            if (tempExceptionCauseThrowable == null) {
                                break;
                            }
                            // CodedException is tested before TimeoutException at each level, and
                            // the first level matching either one ends the walk.
                            if (tempExceptionCauseThrowable instanceof CodedException) {
                                mLKitCauseErrorCode = ((CodedException) tempExceptionCauseThrowable).errorCode;
                                break;
                            }
                            if (tempExceptionCauseThrowable instanceof TimeoutException) {
                                mLKitCauseErrorCode = -2;
                                break;
                            } else {
                                tempExceptionCauseThrowable = tempExceptionCauseThrowable.getCause();
                            }
                        }

                        // The event carries the runner name, type PIPELINE_ERROR and a single
                        // MLKIT error cause with the extracted code.
                        PipelineEventBuilder pipelineEvent = mLKitLoggingPipelineEvents.newEventBuilder();
                        d_2 pipelineErrorEvent = new d_2();
                        pipelineErrorEvent.a = str;
                        pipelineEvent.pipelineError = new PipelineError(pipelineErrorEvent);
                        pipelineEvent.eventType = EventType.PIPELINE_ERROR;
                        ErrorCauseBuilder mLKitApplicationInfoEvent = new ErrorCauseBuilder();
                        mLKitApplicationInfoEvent.source = ErrorSource.MLKIT;
                        mLKitApplicationInfoEvent.errorCode = mLKitCauseErrorCode;
                        pipelineEvent.errorCauses = EventList.of(new ErrorCause(mLKitApplicationInfoEvent));
                        mLKitLoggingPipelineEvents.log(mLKitAiCoreInferenceConfig, EventList.of(new PipelineEvent(pipelineEvent)));
                        // Rethrowing leaves the loop, so later configs are not benchmarked and the
                        // Success below is reached only when every config completed.
                        throw exception;
                    }
                }
                MiniBenchmarkWorker.j("Worker finishes", null);
                return new ListenableWorker.Result.Success();
            }
        }
    }
}

/*
 * Chooses the acceleration options a pipeline should run with by joining configured candidates
 * with stored mini-benchmark results. The constructor builds one ConfigStore and one
 * MiniBenchmarker from the same context, pipeline identity and logger. getBestConfiguredOptions
 * reads candidates from the store and queues a benchmark task on the benchmarker's executor. It
 * then attaches the stored result to each candidate, reports unlogged results and marks them
 * logged in the locked storage file. Finally it filters and sorts the candidates. The first
 * candidate after sorting wins; with none left, the default option's "default_config" options are
 * returned.
 */
package app.acceleration;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.internal.mlkit_acceleration.q0;
import com.google.android.gms.internal.mlkit_acceleration.w1_2;

import app.common.OutputBuilder;
import app.delegates.DelegateSupportChecker;
import app.intlist.AccelerationEventType;
import app.intlist.AccelerationLogger;
import app.intlist.ArrayMapBase;
import app.intlist.BenchmarkOutput;
import app.intlist.ConfigInfo;
import app.intlist.EventResult;
import app.intlist.LogEvent;
import app.intlist.LogEventBuilder;
import app.intlist.Metric;
import app.intlist.MetricType;
import app.intlist.ModelConfig;
import app.metrics.MetricBuilder;
import app.options.DelegateOptions;
import app.sdk.SdkVersionProvider;
import app.tasks.TaskRunnable;
import v4.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

public abstract class AccelerationManager<OptionsT extends AccelerationOptions<OptionsT>, InputT, ResultT> {
  public final ConfigStore configStore;
  public final MiniBenchmarker benchmarker;

    public AccelerationManager(
            Context context,
            PipelineIdentity pipelineIdentity,
            SdkVersionProvider liteSdkVersionProvider,
            DelegateSupportChecker delegateSupportChecker,
            AccelerationLogger logger) {
        this.configStore =
                new ConfigStore(
                        context,
                        pipelineIdentity,
                        liteSdkVersionProvider,
                        logger);

        this.benchmarker =
                new MiniBenchmarker(
                        context,
                        pipelineIdentity,
                        delegateSupportChecker,
                        logger);
    }

  /**
   * Returns delegate options for the best candidate; defaultOption both feeds the candidate lookup
   * and supplies the fallback. The results used below are read from storage, so the benchmark
   * queued in this call need not be reflected in them.
   */
  public final AccelerationOptions getBestConfiguredOptions(DelegateOptions defaultOption) {
    // Lazily creates the shared q0 instance under a class lock, so concurrent callers create it at
    // most once.
    synchronized (q0.class) {
      if (q0.a == null) {
        q0.a = new q0();
      }
    }
    // An empty candidate list skips benchmarking, logging, marking and filtering, and goes
    // straight to the fallback.
    ArrayList candidates = configStore.getCandidates(defaultOption);
    MiniBenchmarker benchmarker = this.benchmarker;
    if (!candidates.isEmpty()) {
      // The benchmark task is queued only when there is at least one candidate, and it receives
      // the full candidate list.
      benchmarker.executor.execute(new TaskRunnable(benchmarker, 2, candidates));
      BenchmarkStorage storage = benchmarker.storage;
      BenchmarkStorage.trace("readMiniBenchmarkResults");
      ArrayList results = new ArrayList<>();
      // readResults may return null when nothing is stored. Both branches copy each candidate into
      // a fresh one.
      BenchmarkResults stored = storage.readResults();
      // With no stored results, each copy keeps whatever result the candidate already had.
      if (stored == null) {
        for (ConfigCandidate candidate : (ArrayList<ConfigCandidate>) candidates) {
          ConfigCandidate.ConfigCandidateBuilder builder = new ConfigCandidate.ConfigCandidateBuilder();
          builder.pipelineId = candidate.pipelineId;
          builder.options = candidate.options;
          builder.configName = candidate.configName;
          builder.benchmarkEnabled = candidate.benchmarkEnabled;
          builder.benchmarkResult = candidate.benchmarkResult;
          results.add(new ConfigCandidate(builder));
        }
      } else {
        // Stored results are indexed by a key built from config name and delegate name. The same
        // key is used when marking entries logged below.
        HashMap resultsByKey = BenchmarkStorage.toResultMap(stored);
        for (ConfigCandidate candidate : (ArrayList<ConfigCandidate>) candidates) {
          String configName = candidate.configName;
          String key = BenchmarkStorage.resultKey(configName,
                  candidate.options.getOptionsFor(configName, false).getDelegateName());
          ConfigCandidate.ConfigCandidateBuilder builder = new ConfigCandidate.ConfigCandidateBuilder();
          builder.pipelineId = candidate.pipelineId;
          builder.options = candidate.options;
          builder.configName = candidate.configName;
          builder.benchmarkEnabled = candidate.benchmarkEnabled;
          builder.benchmarkResult = candidate.benchmarkResult;
          // The stored result overrides the copied one and is null when no stored entry matches
          // the key.
          builder.benchmarkResult = (BenchmarkResult) resultsByKey.get(key);
          results.add(new ConfigCandidate(builder));
        }
      }
      for (ConfigCandidate candidate : (ArrayList<ConfigCandidate>) results) {
        BenchmarkResult result = candidate.benchmarkResult;
        // Only results that exist, are not yet logged and have a non-zero stability status are
        // reported.
        if (result != null && !result.isLogged() && result.getStabilityStatus() != 0) {
          DelegateOptions options = candidate.options.getOptionsFor(candidate.configName, false);
          AccelerationLogger logger = (AccelerationLogger) benchmarker.logger;
          AccelerationLogger.debug("logBenchmarkResult for options: " + options + ". Result=" + result, null);
          String optionsId = options.id;
          Preconditions.checkNotEmpty(optionsId);
          int status = result.getStabilityStatus();
          if (status == 0) {
            continue;
          }
          LogEventBuilder event = logger.newEventBuilder();
          com.google.android.gms.internal.mlkit_acceleration.d_2 info =
                  new com.google.android.gms.internal.mlkit_acceleration.d_2();
          info.a = optionsId;
          event.config = new ConfigInfo(info);
          // Status 1 logs a completed event with the correctness score as a mean-absolute-error
          // metric. Status 2 logs a missing-end event. Any other non-zero status logs an event
          // carrying only the config id.
          if (status == 1) {
            event.eventType = AccelerationEventType.COMPLETED_EVENT;
            event.result = EventResult.SUCCESS;
            OutputBuilder outputBuilder = new OutputBuilder();
            com.google.android.gms.internal.mlkit_acceleration.b_2 configBuilder =
                    new com.google.android.gms.internal.mlkit_acceleration.b_2(3);
            MetricBuilder metricBuilder = new MetricBuilder();
            metricBuilder.type = MetricType.MEAN_ABSOLUTE_ERROR;
            metricBuilder.value = result.getCorrectnessScore();
            configBuilder.a_4 = ArrayMapBase.of(new Metric(metricBuilder));
            outputBuilder.configs = ArrayMapBase.of(new ModelConfig(configBuilder));
            event.output = new BenchmarkOutput(outputBuilder);
            // Latency is converted to microseconds, so a 25 ms run is logged as 25000.
            event.latencyUs = result.getRunLatencyMs() * 1000;
          } else if (status == 2) {
            event.eventType = AccelerationEventType.MISSING_END_EVENT;
          }
          // Each event is logged separately against the options it describes, as a one-element
          // list.
          logger.logEvents(options, ArrayMapBase.of(new LogEvent(event)));
        }
      }
      // The marking step reads and rewrites the results file while holding its lock. The finally
      // block releases the lock even if reading or writing throws.
      LockedFile file = storage.file;
      try {
        file.lock();
        BenchmarkStorage.trace("markMiniBenchmarkResultsAsLogged");
        // Collects keys of every result still unlogged. This includes status-0 results, which were
        // not reported above.
        HashSet loggedKeys = new HashSet<>();
        for (ConfigCandidate candidate : (ArrayList<ConfigCandidate>) results) {
          BenchmarkResult result = candidate.benchmarkResult;
          if (result != null && !result.isLogged()) {
            String configName = candidate.configName;
            loggedKeys.add(BenchmarkStorage.resultKey(configName,
                    candidate.options.getOptionsFor(configName, false).getDelegateName()));
          }
        }
        if (!loggedKeys.isEmpty()) {
          // Results are read again under the lock, so entries written since the first read are
          // carried over.
          BenchmarkResults current = storage.readResults();
          if (current != null) {
            BenchmarkResultsBuilder updated = storage.newResultsBuilder();
            if (updated != null) {
              // Every stored entry is copied into the new result set: matching entries go through
              // a builder with the logged flag set, and the rest are copied unchanged.
              for (BenchmarkEntry entry : (Iterable<BenchmarkEntry>) current.getEntries()) {
                if (loggedKeys.contains(BenchmarkStorage.keyOf(entry))) {
                  w1_2 entryBuilder = (w1_2) entry.n(5);
                  entryBuilder.h(entry);
                  w1_2 loggedBuilder = (BenchmarkEntryBuilder) entryBuilder;
                  if (loggedBuilder.e) {
                    loggedBuilder.k();
                    loggedBuilder.e = false;
                  }
                  BenchmarkEntry.setLogged((BenchmarkEntry) loggedBuilder.d, true);
                  if (updated.e) {
                    updated.k();
                    updated.e = false;
                  }
                  BenchmarkResults.addEntry((BenchmarkResults) updated.d, (BenchmarkEntry) loggedBuilder.i());
                  continue;
                }
                updated.addEntry(entry);
              }
              // The rebuilt result set replaces the whole file content.
              file.write(((BenchmarkResults) updated.i()).h());
            }
          }
        }
      } finally {
        file.unlock();
      }
      // Checks the original candidate list for a "default_config" entry, which tightens the
      // latency limit below.
      boolean isDefaultConfigured = false;
      for (ConfigCandidate candidate : (ArrayList<ConfigCandidate>) candidates) {
        if ("default_config".equals(candidate.configName)) {
          isDefaultConfigured = true;
          break;
        }
      }
      // Rebuilds the list from the result-bearing copies. Candidates without benchmarking always
      // stay, and benchmarked ones stay only if they pass the checks.
      candidates = new ArrayList<>();
      for (ConfigCandidate candidate : (ArrayList<ConfigCandidate>) results) {
        MiniBenchmarker.logDebug("Check isApplicableRunConfig: ".concat(String.valueOf(candidate)));
        if (candidate.benchmarkEnabled) {
          // A benchmarked config needs a stable run, enough accuracy and a low enough latency.
          BenchmarkResult result = candidate.benchmarkResult;
          // Rejects a missing result, a status other than 1, or a score below the benchmarker's
          // minimum. With a default config among the candidates, any latency of 40 ms or more is
          // rejected; otherwise only 100 ms or more is rejected. A 60 ms run therefore passes only
          // when no default config exists.
          if (result == null
                  || result.getStabilityStatus() != 1
                  || result.getCorrectnessScore() < benchmarker.minCorrectnessScore
                  || (isDefaultConfigured || result.getRunLatencyMs() >= 100) && result.getRunLatencyMs() >= 40) {
            continue;
          }
        }
        candidates.add(candidate);
      }
      // ConfigComparator decides the order, and the element that ends up first is the one
      // returned.
      Collections.sort(candidates, ConfigComparator.INSTANCE);
    }
    // The list is empty here either when the store gave no candidates or when every one was
    // filtered out.
    if (candidates.isEmpty()) {
      if (Log.isLoggable("AccelerationManager", 3)) {
        Log.d("AccelerationManager", "getBestConfiguredOptions: fall back to default config");
      }
      // The fallback asks the caller's default option for "default_config" with the mini-benchmark
      // flag off.
      return defaultOption.getOptionsFor("default_config", false);
    }
    if (Log.isLoggable("AccelerationManager", 3)) {
      Log.d(
          "AccelerationManager",
          ("getBestConfiguredOptions: " + ((ConfigCandidate) candidates.get(0)).configName)
              );
    }
    ConfigCandidate selectedResult =
        (ConfigCandidate) candidates.get(0);
    // The winner's own options object resolves the delegate options for its config name.
    return selectedResult.options.getOptionsFor(selectedResult.configName, false);
  }
}

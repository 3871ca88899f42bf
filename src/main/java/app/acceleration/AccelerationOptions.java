/*
 * Options type that names its delegate and yields per-config delegate options.
 */
package app.acceleration;

import app.options.DelegateOptions;

public interface AccelerationOptions<OptionsT> {
    String getDelegateName();

    DelegateOptions getOptionsFor(String configName, boolean isMiniBenchmark);
}

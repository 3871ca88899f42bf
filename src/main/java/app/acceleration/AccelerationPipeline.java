/*
 * Marker interface tying a pipeline to its options, input and result types.
 */
package app.acceleration;

public interface AccelerationPipeline<OptionsT extends AccelerationOptions<OptionsT>, InputT, ResultT> {
}

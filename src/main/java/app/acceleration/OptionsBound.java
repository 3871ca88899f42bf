/*
 * Marker interface bound to an options type; it declares no methods.
 */
package app.acceleration;

public interface OptionsBound<OptionsT extends AccelerationOptions<OptionsT>> {
}

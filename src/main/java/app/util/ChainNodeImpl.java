/*
 * Final subclass of ChainNode that adds no members.
 */
package app.util;

public final class ChainNodeImpl extends ChainNode {}

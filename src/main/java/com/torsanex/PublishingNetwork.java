/*
 * Holds the channel it is given in a final public field, set once in the constructor; the class
 * has no other state or behaviour.
 */
package com.torsanex;

/**
 * The publishing network service. Nothing the app runs calls it; Client creates one.
 */
public class PublishingNetwork {
	public final TorsaNexChannelGenerated channel;

	public PublishingNetwork(TorsaNexChannelGenerated channel) {
		this.channel = channel;
	}
}

/*
 * Holds the session token; it starts null, and request adds it as a header only once it is set.
 */
package com.torsanex;

/**
 * A channel to the TorsaNex API. The token is the one handed out by authenticate; requests carry
 * it so the service knows who asks.
 */
public class TorsaNexChannel {
	String token;

	public TorsaNexChannel() {
	}

	public String getToken() {
		return token;
	}
}

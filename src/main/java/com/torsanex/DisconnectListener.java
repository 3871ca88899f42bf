/*
 * A single abstract method, so a lambda can serve as the listener.
 */
package com.torsanex;

/**
 * Called once, on the connection's receive thread, when a Connection closes.
 */
public interface DisconnectListener {
	void onDisconnect();
}

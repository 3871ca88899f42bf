/*
 * A single abstract method, so a lambda can receive each Message.
 */
package com.torsanex;

/**
 * Called on the connection's receive thread for each Message received.
 */
public interface MessageListener {
	void onMessage(Message message);
}

package com.game.hands.h5_chess.multiplayerio;

import com.torsanex.Message;

/**
 * Callbacks for TorsaNex connection events and messages.
 */
public interface ITorsaNexCallback {
    /**
     * Called when the connection has succeeded
     */
    void handleConnectionSuccess();

    /**
     * Called when a connection error has occurred
     */
    void handleError();

    /**
     * Called on a disconnection from the server
     */
    void handleDisconnect();

    /**
     * Receives a message object from the server
     *
     * @param m Message object from server
     */
    void handleMessage(Message m);

    /**
     * Getter of the torsanex int
     *
     * @return torsanex int
     */
    int getPioId();
}

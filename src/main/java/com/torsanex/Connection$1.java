package com.torsanex;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Receive loop run on the shared executor. Each pass dispatches all parsed messages, clears them
 * and reads again, until the connection is no longer connected.
 */
class Connection$1 implements Runnable {
    public final Connection connection;

    public Connection$1(Connection connection) {
        this.connection = connection;
    }

    @Override
    public final void run() {
        try {
            // Waits 25 ms before the first read; an interrupt only ends the wait early.
            Thread.sleep(25);
        } catch (InterruptedException unused) {
        }
        while (true) {
            Connection connection = this.connection;
            if (!connection.connected) {
                // Closes the socket, notifies each DisconnectListener once, then ends the thread.
                connection.close();
                for (DisconnectListener onDisconnect : this.connection.disconnectListeners) {
                    onDisconnect.onDisconnect();
                }
                return;
            }
            // Until a listener is registered (callers add theirs after connect has returned), the
            // messages stay queued, also those read together with the join result.
            if (this.connection.listeners.isEmpty()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException unused) {
                }
                continue;
            }
            // Messages already parsed are dispatched before blocking on the next read.
            ArrayList<Message> messages = this.connection.partialMessage.messages;
            Iterator<Message> it = messages.iterator();
            while (true) {
                if (it.hasNext()) {
                    Message next = it.next();
                    // Listeners of the message's own type win; "*" listeners only get messages without them
                    if (this.connection.listeners.containsKey(next.type)) {
                        ArrayList<MessageListener> messageListeners = this.connection.listeners.get(next.type);
                        // A type key mapped to null delivers nothing and does not fall back to
                        // "*".
                        if (messageListeners != null) {
                            Iterator<MessageListener> it2 = messageListeners.iterator();
                            while (true) {
                                if (it2.hasNext()) {
                                    // Listeners run on this thread. Changing the listener list
                                    // from inside a callback makes the iterator throw
                                    // ConcurrentModificationException.
                                    it2.next().onMessage(next);
                                } else {
                                    break;
                                }
                            }
                        }
                    } else if (this.connection.listeners.containsKey("*")) {
                        ArrayList<MessageListener> messageListeners2 = this.connection.listeners.get("*");
                        if (messageListeners2 != null) {
                            Iterator<MessageListener> it3 = messageListeners2.iterator();
                            while (true) {
                                if (it3.hasNext()) {
                                    it3.next().onMessage(next);
                                } else {
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    messages.clear();
                    break;
                }
            }
            connection.receive();
        }
    }
}

package com.torsanex;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * Connection represents an open connection that is used for sending and receiving Messages.
 */
public class Connection {

	/**
	 * The DisconnectListeners that are called when this Connection is closed.
	 */
	public final ArrayList<DisconnectListener> disconnectListeners = new ArrayList<DisconnectListener>();

	/**
	 * The MessageListeners that are called when this Connection receives a Message.
	 */
	public final HashMap<String, ArrayList<MessageListener>> listeners = new HashMap<String, ArrayList<MessageListener>>();

	/**
	 * True while this Connection is connected. False once it has been closed or the socket failed.
	 */
	public boolean connected;

	/**
	 * The native socket that is used for this connection.
	 */
	public Socket socket;

	/**
	 * The partial buffer is used to store partial messages until they are complete.
	 */
	public final MessageSerializer.PartialMessage partialMessage = new MessageSerializer.PartialMessage();

	/**
	 * Connects to the specified endpoint and sends a join message with the specified argument and join data.
	 * The connect attempt times out after 5 seconds.
	 *
	 * @param endpoint The endpoint that the client should connect to.
	 * @param type     The first argument of the join message that is sent to the endpoint.
	 * @param joinData Key/value pairs appended to the join message, may be null.
	 * @return A connected connection.
	 * @throws TorsaNexError the connection failed.
	 */
	public static Connection connect(ServerEndpoint endpoint, String type, Map<String, String> joinData) throws TorsaNexError {
		Connection connection = new Connection();
		try {
			MessageSerializer.PartialMessage partialBuffer = connection.partialMessage;
			connection.socket = new Socket();
			// In milliseconds: the connect attempt gives up after 5 seconds.
			int connectTimeout = 5000;
			connection.socket.connect(new InetSocketAddress(endpoint.host, endpoint.port), connectTimeout);
			// Set before any writing, because the join message below is only written while
			// connected is true.
			connection.connected = true;

			// A single zero byte is sent ahead of the join message
			connection.socket.getOutputStream().write(new byte[]{0});

			// Send join message
			Message m = new Message("join", type);
			if (joinData != null) {
				Set<Map.Entry<String, String>> entrySet = joinData.entrySet();
				// Each pair appends its key and then its value, so the join message reads type,
				// key1, value1, key2, value2 and so on. A null key or value throws.
				for (Map.Entry<String, String> entry : entrySet) {
					String key = entry.getKey();
					if (key == null) {
						throw new RuntimeException("You can not add null strings to a Message.");
					}
					m.add(key, (byte) 6);

					String value = entry.getValue();
					if (value == null) {
						throw new RuntimeException("You can not add null strings to a Message.");
					}
					m.add(value, (byte) 6);
				}
			}

			// A failed write ends the attempt through the IOException handler below, as no join
			// result would come.
			if (connection.connected) {
				connection.socket.getOutputStream().write(MessageSerializer.serialize(m));
			}

			// Receive join result
			Message joinResult = null;
			// Blocks on socket reads until at least one whole message is parsed. Only the first
			// message is taken; any others stay queued for the receive thread.
			while (joinResult == null) {
				connection.receive();
				if (!connection.connected && partialBuffer.messages.isEmpty()) {
					throw new IOException("The connection closed before the join result");
				}
				if (partialBuffer.messages.size() > 0) {
					ArrayList<Message> messages = partialBuffer.messages;
					joinResult = messages.get(0);
					messages.remove(0);
				}
			}

			if (!"torsanex.joinresult".equals(joinResult.type)) {
				throw new TorsaNexError(ErrorCode.GeneralError, "The expected inital messagetype is: torsanex.joinresult, received: " + joinResult.type);
			}

			// Argument 0 is the success flag. On failure, argument 1 holds the error code and
			// argument 2 the message.
			Object success = joinResult.get(0);
			if (!(Boolean) success) {
				int errorCode = joinResult.getInt(1);
				String errorMessage = joinResult.getString(2);
				throw new TorsaNexError(ErrorCode.fromCode(errorCode), errorMessage);
			}

			// Start the receive thread
			if (TorsaNex.executor == null) {
				TorsaNex.executor = Executors.newCachedThreadPool();
			}
			// The receive thread starts only after a successful join.
			TorsaNex.executor.execute(new ReceiveLoop(connection));

		} catch (UnknownHostException ignored) {
			throw new TorsaNexError(ErrorCode.UnknownConnection, "Unable to connect to " + endpoint);
		} catch (IOException e) {
			connection.close();
			throw new TorsaNexError(ErrorCode.UnknownConnection, "Unable to connect to " + endpoint + " with exception:\n" + e);
		} catch (TorsaNexError | RuntimeException e) {
			// A refused join, or a null key or value in the join data: the socket opened above is
			// closed.
			connection.close();
			throw e;
		}
		return connection;
	}

	private Connection() {
	}

	/**
	 * Close the connection, it will no longer be usable after calling this function.
	 */
	public final void close() {
		// Each step is tried on its own and its IOException is swallowed. One failing step does
		// not skip the rest, and close can run more than once.
		if (socket != null) {
			try {
				socket.shutdownInput();
			} catch (IOException e) {
			}
		}
		if (socket != null) {
			try {
				socket.shutdownOutput();
			} catch (IOException e) {
			}
		}
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
		connected = false;
	}

	/**
	 * Sends a message with the specified type and array of arguments to the server.
	 *
	 * @param type The type of message to send.
	 * @param args The arguments of the message.
	 */
	public final void send(String type, Object... args) {
		if (type == null) {
			throw new RuntimeException("Messages must be created with a type.");
		}

		Message m = new Message(type, args);

		// While not connected, the message is dropped without notice. Write errors are ignored and
		// leave connected unchanged.
		if (connected) {
			try {
				socket.getOutputStream().write(MessageSerializer.serialize(m));
			} catch (IOException e) {
				/* no-op */
			}
		}
	}

	public final void receive() {
		byte[] buf = new byte[10000];
		try {
			// Blocks until data arrives. End of stream or an IOException marks the connection as
			// disconnected. Bytes of an incomplete message stay in partialMessage until the rest
			// arrives.
			int read = socket.getInputStream().read(buf);
			if (read == -1) {
				connected = false;
			} else if (read > 0) {
				MessageSerializer.parseChunk(buf, read, partialMessage);
			}
		} catch (IOException ignored) {
			connected = false;
		}
	}

	/**
	 * Receive loop run on the shared executor. Each pass dispatches all parsed messages, clears them
	 * and reads again, until the connection is no longer connected.
	 */
	static final class ReceiveLoop implements Runnable {
		public final Connection connection;

		public ReceiveLoop(Connection connection) {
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
}

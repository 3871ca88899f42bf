/*
 * Before each test a fresh in-process TorsaNexServer starts, and its API address goes to the
 * library through a system property; after the test both are undone. await turns the library's
 * callback calls into blocking calls with a ten-second limit. Player joins a room as the app does
 * and queues every message it receives. The tests read those queues in arrival order to check
 * announcements, relaying and leaving, and they catch the TorsaNexError codes that failed calls
 * deliver.
 */
package com.torsanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The TorsaNex client library (authenticate, createJoinRoom, Connection) against the stand-in
 * server of stubs/torsanex-server, on free ports of this machine.
 */
public class OnlineLibraryTest {
	private TorsaNexServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick free ports for both the API and the game socket.
		server = TorsaNexServer.start(0, 0);
		// Must be set before any authenticate call, since that is where the library looks for its
		// API address.
		System.setProperty(TorsaNex.API_PROPERTY, server.apiBase());
	}

	@After
	public void stopServer() {
		server.stop();
		// Cleared so that a test which overrode it, as errorsReachTheCallerWithTheirCode does,
		// leaves nothing behind for the next test.
		System.clearProperty(TorsaNex.API_PROPERTY);
	}

	/**
	 * The lambda receives a Callback that completes a future, and this thread blocks on that
	 * future. If neither callback runs within ten seconds, get throws a TimeoutException, which
	 * passes straight out.
	 */
	public static <T> T await(Consumer<Callback<T>> call) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<>();
		call.accept(new Callback<T>() {
			@Override
			public void onSuccess(T value) {
				result.complete(value);
			}

			@Override
			public void onError(TorsaNexError error) {
				result.completeExceptionally(error);
			}
		});
		try {
			return result.get(10, TimeUnit.SECONDS);
		} catch (ExecutionException e) {
			// Rethrows the cause so that callers catch the TorsaNexError from onError itself
			// rather than an ExecutionException.
			throw (Exception) e.getCause();
		}
	}

	/** A player in the room, as the app joins it: authenticate, then createJoinRoom with its join data. */
	public static class Player {
		public Client client;
		public Connection connection;
		/**
		 * Messages of every type land here in arrival order. next and noMore take them off, so a
		 * message read once is gone.
		 */
		public final BlockingQueue<Message> received = new LinkedBlockingQueue<>();
		/**
		 * Counted down by the connection's disconnect listener, so a test can wait until the close
		 * has reached the leaver.
		 */
		final CountDownLatch disconnected = new CountDownLatch(1);

		public Player(String name, int flag) throws Exception {
			HashMap<String, String> auth = new HashMap<>();
			auth.put("userId", name);
			// The userId entry is required. Without it the call fails with InvalidAuth, as the
			// error test shows.
			client = await(cb -> TorsaNex.authenticate(null, auth, new String[0], cb));
			HashMap<String, String> joinData = new HashMap<>();
			joinData.put("name", name);
			joinData.put("flagIndex", "" + flag);
			// The same stats for every player. Join messages carry them after id, name and flag,
			// so index 3 reads 4 (Wins) and index 5 reads 6 (Draws).
			joinData.put("Wins", "4");
			joinData.put("Losses", "5");
			joinData.put("Draws", "6");
			connection = await(cb -> client.multiplayer.createJoinRoom(joinData, cb));
			java.util.ArrayList<MessageListener> all = new java.util.ArrayList<>();
			all.add(received::add);
			// Registered under "*" so that the queue gets messages of every type.
			connection.listeners.put("*", all);
			connection.disconnectListeners.add(disconnected::countDown);
		}

		public Message next(String type) throws InterruptedException {
			// Each poll waits up to 5 seconds. Messages of other types are dropped, and the loop
			// gives up only when a poll returns nothing.
			for (Message m; (m = received.poll(5, TimeUnit.SECONDS)) != null; ) {
				if (m.type.equals(type)) {
					return m;
				}
			}
			fail("no " + type + " message");
			// Never reached, as fail throws; the method still needs a return statement.
			return null;
		}

		/** Nothing of this type arrives within a short wait. */
		void noMore(String type) throws InterruptedException {
			// Drains the queue until 300 ms pass with no message, and fails on any message of the
			// given type. Messages of other types are used up and lost.
			for (Message m; (m = received.poll(300, TimeUnit.MILLISECONDS)) != null; ) {
				assertTrue("unexpected " + m, !m.type.equals(type));
			}
		}
	}

	@Test
	public void playersJoinRelayMessagesAndLeave() throws Exception {
		Player alice = new Player("alice", 3);
		assertEquals("alice", alice.client.userId);
		Message ownJoin = alice.next("join");
		// Alice's first join is her own, so its id is hers.
		int aliceId = ownJoin.getInt(0);
		assertEquals("alice", ownJoin.getString(1));
		assertEquals("3", ownJoin.getString(2));
		assertEquals("4", ownJoin.getString(3));
		assertEquals("6", ownJoin.getString(5));

		Player bob = new Player("bob", 7);
		Player carol = new Player("carol", 1);
		// each joiner: its own join, then one per player present; those present get its join
		assertEquals("bob", bob.next("join").getString(1));
		// Alice's is bob's second join, since she was the only player present when he joined.
		assertEquals(aliceId, bob.next("join").getInt(0));
		Message bobJoin = alice.next("join");
		int bobId = bobJoin.getInt(0);
		assertEquals("bob", bobJoin.getString(1));
		assertEquals("7", bobJoin.getString(2));
		assertEquals("carol", carol.next("join").getString(1));
		// Bob's join was taken from alice's queue above, so this one is carol's.
		int carolId = alice.next("join").getInt(0);
		assertEquals(carolId, bob.next("join").getInt(0));

		await((Callback<Void> cb) -> alice.client.playerInsight.refresh(cb));
		// Three, because alice, bob and carol are all still connected.
		assertEquals(3, alice.client.playerInsight.state.playersOnline);

		// public: to everyone, with the sender's id
		bob.connection.send("public", "{\"command\":\"RequestGame\"}");
		Message pub = alice.next("public");
		assertEquals(bobId, pub.getInt(0));
		assertEquals("{\"command\":\"RequestGame\"}", pub.getString(1));
		assertEquals(bobId, carol.next("public").getInt(0));

		// private: to the target only
		alice.connection.send("private", bobId, "bW92ZQ==");
		Message priv = bob.next("private");
		assertEquals(aliceId, priv.getInt(0));
		// The text arrives exactly as sent.
		assertEquals("bW92ZQ==", priv.getString(1));
		// Each noMore waits 300 ms. Neither carol nor alice, the sender, may get the private
		// message.
		carol.noMore("private");
		alice.noMore("private");

		// ping: answered with the sender's own id and name
		carol.connection.send("ping", "ping");
		Message pong = carol.next("ping");
		assertEquals(carolId, pong.getInt(0));
		assertEquals("carol", pong.getString(1));

		// leaving: the others get "left" with its id, the leaver's DisconnectListener runs
		bob.connection.close();
		assertEquals(bobId, alice.next("left").getInt(0));
		assertEquals(bobId, carol.next("left").getInt(0));
		assertTrue(bob.disconnected.await(5, TimeUnit.SECONDS));
	}

	/**
	 * The one-minute limit also covers the direct Connection.connect calls, which lack await's
	 * ten-second limit.
	 */
	@Test(timeout = 60_000)
	public void errorsReachTheCallerWithTheirCode() throws Exception {
		// a join result [false, code, message] from the game server
		try {
			// connect blocks and throws the TorsaNexError itself, rather than reporting it through
			// a Callback.
			Connection.connect(new ServerEndpoint("127.0.0.1", server.gamePort()), "no-such-join-key", null);
			fail("joined with an unknown join key");
		} catch (TorsaNexError e) {
			assertEquals(ErrorCode.AccessDenied, e.errorCode);
			assertEquals("Unknown join key", e.getMessage());
		}

		// a game server that closes the connection before any join result
		try (ServerSocket closing = new ServerSocket(0)) {
			new Thread(() -> {
				try {
					// Accepts one connection and closes it at once, so the client reaches end of
					// stream before any join result.
					closing.accept().close();
				} catch (IOException ignored) {
				}
			}).start();
			Connection.connect(new ServerEndpoint("127.0.0.1", closing.getLocalPort()), "key", null);
			fail("joined a server that closed");
		} catch (TorsaNexError e) {
			// A dropped connection gives UnknownConnection, not AccessDenied.
			assertEquals(ErrorCode.UnknownConnection, e.errorCode);
		}

		// an API error answer
		try {
			// An empty auth map has no userId, so the server refuses the call.
			await((Callback<Client> cb) -> TorsaNex.authenticate(null, new HashMap<>(), new String[0], cb));
			fail("authenticated without a userId");
		} catch (TorsaNexError e) {
			assertEquals(ErrorCode.InvalidAuth, e.errorCode);
		}

		// no API server at the address
		System.setProperty(TorsaNex.API_PROPERTY, "http://127.0.0.1:1");
		try {
			await((Callback<Client> cb) -> TorsaNex.authenticate(null, new HashMap<>(), new String[0], cb));
			fail("authenticated with no API server");
		} catch (TorsaNexError e) {
			assertEquals(ErrorCode.NetworkIssue, e.errorCode);
		}
	}
}

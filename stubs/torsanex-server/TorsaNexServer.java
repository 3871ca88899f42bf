/*
 * Stand-in for the TorsaNex service (not the real one), for runs and tests on this machine.
 * One program serves both halves the client library in src/main/java/com/torsanex talks to:
 *  - the API: HTTP POST /api/<method> with a JSON body (TorsaNexChannelGenerated): authenticate
 *    (13) -> token and userId, create-or-join room (27) -> a join key and this server's game
 *    endpoint, the player insight refresh (30) and keep-alive (31) -> players online; and the
 *    app's error reports, GET /LChess/block.gif/?media=... (kept in errorReports);
 *  - the game server: the socket protocol of Connection and MessageSerializer. A client sends the
 *    byte 0 and "join" [joinKey, key1, value1, ...]; it gets "torsanex.joinresult" [true] (or
 *    [false, code, message] for an unknown join key), then its own "join" [id, name, flagIndex,
 *    Wins, Losses, Draws] and one per player present, while those get its "join". Then "public"
 *    [json] goes to everyone as [senderId, json], "private" [toId, text] to toId only as
 *    [senderId, text], "msg" [text] to everyone as [senderId, text], "ping" is answered
 *    [id, name], and a closed connection sends "left" [id] to the rest.
 * The pom compiles it with the tests (tests start it in-process on free ports: start(0, 0)).
 * To run it alone (API on 8180, the library's default, game server on 8184):
 *   mvn -q -o test-compile
 *   java -cp target/classes:target/test-classes:$HOME/.m2/repository/com/google/code/gson/gson/2.13.1/gson-2.13.1.jar \
 *        com.torsanex.TorsaNexServer [apiPort [gamePort]]
 */
package com.torsanex;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class TorsaNexServer {
	private final Gson gson = new Gson();
	private final HttpServer api;
	private final ServerSocket game;
	private final Map<String, String> tokens = new ConcurrentHashMap<>();
	private final Set<String> joinKeys = ConcurrentHashMap.newKeySet();
	private final List<Player> room = new ArrayList<>();
	private int nextId = 1;
	public final List<String> errorReports = Collections.synchronizedList(new ArrayList<>());

	static class Player {
		int id;
		String name;
		Map<String, String> joinData = new HashMap<>();
		Socket socket;

		synchronized void send(String type, Object... values) {
			try {
				socket.getOutputStream().write(MessageSerializer.serialize(new Message(type, values)));
			} catch (IOException ignored) {
			}
		}

		void sendJoinOf(Player p) {
			send("join", p.id, p.name, p.value("flagIndex"), p.value("Wins"), p.value("Losses"), p.value("Draws"));
		}

		String value(String key) {
			String v = joinData.get(key);
			return v != null ? v : "0";
		}
	}

	public static TorsaNexServer start(int apiPort, int gamePort) throws IOException {
		return new TorsaNexServer(apiPort, gamePort);
	}

	private TorsaNexServer(int apiPort, int gamePort) throws IOException {
		game = new ServerSocket(gamePort, 50, InetAddress.getLoopbackAddress());
		api = HttpServer.create(new InetSocketAddress("127.0.0.1", apiPort), 0);
		api.createContext("/api/", this::handleApi);
		api.createContext("/LChess/block.gif/", exchange -> {
			errorReports.add(exchange.getRequestURI().getQuery());
			reply(exchange, 200, "");
		});
		api.start();
		Thread accept = new Thread(this::acceptLoop, "torsanex-game-accept");
		accept.setDaemon(true);
		accept.start();
	}

	public int apiPort() {
		return api.getAddress().getPort();
	}

	public int gamePort() {
		return game.getLocalPort();
	}

	/** The address to give the library's "torsanex.api" setting. */
	public String apiBase() {
		return "http://127.0.0.1:" + apiPort();
	}

	public void stop() {
		api.stop(0);
		try {
			game.close();
		} catch (IOException ignored) {
		}
		synchronized (room) {
			for (Player p : room) {
				try {
					p.socket.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	// ---- API ----

	private void handleApi(HttpExchange exchange) throws IOException {
		int method = Integer.parseInt(exchange.getRequestURI().getPath().substring("/api/".length()));
		InputStreamReader body = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8);
		String token = exchange.getRequestHeaders().getFirst("torsanex-token");
		if (method == TorsaNexChannelGenerated.AUTHENTICATE) {
			TorsaNexChannelGenerated.AuthenticateArgs args = gson.fromJson(body, TorsaNexChannelGenerated.AuthenticateArgs.class);
			String userId = Converter.toHashMap(args.authenticationArguments).get("userId");
			if (userId == null || userId.isEmpty()) {
				error(exchange, ErrorCode.InvalidAuth, "userId is required");
				return;
			}
			TorsaNexChannelGenerated.AuthenticateOutput out = new TorsaNexChannelGenerated.AuthenticateOutput();
			out.token = UUID.randomUUID().toString();
			out.userId = userId;
			out.playerInsightState = insightState();
			tokens.put(out.token, userId);
			reply(exchange, 200, gson.toJson(out));
		} else if (token == null || !tokens.containsKey(token)) {
			error(exchange, ErrorCode.AccessDenied, "Unknown token");
		} else if (method == TorsaNexChannelGenerated.CREATE_JOIN_ROOM) {
			TorsaNexChannelGenerated.CreateJoinRoomArgs args = gson.fromJson(body, TorsaNexChannelGenerated.CreateJoinRoomArgs.class);
			TorsaNexChannelGenerated.CreateJoinRoomOutput out = new TorsaNexChannelGenerated.CreateJoinRoomOutput();
			out.roomId = args.roomId;
			out.joinKey = UUID.randomUUID().toString();
			joinKeys.add(out.joinKey);
			TorsaNexChannelGenerated.ServerEndpoint endpoint = new TorsaNexChannelGenerated.ServerEndpoint();
			endpoint.host = "127.0.0.1";
			endpoint.port = gamePort();
			out.endpoints = new ArrayList<>(Collections.singletonList(endpoint));
			reply(exchange, 200, gson.toJson(out));
		} else if (method == TorsaNexChannelGenerated.PLAYER_INSIGHT_REFRESH
				|| method == TorsaNexChannelGenerated.PLAYER_INSIGHT_SESSION_KEEP_ALIVE) {
			TorsaNexChannelGenerated.PlayerInsightOutput out = new TorsaNexChannelGenerated.PlayerInsightOutput();
			out.state = insightState();
			reply(exchange, 200, gson.toJson(out));
		} else {
			error(exchange, ErrorCode.UnsupportedMethod, "Method " + method + " is not served");
		}
	}

	private TorsaNexChannelGenerated.PlayerInsightState insightState() {
		TorsaNexChannelGenerated.PlayerInsightState state = new TorsaNexChannelGenerated.PlayerInsightState();
		synchronized (room) {
			state.playersOnline = room.size();
		}
		return state;
	}

	private void error(HttpExchange exchange, ErrorCode code, String message) throws IOException {
		TorsaNexChannelGenerated.ApiError error = new TorsaNexChannelGenerated.ApiError();
		error.errorCode = code.code;
		error.message = message;
		reply(exchange, 400, gson.toJson(error));
	}

	private static void reply(HttpExchange exchange, int status, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	// ---- game server ----

	private void acceptLoop() {
		while (!game.isClosed()) {
			try {
				Socket socket = game.accept();
				Thread t = new Thread(() -> serve(socket), "torsanex-game-client");
				t.setDaemon(true);
				t.start();
			} catch (IOException ignored) {
			}
		}
	}

	private void serve(Socket socket) {
		Player player = new Player();
		player.socket = socket;
		boolean joined = false;
		try {
			InputStream in = socket.getInputStream();
			if (in.read() != 0) {
				return;
			}
			MessageSerializer.PartialMessage partial = new MessageSerializer.PartialMessage();
			byte[] buf = new byte[10000];
			int read;
			while ((read = in.read(buf)) > 0) {
				MessageSerializer.parseChunk(buf, read, partial);
				List<Message> messages = new ArrayList<>(partial.messages);
				partial.messages.clear();
				for (Message m : messages) {
					if (!joined) {
						if (!"join".equals(m.type) || !joinKeys.remove(m.getString(0))) {
							player.send("torsanex.joinresult", false, ErrorCode.AccessDenied.code, "Unknown join key");
							return;
						}
						for (int i = 1; i + 1 < m.values.size(); i += 2) {
							player.joinData.put(m.getString(i), m.getString(i + 1));
						}
						player.name = player.value("name");
						join(player);
						joined = true;
					} else {
						relay(player, m);
					}
				}
			}
		} catch (IOException | RuntimeException ignored) {
		} finally {
			try {
				socket.close();
			} catch (IOException ignored) {
			}
			if (joined) {
				synchronized (room) {
					room.remove(player);
					for (Player other : room) {
						other.send("left", player.id);
					}
				}
			}
		}
	}

	private void join(Player player) {
		synchronized (room) {
			player.id = nextId++;
			player.send("torsanex.joinresult", true);
			player.sendJoinOf(player);
			for (Player other : room) {
				player.sendJoinOf(other);
				other.sendJoinOf(player);
			}
			room.add(player);
		}
	}

	private void relay(Player sender, Message m) {
		synchronized (room) {
			switch (m.type) {
				case "public":
				case "msg":
					for (Player p : room) {
						p.send(m.type, sender.id, m.getString(0));
					}
					break;
				case "private":
					for (Player p : room) {
						if (p.id == m.getInt(0)) {
							p.send("private", sender.id, m.getString(1));
						}
					}
					break;
				case "ping":
					sender.send("ping", sender.id, sender.name);
					break;
				default:
					break;
			}
		}
	}

	public static void main(String[] args) throws Exception {
		int apiPort = args.length > 0 ? Integer.parseInt(args[0]) : TorsaNex.DEFAULT_API_PORT;
		int gamePort = args.length > 1 ? Integer.parseInt(args[1]) : 8184;
		TorsaNexServer server = start(apiPort, gamePort);
		System.out.println("TorsaNex stand-in: API " + server.apiBase() + ", game server 127.0.0.1:" + server.gamePort());
		Thread.currentThread().join();
	}
}

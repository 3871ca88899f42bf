/*
 * Sends each API call as a background HTTP request and turns the answer into a typed object or a
 * TorsaNexError. request is the one path: it serialises args with Gson, posts them to a URL built
 * from the method number, and reads the whole body. On 200 it parses the body into output's class;
 * otherwise it parses ApiError and maps its code through ErrorCode.fromCode. Any exception on the
 * way, including a body that cannot be read, becomes a NetworkIssue error. The nested classes are
 * the JSON shapes of arguments and outputs, matched to JSON keys by field name.
 */
package com.torsanex;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * The TorsaNex API calls and their argument and output types. A call is an HTTP POST of the
 * arguments as JSON to {@code <TorsaNex.apiBase()>/api/<method>}, with the channel's token in the
 * "torsanex-token" header. A 200 answer holds the output as JSON; any other holds an
 * {@link ApiError}.
 */
public class TorsaNexChannelGenerated extends TorsaNexChannel {
	/**
	 * The method number is the last URL segment, so AUTHENTICATE posts to /api/13 and
	 * CREATE_JOIN_ROOM to /api/27.
	 */
	public static final int AUTHENTICATE = 13;
	public static final int CREATE_JOIN_ROOM = 27;
	public static final int PLAYER_INSIGHT_REFRESH = 30;
	public static final int PLAYER_INSIGHT_SESSION_KEEP_ALIVE = 31;

	private static final Gson gson = new Gson();

	/**
	 * Runs the call on TorsaNex.executor and answers the callback there: onSuccess with an object of
	 * output's class, or onError.
	 */
	public void request(final int method, final Object args, final Object output, final Callback callback) {
		TorsaNex.executor.execute(() -> {
			Object result = null;
			TorsaNexError error = null;
			try {
				HttpURLConnection http = (HttpURLConnection) new URL(TorsaNex.apiBase() + "/api/" + method).openConnection();
				// Connecting may take up to 5 s and each read up to 15 s; a timeout throws and is
				// reported as NetworkIssue.
				http.setConnectTimeout(5000);
				http.setReadTimeout(15000);
				http.setRequestMethod("POST");
				http.setDoOutput(true);
				http.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				// Calls made before authenticate has stored a token go out without the header.
				if (getToken() != null) {
					http.setRequestProperty("torsanex-token", getToken());
				}
				try (OutputStream out = http.getOutputStream()) {
					out.write(gson.toJson(args).getBytes(StandardCharsets.UTF_8));
				}
				int status = http.getResponseCode();
				String body;
				// For any status but 200 the body comes from the error stream. If the server sent
				// no error body, that stream is null, the Scanner throws, and the catch reports
				// NetworkIssue.
				try (InputStream in = status == 200 ? http.getInputStream() : http.getErrorStream()) {
					// The \A delimiter matches only at the start of input, so next() returns the
					// whole stream as one token. An empty body makes next() throw, which is also
					// reported as NetworkIssue.
					body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
				}
				if (status == 200) {
					// Only the runtime class of output is used; the object passed in is never
					// filled.
					result = gson.fromJson(body, output.getClass());
				} else {
					ApiError apiError = gson.fromJson(body, ApiError.class);
					// A body without errorCode leaves it at 0, which is passed to fromCode as it
					// is.
					error = new TorsaNexError(ErrorCode.fromCode(apiError.errorCode), apiError.message);
				}
			} catch (Exception e) {
				error = new TorsaNexError(ErrorCode.NetworkIssue, "TorsaNex API call " + method + " failed: " + e);
			}
			// With no callback the call still runs and its outcome is dropped.
			if (callback == null) {
				return;
			}
			// The callback runs on the executor thread that made the call, never on the caller's
			// thread.
			if (error != null) {
				callback.onError(error);
			} else {
				callback.onSuccess(result);
			}
		});
	}

	public static class ApiError {
		public int errorCode;
		public String message;
	}

	/**
	 * Maps travel as lists of these pairs, as authenticate does for its arguments.
	 */
	public static class KeyValuePair {
		public String key;
		public String value;
	}

	public static class PlayerInsightState {
		public int playersOnline;
	}

	public static class AuthenticateArgs {
		public String gameId;
		public String connectionId;
		public ArrayList<KeyValuePair> authenticationArguments;
		public ArrayList<String> playerInsightSegments;
	}

	public static class AuthenticateOutput {
		public String token;
		public String userId;
		public String gameFSRedirectMap;
		public PlayerInsightState playerInsightState;
	}

	public static class CreateJoinRoomArgs {
		public String roomId;
		public String roomType;
		public boolean visible;
		public ArrayList<KeyValuePair> roomData;
		public ArrayList<KeyValuePair> joinData;
		public boolean isDevRoom;
		public boolean joinOnly;
	}

	public static class ServerEndpoint {
		public String host;
		public int port;
	}

	/**
	 * The answer of CREATE_JOIN_ROOM: the room and key, with the host and port pairs listed in
	 * endpoints.
	 */
	public static class CreateJoinRoomOutput {
		public String roomId;
		public String joinKey;
		public ArrayList<ServerEndpoint> endpoints;
	}

	/**
	 * Both player insight calls send no arguments and answer the current state.
	 */
	public static class PlayerInsightArgs {
	}

	public static class PlayerInsightOutput {
		public PlayerInsightState state;
	}
}

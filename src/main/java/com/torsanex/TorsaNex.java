/*
 * Starts a session with the TorsaNex API. authenticate builds a fresh channel and sends the
 * authenticate call with the fixed game and connection ids. On success it stores the returned
 * token on that channel and hands the channel, with the answered user id, redirect map and insight
 * state, to a new Client. The request and both callbacks run on the shared executor, so the
 * caller's callback fires on a pool thread.
 */
package com.torsanex;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Entry point of the TorsaNex client: authenticate hands back a Client. The API address is the
 * system property "torsanex.api", by default this machine (http://127.0.0.1:8180), where the
 * stand-in server of stubs/torsanex-server listens.
 */
public class TorsaNex {
	public static final String API_PROPERTY = "torsanex.api";
	public static final int DEFAULT_API_PORT = 8180;
	public static final String gameId = "h5-chess";
	public static final String connectionId = "public";

	/**
	 * Runs the API calls, their callbacks and each Connection's receive loop.
	 */
	public static ExecutorService executor = Executors.newCachedThreadPool();

	/**
	 * Read again on every request rather than cached, so setting the property later sends later
	 * calls to the new address.
	 */
	public static String apiBase() {
		return System.getProperty(API_PROPERTY, "http://127.0.0.1:" + DEFAULT_API_PORT);
	}

	/**
	 * Authenticates with the given arguments (e.g. "userId") and answers a Client, off the caller's
	 * thread. The activity is not used.
	 */
	public static void authenticate(Activity activity, HashMap<String, String> authenticationArguments, String[] playerInsightSegments, final Callback<Client> callback) {
		final TorsaNexChannelGenerated channel = new TorsaNexChannelGenerated();
		TorsaNexChannelGenerated.AuthenticateArgs args = new TorsaNexChannelGenerated.AuthenticateArgs();
		args.gameId = gameId;
		args.connectionId = connectionId;
		args.authenticationArguments = Converter.toArrayList(authenticationArguments);
		// Arrays.asList throws NullPointerException on a null array, so callers pass an array,
		// possibly an empty one.
		args.playerInsightSegments = new ArrayList<String>(Arrays.asList(playerInsightSegments));
		// The empty AuthenticateOutput only supplies its class; request parses the answer into a
		// new object of that class.
		channel.request(TorsaNexChannelGenerated.AUTHENTICATE, args, new TorsaNexChannelGenerated.AuthenticateOutput(),
				new Callback<TorsaNexChannelGenerated.AuthenticateOutput>() {
			@Override
			public void onSuccess(TorsaNexChannelGenerated.AuthenticateOutput output) {
				// The token is stored before the Client is made, so every request through that
				// channel carries the torsanex-token header.
				channel.token = output.token;
				callback.onSuccess(new Client(channel, gameId, output.userId, output.gameFSRedirectMap, output.playerInsightState));
			}

			@Override
			public void onError(TorsaNexError error) {
				callback.onError(error);
			}
		});
	}
}

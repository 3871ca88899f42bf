/*
 * Refresh and keep-alive send the same request to the channel and differ only in the method id.
 * Each call sends an empty PlayerInsightArgs and lets the channel fill a new PlayerInsightOutput.
 * A successful reply replaces the held state before the caller's callback is told, so that
 * callback already sees the new state.
 */
package com.torsanex;

/**
 * The player insight service: the state it last answered (players online) and the calls that
 * refresh it and keep the session alive.
 */
public class PlayerInsight {
	public final TorsaNexChannelGenerated channel;

	public TorsaNexChannelGenerated.PlayerInsightState state;

	public PlayerInsight(TorsaNexChannelGenerated channel, TorsaNexChannelGenerated.PlayerInsightState state) {
		this.channel = channel;
		// A null state becomes an empty one, so readers get an object even before the first
		// refresh.
		this.state = state != null ? state : new TorsaNexChannelGenerated.PlayerInsightState();
	}

	public void refresh(Callback<Void> callback) {
		request(TorsaNexChannelGenerated.PLAYER_INSIGHT_REFRESH, callback);
	}

	public void sessionKeepAlive(Callback<Void> callback) {
		request(TorsaNexChannelGenerated.PLAYER_INSIGHT_SESSION_KEEP_ALIVE, callback);
	}

	private void request(int method, final Callback<Void> callback) {
		channel.request(method, new TorsaNexChannelGenerated.PlayerInsightArgs(), new TorsaNexChannelGenerated.PlayerInsightOutput(),
				new Callback<TorsaNexChannelGenerated.PlayerInsightOutput>() {
			@Override
			public void onSuccess(TorsaNexChannelGenerated.PlayerInsightOutput output) {
				// A reply without a state keeps the previous state instead of clearing it.
				if (output.state != null) {
					state = output.state;
				}
				// The callback is optional. Success carries no value, so null stands as the Void
				// result.
				if (callback != null) {
					callback.onSuccess(null);
				}
			}

			@Override
			public void onError(TorsaNexError error) {
				if (callback != null) {
					callback.onError(error);
				}
			}
		});
	}
}

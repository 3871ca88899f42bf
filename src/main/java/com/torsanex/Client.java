/*
 * Builds the client-side services around one shared channel. The constructor keeps the user id,
 * Multiplayer and PlayerInsight in final fields. The LogoutChannel, GameFS and PublishingNetwork
 * it also constructs are not stored.
 */
package com.torsanex;

public class Client {

	public final Multiplayer multiplayer;

	public final PlayerInsight playerInsight;

	public Client(final TorsaNexChannelGenerated torsaNexChannel, final String gameId, final String userId, final String gameFSUrl, final TorsaNexChannelGenerated.PlayerInsightState playerInsightState) {
		new LogoutChannel(torsaNexChannel);
		this.userId = userId;
		this.multiplayer = new Multiplayer(torsaNexChannel);
		// Reading this static field makes sure the BigDB class is initialized.
		Object bigDB = BigDB.sharedObject;
		new GameFS(gameId, gameFSUrl);
		this.playerInsight = new PlayerInsight(torsaNexChannel, playerInsightState);
		new PublishingNetwork(torsaNexChannel);
	}

	public final String userId;
}

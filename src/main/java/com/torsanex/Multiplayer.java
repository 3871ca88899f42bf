package com.torsanex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Multiplayer {

	public final TorsaNexChannelGenerated channel;

	public Multiplayer(TorsaNexChannelGenerated channel) {
		this.channel = channel;
	}

	/**
	 * Always targets the visible, non-dev room "mainroom" of type "Chat". data is sent as join
	 * data, and CreateJoinRoomCallback handles the reply.
	 */
	public final void createJoinRoom(final HashMap data, final Callback callback){

		final ArrayList roomData = Converter.toArrayList(null);
		final ArrayList joinData = Converter.toArrayList(data);
		final CreateJoinRoomCallback joinCallback = new CreateJoinRoomCallback(this, data, callback);

		TorsaNexChannelGenerated.CreateJoinRoomArgs args = new TorsaNexChannelGenerated.CreateJoinRoomArgs();
		args.roomId = "mainroom";
		args.roomType = "Chat";
		args.visible = true;
		args.roomData = roomData;
		args.joinData = joinData;
		args.isDevRoom = false;
		args.joinOnly = false;
		// request 27: create or join a room
		channel.request(TorsaNexChannelGenerated.CREATE_JOIN_ROOM, args, new TorsaNexChannelGenerated.CreateJoinRoomOutput(), joinCallback);
	}

	static final class CreateJoinRoomCallback
	extends Callback {

		public final Multiplayer multiplayer;
		public final Map map;
		public final Callback callback;

		@Override
		public final void onSuccess(Object obj)
		{
			TorsaNexChannelGenerated.CreateJoinRoomOutput output = (TorsaNexChannelGenerated.CreateJoinRoomOutput)obj;
			// Endpoints are tried in order until one connects. A TorsaNexError from one endpoint is
			// swallowed so that the next can be tried.
			if (output.endpoints.size() > 0)
			{
				Connection connection = null;
				for (int i = 0; connection == null && i < output.endpoints.size(); i++)
				{
					try
					{
						TorsaNexChannelGenerated.ServerEndpoint endpoint = output.endpoints.get(i);
						connection = Connection.connect(new ServerEndpoint(endpoint.host, endpoint.port), output.joinKey, map);
					}
					catch (TorsaNexError error)
					{
						// try the next endpoint
					}
				}

				// With a null callback the outcome is not reported. If every endpoint fails, the
				// caller gets UnknownConnection.
				if (callback != null)
				{
					if (connection != null)
					{
						callback.onSuccess(connection);
						return;
					} else
					{
						callback.onError(new TorsaNexError(ErrorCode.UnknownConnection, "Unable to connect to Game Server!"));
						return;
					}
				} else if (connection != null)
				{
					// Nobody takes the connection, so it is closed.
					connection.close();
				}
			} else
			if (callback != null)
			{
				// An empty endpoint list is reported without any connection attempt.
				callback.onError(new TorsaNexError(ErrorCode.UnknownConnection, "This game has no Game Servers."));
				return;
			}
		}

		@Override
		public final void onError(TorsaNexError error)
		{
			// Room errors are passed on unchanged, or dropped when there is no callback.
			if (callback != null)
			{
				callback.onError(error);
			}
		}

		public CreateJoinRoomCallback(Multiplayer multiplayer, HashMap map, Callback callback)
		{
			this.multiplayer = multiplayer;
			this.map = map;
			this.callback = callback;
		}
	}
}

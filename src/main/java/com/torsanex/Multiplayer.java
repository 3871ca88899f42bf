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
	 * data, and JoinRoomCallback handles the reply.
	 */
	public final void createJoinRoom(final HashMap data, final Callback callback){

		final ArrayList arraylist0 = Converter.toArrayList(null);
		final ArrayList arraylist1 = Converter.toArrayList(data);
		final JoinRoomCallback joinCallback = new JoinRoomCallback(this, data, callback);

		TorsaNexChannelGenerated.CreateJoinRoomArgs args = new TorsaNexChannelGenerated.CreateJoinRoomArgs();
		args.roomId = "mainroom";
		args.roomType = "Chat";
		args.visible = true;
		args.roomData = arraylist0;
		args.joinData = arraylist1;
		args.isDevRoom = false;
		args.joinOnly = false;
		// request 27: create or join a room
		channel.request(27, args, new TorsaNexChannelGenerated.CreateJoinRoomOutput(), joinCallback);
	}

	static final class JoinRoomCallback
	extends Callback {

		public final Multiplayer multiplayer;
		public final Map map;
		public final Callback callback;

		@Override
		public final void onSuccess(Object obj)
		{
			TorsaNexChannelGenerated.CreateJoinRoomOutput createjoinroomoutput = (TorsaNexChannelGenerated.CreateJoinRoomOutput)obj;
			// Endpoints are tried in order until one connects. A TorsaNexError from one endpoint is
			// swallowed so that the next can be tried.
			if (createjoinroomoutput.endpoints.size() > 0)
			{
				Connection connection = null;
				for (int i = 0; connection == null && i < createjoinroomoutput.endpoints.size(); i++)
				{
					try
					{
						TorsaNexChannelGenerated.ServerEndpoint serverendpoint = createjoinroomoutput.endpoints.get(i);
						connection = Connection.connect(new ServerEndpoint(serverendpoint.host, serverendpoint.port), createjoinroomoutput.joinKey, map);
					}
					catch (TorsaNexError playerioerror)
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
		public final void onError(TorsaNexError playerioerror)
		{
			// Room errors are passed on unchanged, or dropped when there is no callback.
			if (callback != null)
			{
				callback.onError(playerioerror);
			}
		}

		public JoinRoomCallback(Multiplayer multiplayer1, HashMap map1, Callback callback1)
		{
			multiplayer = multiplayer1;
			map = map1;
			callback = callback1;
		}
	}
}

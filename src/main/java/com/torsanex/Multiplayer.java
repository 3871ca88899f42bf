package com.torsanex;

import java.util.ArrayList;
import java.util.HashMap;

public class Multiplayer {

	public final TorsaNexChannelGenerated channel;

	public Multiplayer(TorsaNexChannelGenerated channel) {
		this.channel = channel;
	}

	/**
	 * Always targets the visible, non-dev room "mainroom" of type "Chat". data is sent as join
	 * data, and Multiplayer$3 handles the reply.
	 */
	public final void createJoinRoom(final HashMap data, final Callback callback){

		final ArrayList arraylist0 = Converter.toArrayList(null);
		final ArrayList arraylist1 = Converter.toArrayList(data);
		final Multiplayer$3 joinCallback = new Multiplayer$3(this, data, callback);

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
}

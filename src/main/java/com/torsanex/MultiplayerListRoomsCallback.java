/*
 * Takes the reply as an Object and casts it to ListRoomsOutput. A reply of another type throws a
 * ClassCastException before the rooms are read.
 */
package com.torsanex;

import java.util.ArrayList;

/**
 * Converter callback that receives a list-rooms reply and reads its rooms.
 */
class MultiplayerListRoomsCallback
extends com.torsanex.Converter.Callback {

    @Override
    public final Object convert(Object obj) {
        ArrayList<TorsaNexChannelGenerated.RoomInfo> rooms = ((TorsaNexChannelGenerated.ListRoomsOutput)obj).rooms;
        throw new NullPointerException();
    }
}

package com.torsanex;

class Multiplayer$1
extends com.torsanex.Converter.Callback {

    @Override
    public final Object convert(Object obj) {
        // Returns only the room id from a create-room reply.
        return ((TorsaNexChannelGenerated.CreateRoomOutput)obj).roomId;
    }
}

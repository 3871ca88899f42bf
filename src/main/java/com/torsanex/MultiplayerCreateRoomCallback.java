/*
 * A converter callback whose convert casts a create-room reply to CreateRoomOutput. A reply of any
 * other type fails the cast with a ClassCastException.
 */
package com.torsanex;

class MultiplayerCreateRoomCallback
extends com.torsanex.Converter.Callback {

    @Override
    public final Object convert(Object obj) {
        // Returns only the room id from a create-room reply.
        return ((TorsaNexChannelGenerated.CreateRoomOutput)obj).roomId;
    }
}

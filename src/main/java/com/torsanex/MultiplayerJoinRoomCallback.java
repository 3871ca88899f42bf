/*
 * Receives the reply to a join-room request through the raw Callback type, so the result arrives
 * as an Object and is cast to JoinRoomOutput.
 */
package com.torsanex;

class MultiplayerJoinRoomCallback
extends Callback
{

    /**
     * Package-private, so only com.torsanex code can create it.
     */
    MultiplayerJoinRoomCallback()
    {
    }

    @Override
    public final void onSuccess(Object obj)
    {
        TorsaNexChannelGenerated.JoinRoomOutput joinroomoutput = (TorsaNexChannelGenerated.JoinRoomOutput)obj;
        throw new NullPointerException();
    }

    /**
     * Errors from joining a room are ignored by this callback.
     */
    @Override
    public final void onError(TorsaNexError playerioerror)
    {
    }
}

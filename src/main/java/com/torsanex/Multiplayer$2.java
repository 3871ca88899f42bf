package com.torsanex;

class Multiplayer$2
extends Callback
{

    Multiplayer$2()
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

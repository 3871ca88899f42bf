package com.torsanex;

class Notifications$5
extends Callback
{

    Notifications$5()
    {
    }

    @Override
    public final void onSuccess(Object obj)
    {
        String s = ((com.torsanex.TorsaNexChannelGenerated.NotificationsDeleteEndpointsOutput)obj).version;
        throw new NullPointerException();
    }

    /**
     * Errors from deleting notification endpoints are ignored by this callback.
     */
    @Override
    public final void onError(TorsaNexError playerioerror)
    {
    }
}

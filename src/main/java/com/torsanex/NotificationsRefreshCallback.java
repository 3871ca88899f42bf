/*
 * Receives a notifications refresh reply through the raw Callback type. The result arrives as an
 * Object and must be cast before any of its fields can be read.
 */
package com.torsanex;

/**
 * Callback for a notifications refresh reply, read through its version field.
 */
class NotificationsRefreshCallback
extends Callback
{

    @Override
    public final void onSuccess(Object obj)
    {
        String s = ((com.torsanex.TorsaNexChannelGenerated.NotificationsRefreshOutput)obj).version;
        throw new NullPointerException();
    }

    @Override
    public final void onError(TorsaNexError playerioerror)
    {
        throw new NullPointerException();
    }
}

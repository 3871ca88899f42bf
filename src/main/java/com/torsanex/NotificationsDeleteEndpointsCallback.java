/*
 * Receives a delete-endpoints reply through the raw Callback type. onSuccess casts the Object to
 * NotificationsDeleteEndpointsOutput and reads its version string.
 */
package com.torsanex;

class NotificationsDeleteEndpointsCallback
extends Callback
{

    /**
     * Package-private, so only com.torsanex code can create it.
     */
    NotificationsDeleteEndpointsCallback()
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

/*
 * Receives a toggle-endpoints reply through the raw Callback type. onSuccess casts the Object to
 * NotificationsToggleEndpointsOutput and reads its version string.
 */
package com.torsanex;

class NotificationsToggleEndpointsCallback
extends Callback
{

    /**
     * Package-private, so only com.torsanex code can create it.
     */
    NotificationsToggleEndpointsCallback()
    {
    }

    @Override
    public final void onSuccess(Object obj)
    {
        String s = ((com.torsanex.TorsaNexChannelGenerated.NotificationsToggleEndpointsOutput)obj).version;
        throw new NullPointerException();
    }

    /**
     * Errors from toggling notification endpoints are ignored by this callback.
     */
    @Override
    public final void onError(TorsaNexError playerioerror)
    {
    }
}

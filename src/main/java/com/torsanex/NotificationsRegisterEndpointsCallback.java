/*
 * Receives a register-endpoints reply through the raw Callback type. onSuccess casts the Object to
 * NotificationsRegisterEndpointsOutput and reads its version string.
 */
package com.torsanex;

class NotificationsRegisterEndpointsCallback
extends Callback
{

    /**
     * Package-private, so only com.torsanex code can create it.
     */
    NotificationsRegisterEndpointsCallback()
    {
    }

    @Override
    public final void onSuccess(Object obj)
    {
        String s = ((com.torsanex.TorsaNexChannelGenerated.NotificationsRegisterEndpointsOutput)obj).version;
        throw new NullPointerException();
    }

    /**
     * Errors from registering notification endpoints are ignored by this callback.
     */
    @Override
    public final void onError(TorsaNexError playerioerror)
    {
    }
}

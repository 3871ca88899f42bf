/*
 * Receives a OneScore load reply through the raw Callback type. The package-private constructor
 * limits its creation to com.torsanex code.
 */
package com.torsanex;

class OneScoreLoadCallback
extends Callback
{

    OneScoreLoadCallback()
    {
    }

    /**
     * Handles a OneScore load reply, cast to OneScoreLoadOutput.
     */
    @Override
    public final void onSuccess(Object obj)
    {
        obj = (TorsaNexChannelGenerated.OneScoreLoadOutput)obj;
        throw new NullPointerException();
    }

    @Override
    public final void onError(TorsaNexError playerioerror)
    {
        throw new NullPointerException();
    }
}

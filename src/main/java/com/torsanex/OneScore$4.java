package com.torsanex;

class OneScore$4
extends Callback
{

    OneScore$4()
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

package com.torsanex;

class OneScore$2
extends Callback
{

    OneScore$2()
    {
    }

    @Override
    public final void onSuccess(Object obj)
    {
        obj = (TorsaNexChannelGenerated.OneScoreSetOutput)obj;
        new OneScore.OneScoreValue(((TorsaNexChannelGenerated.OneScoreSetOutput) (obj)).value);
        throw new NullPointerException();
    }

    /**
     * Errors from setting a OneScore are ignored by this callback.
     */
    @Override
    public final void onError(TorsaNexError playerioerror)
    {
    }
}

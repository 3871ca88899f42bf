/*
 * Receives a OneScore set reply through the raw Callback type and wraps the reply's value in a
 * OneScore.OneScoreValue.
 */
package com.torsanex;

class OneScoreSetCallback
extends Callback
{

    OneScoreSetCallback()
    {
    }

    @Override
    public final void onSuccess(Object obj)
    {
        // The assignment leaves obj declared as Object, so the next line has to cast again to read
        // value.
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

/*
 * Receives a OneScore add reply through the raw Callback type and wraps the reply's value in a
 * OneScore.OneScoreValue.
 */
package com.torsanex;

class OneScoreAddCallback
extends Callback
{

    OneScoreAddCallback()
    {
    }

    @Override
    public final void onSuccess(Object obj)
    {
        // The assignment leaves obj declared as Object, so the next line has to cast again to read
        // value.
        obj = (TorsaNexChannelGenerated.OneScoreAddOutput)obj;
        new OneScore.OneScoreValue(((TorsaNexChannelGenerated.OneScoreAddOutput) (obj)).value);
        throw new NullPointerException();
    }

    /**
     * Errors from adding to a OneScore are ignored by this callback.
     */
    @Override
    public final void onError(TorsaNexError playerioerror)
    {
    }
}

/*
 * Receives a OneScore refresh reply through the raw Callback type and wraps the reply's value in a
 * OneScore.OneScoreValue.
 */
package com.torsanex;

class OneScoreRefreshCallback
extends Callback
{

    OneScoreRefreshCallback()
    {
    }

    @Override
    public final void onSuccess(Object obj)
    {
        // The assignment leaves obj declared as Object, so the next line has to cast again to read
        // value.
        obj = (TorsaNexChannelGenerated.OneScoreRefreshOutput)obj;
        new OneScore.OneScoreValue(((TorsaNexChannelGenerated.OneScoreRefreshOutput) (obj)).value);
        throw new NullPointerException();
    }

    /**
     * Errors from refreshing a OneScore are ignored by this callback.
     */
    @Override
    public final void onError(TorsaNexError playerioerror)
    {
    }
}

/*
 * Receives a notifications send reply. onSuccess only casts it to NotificationsSendOutput, which
 * throws a ClassCastException for a reply of another type.
 */
package com.torsanex;

class NotificationsSendCallback extends Callback {
    /**
     * Errors from sending notifications are ignored by this callback.
     */
    @Override
    public final void onError(TorsaNexError error) {

    }

    @Override
    public final void onSuccess(Object result) {
        TorsaNexChannelGenerated.NotificationsSendOutput o = (TorsaNexChannelGenerated.NotificationsSendOutput)result;
    }
}

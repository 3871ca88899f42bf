package com.torsanex;

class Notifications$3 extends Callback {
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

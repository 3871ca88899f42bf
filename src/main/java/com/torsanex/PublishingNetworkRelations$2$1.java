/*
 * Callback for operations that deliver no value, with final overrides of both the success and the
 * error handler.
 */
package com.torsanex;

class PublishingNetworkRelations$2$1 extends Callback<Void> {
    public PublishingNetworkRelations$2$1() {
        throw null;
    }

    @Override
    public final void onSuccess(Void x) {
        throw null;
    }

    @Override
    public final void onError(TorsaNexError error) {
        throw null;
    }

}

/*
 * Callback for a string-keyed map result that silently discards both the success payload and any
 * reported error.
 */
package com.torsanex;

import java.util.Map;

class PublishingNetworkRelations$1 extends Callback<Map<String, Object>> {
    PublishingNetworkRelations$1() {
    }

    @Override
    public final void onSuccess(Map<String,Object> obj) {
    }

    @Override
    public final void onError(TorsaNexError error) {
    }

}

/*
 * Callback that receives a string-keyed map result; its error handler drops the reported error and
 * does nothing further.
 */
package com.torsanex;

import java.util.Map;

class PublishingNetworkRelations$2 extends Callback<Map<String, Object>> {
    PublishingNetworkRelations$2() {
    }

    @Override
    public final void onSuccess(Map<String,Object> obj) {
        throw null;
    }

    @Override
    public final void onError(TorsaNexError error) {
    }

}

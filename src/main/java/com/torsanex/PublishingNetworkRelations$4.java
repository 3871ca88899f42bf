/*
 * Callback for a string-keyed map result that responds only when the map holds an "updated" key;
 * maps without that key, and every error, are ignored.
 */
package com.torsanex;

import java.util.Map;

class PublishingNetworkRelations$4 extends Callback<Map<String, Object>> {
    PublishingNetworkRelations$4() {
    }

    @Override
    public final void onSuccess(Map<String, Object> obj) {
        if (obj.containsKey("updated")) {
            throw null;
        }
    }

    @Override
    public final void onError(TorsaNexError error) {
    }
}

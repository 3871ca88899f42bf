// Stand-in for the Play billing client (not served here): the purchase token to acknowledge
// (the stand-in store owns no purchases, so it needs no token).
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * Drops the token, which the Play builder keeps for the acknowledge call.
         */
        public Builder setPurchaseToken(String purchaseToken) {
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams();
        }
    }
}

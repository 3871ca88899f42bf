// Stand-in for the Play billing client (not served here): which SKUs a product query asks for.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class SkuDetailsParams {
    private final List<String> skusList;

    private SkuDetailsParams(List<String> skusList) {
        this.skusList = skusList;
    }

    public List<String> getSkusList() {
        return skusList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private List<String> skusList = new ArrayList<>();

        public Builder setSkusList(List<String> skusList) {
            this.skusList = new ArrayList<>(skusList);
            return this;
        }

        /** The stand-in sells one type only (in-app products). */
        public Builder setType(String skuType) {
            return this;
        }

        /**
         * Builds without checks; Play's builder throws when no SKU type or SKU list was set.
         */
        public SkuDetailsParams build() {
            return new SkuDetailsParams(skusList);
        }
    }
}

// Stand-in for the Play billing client (com.android.billingclient:billing, not served here): a store
// that sells nothing. It connects, lists the asked SKUs at its own plain prices (BillingClientKotlin.kt),
// ends every billing flow with USER_CANCELED and no purchase, owns no purchases and holds no key.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public final class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    /** False: the store can't be reached, so every connection ends disconnected (set by tests). */
    public static boolean storeReachable = true;

    private final PurchasesUpdatedListener listener;
    // Like the real client, answers arrive later on the main thread.
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            // Does nothing here. The Play builder requires this call and throws from build without
            // it.
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        mainHandler.post(() -> {
            ready = storeReachable;
            if (ready) {
                stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
            } else {
                stateListener.onBillingServiceDisconnected();
            }
        });
    }

    /** Nothing is paid: the flow ends with USER_CANCELED and no purchase. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        // No purchase screen opens: the flow always ends with USER_CANCELED and a null list,
        // whereas the Play client shows its purchase sheet.
        mainHandler.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
        return result(BillingResponseCode.OK);
    }

    /** The store owns no purchases. */
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        // skuType is ignored, and the list is always empty.
        mainHandler.post(() -> responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK), new ArrayList<>()));
    }
}

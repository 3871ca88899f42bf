// Stand-in for the Play billing client (not served here): connection callbacks of BillingClient.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}

// Stand-in for billing-ktx (not served here): the coroutine calls of the stand-in BillingClient.
package com.android.billingclient.api

data class SkuDetailsResult(val billingResult: BillingResult, val skuDetailsList: List<SkuDetails>?)

/** Lists every asked SKU at the stand-in's own plain prices: $1.99, $2.99, ... in the order asked. */
suspend fun BillingClient.querySkuDetails(params: SkuDetailsParams): SkuDetailsResult {
    if (!isReady) {
        return SkuDetailsResult(BillingClient.result(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED), null)
    }
    /**
     * Any SKU gets a price here, even one that no store knows; Play leaves such SKUs out of the
     * list.
     */
    val list = params.skusList.mapIndexed { i, sku -> SkuDetails(sku, "\$${i + 1}.99") }
    return SkuDetailsResult(BillingClient.result(BillingClient.BillingResponseCode.OK), list)
}

/** The stand-in store owns no purchases, so none can be acknowledged. */
suspend fun BillingClient.acknowledgePurchase(params: AcknowledgePurchaseParams): BillingResult =
    BillingClient.result(BillingClient.BillingResponseCode.ITEM_NOT_OWNED)

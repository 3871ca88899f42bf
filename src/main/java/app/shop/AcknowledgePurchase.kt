/*
 * A suspend function object: invoking it builds the parameters at call time, runs the billing
 * library's acknowledgePurchase on the IO dispatcher, and logs the response code once that call
 * returns. Changes made to the builder before the coroutine runs are therefore included, and the
 * scope argument is never read.
 */
package app.shop

import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.acknowledgePurchase
import com.game.hands.h5_chess.ui.shop.ShopFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutine block (GlobalScope.launch(block = ...)) that acknowledges a verified purchase with the
 * store, so the store does not refund it.
 */
class AcknowledgePurchase(
    private val fragment: ShopFragment,
    private val params: AcknowledgePurchaseParams.Builder
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = withContext(Dispatchers.IO) {
            fragment.billingClient.acknowledgePurchase(params.build())
        }
        Log.d("ShopFragment", "Purchase acknowledged: " + result.responseCode)
    }
}

/*
 * On the main dispatcher, run shows an informational dialog saying the feature is unsupported,
 * attached through the shop fragment's parent fragment manager; it queries nothing.
 */
package com.game.hands.h5_chess.ui.shop

import app.shop.ErrorDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class QuerySkuDetailsCoroutine(private var fragment: ShopFragment) {
    suspend fun run() {
        withContext(Dispatchers.Main) {
            val dialog = ErrorDialogFragment("Info", "Sorry this feature is not supported on your device.")
            dialog.show(fragment.parentFragmentManager, "ErrorFragmentDialog")
        }
    }
}

/*
 * Switches to the main thread and shows an info dialog saying the feature is not supported on this
 * device.
 */
package com.game.hands.h5_chess.ui.shop

import app.shop.ErrorDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun querySkuDetails2UnsupportedDialog(fragment: ShopFragment) {
    // Fragment transactions must run on the main thread.
    withContext(Dispatchers.Main) {
        ErrorDialogFragment(
            "Info",
            "Sorry this feature is not supported on your device.",
        ).show(fragment.parentFragmentManager, "ErrorFragmentDialog")
    }
}

/*
 * Shows an info dialog on the main thread asking the user to grant the mic permission before
 * buying the item.
 */
package com.game.hands.h5_chess.ui.shop

import app.shop.ErrorDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun querySkuDetails3MicPermissionDialog(fragment: ShopFragment) {
    // parentFragmentManager throws IllegalStateException if the fragment is detached when this
    // runs.
    withContext(Dispatchers.Main) {
        ErrorDialogFragment(
            "Info",
            "We noticed you have not granted the app, the mic permission for the 'voice move' feature yet! Try the feature by taping the mic icon while playing a chess game, this process will ask you to grant the mic permission, then you can buy this item.").show(fragment.parentFragmentManager, "ErrorFragmentDialog"
        )
    }
}

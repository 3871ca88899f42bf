/*
 * Handles a tap on one shop row by passing that row's item action to a button-press animation
 * helper.
 */
package app.shop;

import android.view.View;

import app.ui.dialog.ViewAnimUtils;

public final class ShopItemClickListener implements View.OnClickListener {
    public final ShopItemAdapter adapter;
    /**
     * Fixed when the listener is made; the item is looked up from adapter.items only at click
     * time.
     */
    public final int position;

    public ShopItemClickListener(ShopItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Uses whatever function the item holds at the moment of the click, since
        // ShopItem.function can be reassigned.
        ViewAnimUtils.animateButtonPress(view, adapter.items.get(this.position).function);
    }
}

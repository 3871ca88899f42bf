/*
 * Checks the shop screen against BillingClient as the tests set it up. A ShopFragment is added to
 * a plain AppCompatActivity, and the items arrive from the store. Taps, purchase updates and store
 * failures end in an ErrorDialogFragment or in changes to the app's shared preferences. Purchases
 * are kept as BoughtItemsArrayKeyPrefix_ flags, item 0 as _1, beside ChessSetSelectedIndexKey.
 * BillingClient.storeReachable is static and shared by all tests, so the test that turns it off
 * relies on storeBack to turn it on again.
 */
package com.game.hands.h5_chess.ui.shop;

import static com.game.hands.h5_chess.GameScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.shop.ErrorDialogFragment;
import app.shop.ShopItemAdapter;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.game.hands.h5_chess.R;
import com.game.hands.h5_chess.StartAppTest;
import java.util.ArrayList;
import java.util.Collections;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopTest {
    private static final String GLASS_SET = "3d_future_style_glass_chess_set08z3";
    private ActivityController<AppCompatActivity> controller;
    private AppCompatActivity activity;
    private ShopFragment shop;

    @After
    public void storeBack() {
        // Static, so without this reset a store-down test would leave the store down for every
        // later test.
        BillingClient.storeReachable = true;
    }

    private RecyclerView list() {
        return shop.requireView().findViewById(R.id.itemsToBuyList);
    }

    private void openShop(boolean waitForItems) throws InterruptedException {
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        activity = controller.get();
        shop = new ShopFragment();
        // commitNow adds the fragment synchronously on a resumed activity, so requireView works as
        // soon as this returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shop).commitNow();
        // The store-down test passes false, since its adapter is never set and the wait would only
        // time out.
        if (waitForItems) {
            waitFor("the items", () -> list().getAdapter() != null);
        }
    }

    private void tapItem(int position) throws InterruptedException {
        // RecyclerView binds a row only once it is laid out, so scroll first and wait for the
        // holder before clicking.
        list().scrollToPosition(position);
        waitFor("row " + position, () -> list().findViewHolderForAdapterPosition(position) != null);
        list().findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private ErrorDialogFragment awaitDialog(String title) throws InterruptedException {
        // Two waits: the fragment is added first, and its Dialog exists and shows only later in
        // its lifecycle.
        waitFor("the error dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("ErrorFragmentDialog") != null);
        ErrorDialogFragment dialog = (ErrorDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ErrorFragmentDialog");
        waitFor("the error dialog shown", () -> dialog.getDialog() != null && dialog.getDialog().isShowing());
        assertEquals(title, ((TextView) dialog.getDialog().findViewById(R.id.titleTv)).getText().toString());
        return dialog;
    }

    private void pressOk(ErrorDialogFragment dialog) throws InterruptedException {
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for removal keeps the next awaitDialog from finding this dialog again.
        waitFor("the error dialog gone", () -> activity.getSupportFragmentManager().findFragmentByTag("ErrorFragmentDialog") == null);
    }

    private SharedPreferences settings() {
        return activity.getSharedPreferences("com.game.hands.h5_chess.SavedGameStates", Context.MODE_PRIVATE);
    }

    @Test
    public void listsTheTenItemsWithTheStorePrices() throws Exception {
        openShop(true);
        ShopItemAdapter adapter = (ShopItemAdapter) list().getAdapter();
        assertEquals(10, adapter.getItemCount());
        for (int i = 0; i < 10; i++) {
            // Item i costs i + 1 dollars and 99 cents, so prices run from $1.99 for item 0 to
            // $10.99 for item 9.
            assertEquals("$" + (i + 1) + ".99", adapter.items.get(i).price);
        }
        assertEquals(GLASS_SET, adapter.items.get(0).skuId);
        // An empty status means loading ended; the store-down test sees Loading... instead.
        assertEquals("", ((TextView) shop.requireView().findViewById(R.id.shopStatus)).getText().toString());
        waitFor("row 0", () -> list().findViewHolderForAdapterPosition(0) != null);
        View row = list().findViewHolderForAdapterPosition(0).itemView;
        assertEquals("$1.99", ((TextView) row.findViewById(R.id.priceTv)).getText().toString());

        StartAppTest.screenshot(activity.getWindow().getDecorView(), "shop");
    }

    @Test
    public void buyingEndsUnpaidAndGrantsNothing() throws Exception {
        openShop(true);
        tapItem(0);
        // Tapping starts a purchase that the store ends unpaid, reported in a User canceled
        // dialog.
        awaitDialog("User canceled");
        // turned, the screen shows the same message again
        activity = controller.recreate().get();
        awaitDialog("User canceled");
        // Item 0's flag, _1, stays unset and the selected set stays 0.
        assertFalse(settings().getBoolean("BoughtItemsArrayKeyPrefix_1", false));
        assertEquals(0, settings().getInt("ChessSetSelectedIndexKey", 0));
    }

    @Test
    public void aPurchaseNotSignedWithTheAppKeyFailsVerification() throws Exception {
        openShop(true);
        String json = "{\"productId\":\"" + GLASS_SET + "\",\"purchaseState\":1,\"purchaseToken\":\"t1\"}";
        byte[] forged = new byte[256];
        java.util.Arrays.fill(forged, (byte) 7);
        // The JSON names the glass set, but the signature is 256 bytes of 7, not one made with the
        // app's key.
        Purchase purchase = new Purchase(json, Base64.encodeToString(forged, Base64.NO_WRAP));
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        // Even with an OK response code the purchase is checked before anything is granted, and
        // here the check fails.
        shop.onPurchasesUpdated(ok, new ArrayList<>(Collections.singletonList(purchase)));
        awaitDialog("Fail");
        assertFalse(settings().getBoolean("BoughtItemsArrayKeyPrefix_1", false));
        assertEquals(0, settings().getInt("ChessSetSelectedIndexKey", 0));
    }

    @Test
    public void itemNotOwnedRevokesTheLastItemAndItsSelection() throws Exception {
        openShop(true);
        settings().edit().putBoolean("BoughtItemsArrayKeyPrefix_1", true).putBoolean("BoughtItemsArrayKeyPrefix_2", true)
                .putInt("ChessSetSelectedIndexKey", 1).commit();
        BillingResult notOwned = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.ITEM_NOT_OWNED).build();
        // no billing flow launched yet: no item is meant, nothing changes
        shop.onPurchasesUpdated(notOwned, null);
        // Launching a purchase for item 0 makes it the item that a later ITEM_NOT_OWNED refers to.
        tapItem(0);
        pressOk(awaitDialog("User canceled"));
        shop.onPurchasesUpdated(notOwned, null);
        waitFor("item 1 revoked", () -> !settings().getBoolean("BoughtItemsArrayKeyPrefix_1", true));
        // Only the item last launched is revoked; item 2 keeps its flag.
        assertTrue(settings().getBoolean("BoughtItemsArrayKeyPrefix_2", false));
        // the revoked set was selected: the selection falls back to set 0, not to an unowned set
        assertEquals(0, settings().getInt("ChessSetSelectedIndexKey", -1));
    }

    @Test
    public void featureItemsCheckTheDeviceBeforeBuying() throws Exception {
        openShop(true);
        // Face detection: no front camera
        shadowOf(activity.getPackageManager()).setSystemFeature("android.hardware.camera.front", false);
        // Item 9 checks for a front camera before starting a purchase, and refuses without one.
        tapItem(9);
        // Dismissed so that the next dialog found is a new one.
        pressOk(awaitDialog("Cannot run"));
        // Shake: sensors there, the RECORD_AUDIO permission not granted
        shadowOf(activity.getPackageManager()).setSystemFeature("android.hardware.sensor.accelerometer", true);
        shadowOf(activity.getPackageManager()).setSystemFeature("android.hardware.microphone", true);
        tapItem(7);
        awaitDialog("RECORD_AUDIO (Microphone) Permission Needs to be granted");
        // The refusal comes before buying, so the feature flag stays false.
        assertFalse(settings().getBoolean("BoughtItemExtraFeature", false));
    }

    @Test
    public void storeDisconnectingShowsTheErrorDialog() throws Exception {
        // Set before opening, so the first connection attempt already fails.
        BillingClient.storeReachable = false;
        openShop(false);
        ErrorDialogFragment dialog = awaitDialog("Error");
        assertEquals("Network service disconnected, please try again later.", dialog.message);
        // Items never load, so there is no adapter and the status stays at Loading....
        assertNull(list().getAdapter());
        assertEquals("Loading...", ((TextView) shop.requireView().findViewById(R.id.shopStatus)).getText().toString());
    }
}

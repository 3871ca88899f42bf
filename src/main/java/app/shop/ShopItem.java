/*
 * Holds one shop entry: a description, six drawable resource ids shown for pawn through king, an
 * SKU id, a price text, a click action and a position index. equals and hashCode cover all eleven
 * fields, including the mutable price and function.
 */
package app.shop;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ShopItem {

    public final String description;
    public final int pawnImage;
    public final int rookImage;
    public final int knightImage;
    public final int bishopImage;
    public final int queenImage;
    public final int kingImage;

    public final String skuId;

    /**
     * Not a constructor argument; starts empty and can be changed later.
     */
    public String price = "";

    /**
     * Mutable like price; changing either after the item is put in a hash-based collection changes
     * its hash and equality.
     */
    public Function0<Unit> function;
    public final int index;

    public ShopItem(String description, int pawnImage, int rookImage, int knightImage, int bishopImage, int queenImage, int kingImage, String skuId, Function0<Unit> function, int index) {
        this.description = description;
        this.pawnImage = pawnImage;
        this.rookImage = rookImage;
        this.knightImage = knightImage;
        this.bishopImage = bishopImage;
        this.queenImage = queenImage;
        this.kingImage = kingImage;
        this.skuId = skuId;
        this.function = function;
        this.index = index;
    }

    public String toString() {
        return "ShopItem(description=" + this.description + ", pawnImage=" + this.pawnImage + ", rookImage=" + this.rookImage + ", knightImage=" + this.knightImage + ", bishopImage=" + this.bishopImage + ", queenImage=" + this.queenImage + ", kingImage=" + this.kingImage + ", skuId=" + this.skuId + ", price=" + this.price + ", function=" + this.function + ", index=" + this.index + ")";
    }

    public int hashCode() {
        // Folds the fields in declaration order as h = h * 31 + fieldHash, so e.g. the running
        // value after description is description.hashCode() * 31 + pawnImage.
        int i = ((((((((((((this.description.hashCode() * 31) + Integer.hashCode(this.pawnImage)) * 31) + Integer.hashCode(this.rookImage)) * 31) + Integer.hashCode(this.knightImage)) * 31) + Integer.hashCode(this.bishopImage)) * 31) + Integer.hashCode(this.queenImage)) * 31) + Integer.hashCode(this.kingImage)) * 31;
        // Calls hashCode directly on description, skuId, price and function, so each must be
        // non-null here, while equals accepts nulls through Intrinsics.areEqual.
        return ((((((i + this.skuId.hashCode()) * 31) + this.price.hashCode()) * 31) + this.function.hashCode()) * 31) + this.index;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ShopItem)) {
            return false;
        }
        ShopItem shopItem = (ShopItem) obj;
        if (!Intrinsics.areEqual(this.description, shopItem.description)) {
            return false;
        }
        // Compares function with equals; the singleton function objects match only themselves.
        if (this.pawnImage != shopItem.pawnImage || this.rookImage != shopItem.rookImage || this.knightImage != shopItem.knightImage || this.bishopImage != shopItem.bishopImage || this.queenImage != shopItem.queenImage || this.kingImage != shopItem.kingImage || !Intrinsics.areEqual(this.skuId, shopItem.skuId) || !Intrinsics.areEqual(this.price, shopItem.price) || !Intrinsics.areEqual(this.function, shopItem.function)) {
            return false;
        }
        return this.index == shopItem.index;
    }
}

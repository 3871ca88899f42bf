/*
 * A Kotlin function object with no parameters whose invoke just returns Unit.
 */
package app.shop;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ThreeDGlassItemFunction extends Lambda<Unit> implements Function0<Unit> {
    /**
     * Single shared instance used as a ShopItem's action.
     */
    public static final ThreeDGlassItemFunction INSTANCE = new ThreeDGlassItemFunction();

    public ThreeDGlassItemFunction() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        return Unit.INSTANCE;
    }
}

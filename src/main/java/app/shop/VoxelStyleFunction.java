/*
 * A Kotlin zero-argument function object; calling invoke does nothing and returns Unit.
 */
package app.shop;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class VoxelStyleFunction extends Lambda<Unit> implements Function0<Unit> {
    /**
     * One shared instance, matched by identity in ShopItem.equals.
     */
    public static final VoxelStyleFunction INSTANCE = new VoxelStyleFunction();

    public VoxelStyleFunction() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        return Unit.INSTANCE;
    }
}

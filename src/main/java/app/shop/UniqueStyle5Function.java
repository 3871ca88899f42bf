/*
 * A no-parameter Kotlin function object whose invoke returns Unit without doing anything else.
 */
package app.shop;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UniqueStyle5Function extends Lambda<Unit> implements Function0<Unit> {
    /**
     * Shared instance used as a ShopItem's action.
     */
    public static final UniqueStyle5Function INSTANCE = new UniqueStyle5Function();

    public UniqueStyle5Function() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        return Unit.INSTANCE;
    }
}

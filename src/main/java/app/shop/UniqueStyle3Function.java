/*
 * A zero-parameter Kotlin function object; invoking it has no effect beyond returning Unit.
 */
package app.shop;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UniqueStyle3Function extends Lambda<Unit> implements Function0<Unit> {
    /**
     * Shared instance, compared by identity in ShopItem.equals.
     */
    public static final UniqueStyle3Function INSTANCE = new UniqueStyle3Function();

    public UniqueStyle3Function() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        return Unit.INSTANCE;
    }
}

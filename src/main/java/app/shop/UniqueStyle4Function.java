/*
 * A Kotlin function taking no arguments that does nothing when called and returns Unit.
 */
package app.shop;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UniqueStyle4Function extends Lambda<Unit> implements Function0<Unit> {
    /**
     * Single instance shared by every holder of this action.
     */
    public static final UniqueStyle4Function INSTANCE = new UniqueStyle4Function();

    public UniqueStyle4Function() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        return Unit.INSTANCE;
    }
}

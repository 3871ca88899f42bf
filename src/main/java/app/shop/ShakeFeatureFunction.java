/*
 * A Kotlin function object taking no arguments, whose invoke has no effect and returns Unit.
 */
package app.shop;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ShakeFeatureFunction extends Lambda<Unit> implements Function0<Unit> {
    /**
     * One shared instance; no per-call allocation.
     */
    public static final ShakeFeatureFunction INSTANCE = new ShakeFeatureFunction();

    public ShakeFeatureFunction() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        return Unit.INSTANCE;
    }
}

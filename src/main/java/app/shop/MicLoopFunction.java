/*
 * A no-argument Kotlin function object whose call does nothing but return Unit.
 */
package app.shop;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MicLoopFunction extends Lambda<Unit> implements Function0<Unit> {
    public static final MicLoopFunction INSTANCE = new MicLoopFunction();

    public MicLoopFunction() {
        // Arity 0 records that the function takes no arguments.
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        return Unit.INSTANCE;
    }
}

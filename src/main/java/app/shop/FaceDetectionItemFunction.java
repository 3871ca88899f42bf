/*
 * A Kotlin no-argument function object that does nothing and returns Unit.
 */
package app.shop;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FaceDetectionItemFunction extends Lambda<Unit> implements Function0<Unit> {
    /**
     * Shared single instance, so every item holding it compares equal by identity.
     */
    public static final FaceDetectionItemFunction INSTANCE = new FaceDetectionItemFunction();

    public FaceDetectionItemFunction() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        return Unit.INSTANCE;
    }
}

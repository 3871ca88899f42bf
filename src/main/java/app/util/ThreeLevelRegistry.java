/*
 * Provides a shared encoder for ThreeLevelRecord values. On class load, the static block passes
 * FieldProperty descriptors numbered 1 through 4, all using FieldEncoding.DEFAULT, through nested
 * calls on d_2 and e_2, and keeps nothing it returns.
 */
package app.util;

import z6.EncoderContext;
import z6.ObjectEncoder;

public final class ThreeLevelRegistry implements ObjectEncoder<ThreeLevelRecord> {
  public static final ThreeLevelRegistry INSTANCE = new ThreeLevelRegistry();

  static {
    // The four locals are the same FieldProperty class object; they differ only by nesting depth,
    // with the first one innermost and the fourth outermost.
    Class<FieldProperty> firstProperty = FieldProperty.class;
    Class<FieldProperty> secondProperty = FieldProperty.class;
    Class<FieldProperty> thirdProperty = FieldProperty.class;
    Class<FieldProperty> fourthProperty = FieldProperty.class;
    FieldEncoding defaults = FieldEncoding.DEFAULT;
    // Chains the properties numbered 1 to 4, all with the default encoding.
    androidx.activity.result.d_2.s(
        androidx.activity.result.d_2.p(fourthProperty,
            androidx.activity.e_2.f(
                androidx.activity.result.d_2.p(thirdProperty,
                    androidx.activity.e_2.f(
                        androidx.activity.result.d_2.p(secondProperty,
                            androidx.activity.e_2.f(
                                androidx.activity.result.d_2.p(firstProperty, new FieldPropertyValue(1, defaults)),
                                2, defaults)),
                        3, defaults)),
                4, defaults)));
  }

  @Override
  public final void encode(ThreeLevelRecord valueObject, EncoderContext objectEncoderContext) {
    throw null;
  }

}

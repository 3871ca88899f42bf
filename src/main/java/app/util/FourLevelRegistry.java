/*
 * Provides a shared encoder for FourLevelRecord values, whose INSTANCE is created before the
 * static block runs because static initializers run in source order. The block nests FieldProperty
 * descriptors numbered 1 through 5, each with FieldEncoding.DEFAULT, through calls on d_2 and e_2,
 * and discards the result.
 */
package app.util;

import z6.EncoderContext;
import z6.ObjectEncoder;

public final class FourLevelRegistry implements ObjectEncoder<FourLevelRecord> {
  public static final FourLevelRegistry INSTANCE = new FourLevelRegistry();

  static {
    // All five locals hold the same FieldProperty class object; only their place in the nesting
    // differs, with the first innermost and the fifth outermost.
    Class<FieldProperty> firstProperty = FieldProperty.class;
    Class<FieldProperty> secondProperty = FieldProperty.class;
    Class<FieldProperty> thirdProperty = FieldProperty.class;
    Class<FieldProperty> fourthProperty = FieldProperty.class;
    Class<FieldProperty> fifthProperty = FieldProperty.class;
    FieldEncoding defaults = FieldEncoding.DEFAULT;
    // Chains the properties numbered 1 to 5, all with the default encoding.
    androidx.activity.result.d_2.s(
        androidx.activity.result.d_2.p(fifthProperty,
            androidx.activity.e_2.f(
                androidx.activity.result.d_2.p(fourthProperty,
                    androidx.activity.e_2.f(
                        androidx.activity.result.d_2.p(thirdProperty,
                            androidx.activity.e_2.f(
                                androidx.activity.result.d_2.p(secondProperty,
                                    androidx.activity.e_2.f(
                                        androidx.activity.result.d_2.p(firstProperty, new FieldPropertyValue(1, defaults)),
                                        2, defaults)),
                                3, defaults)),
                        4, defaults)),
                5, defaults)));
  }

  @Override
  public final void encode(FourLevelRecord valueObject, EncoderContext objectEncoderContext) {
    throw null;
  }

}

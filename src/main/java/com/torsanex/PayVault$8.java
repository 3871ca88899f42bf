/*
 * A Converter callback that returns Converter.toHashMap of a PayVaultPaymentInfoOutput's
 * paymentInfo.
 */
package com.torsanex;

class PayVault$8 extends Converter.Callback {
    @Override
    public final Object convert(Object o) {
        return Converter.toHashMap(((TorsaNexChannelGenerated.PayVaultPaymentInfoOutput)o).paymentInfo);
    }
}

/*
 * A Converter callback that passes a PayVaultPaymentInfoOutput's paymentInfo to
 * Converter.toHashMap and returns the result.
 */
package com.torsanex;

class PayVault$9
extends com.torsanex.Converter.Callback {

    @Override
    public final Object convert(Object obj) {
        return Converter.toHashMap(((TorsaNexChannelGenerated.PayVaultPaymentInfoOutput)obj).paymentInfo);
    }
}

/*
 * A Converter callback that casts its input to PayVaultUsePaymentInfoOutput and reads that
 * output's contents field.
 */
package com.torsanex;

class PayVault$10
extends com.torsanex.Converter.Callback {

    @Override
    public final Object convert(Object obj) {
        TorsaNexChannelGenerated.PayVaultContents contents = ((TorsaNexChannelGenerated.PayVaultUsePaymentInfoOutput)obj).contents;
        throw new NullPointerException();
    }
}

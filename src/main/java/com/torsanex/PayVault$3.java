/*
 * A Converter callback that casts its input to PayVaultCreditOutput and reads its contents field.
 */
package com.torsanex;

class PayVault$3
extends com.torsanex.Converter.Callback {

    @Override
    public final Object convert(Object obj) {
        TorsaNexChannelGenerated.PayVaultContents contents = ((TorsaNexChannelGenerated.PayVaultCreditOutput)obj).contents;
        throw new NullPointerException();
    }
}

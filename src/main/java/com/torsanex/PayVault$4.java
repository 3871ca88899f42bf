/*
 * A Converter callback that casts its input to PayVaultDebitOutput and reads its contents field.
 */
package com.torsanex;

class PayVault$4
extends com.torsanex.Converter.Callback {

    @Override
    public final Object convert(Object obj) {
        TorsaNexChannelGenerated.PayVaultContents contents = ((TorsaNexChannelGenerated.PayVaultDebitOutput)obj).contents;
        throw new NullPointerException();
    }
}

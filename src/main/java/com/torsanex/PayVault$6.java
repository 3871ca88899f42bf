/*
 * A Converter callback that casts its input to PayVaultBuyOutput and reads its contents field.
 */
package com.torsanex;

class PayVault$6
extends com.torsanex.Converter.Callback {

    @Override
    public final Object convert(Object obj) {
        TorsaNexChannelGenerated.PayVaultContents contents = ((TorsaNexChannelGenerated.PayVaultBuyOutput)obj).contents;
        throw new NullPointerException();
    }
}

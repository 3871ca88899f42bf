/*
 * A Converter callback that casts its input to PayVaultConsumeOutput and reads its contents field.
 */
package com.torsanex;

class PayVault$5
extends com.torsanex.Converter.Callback {

    @Override
    public final Object convert(Object obj) {
        TorsaNexChannelGenerated.PayVaultContents contents = ((TorsaNexChannelGenerated.PayVaultConsumeOutput)obj).contents;
        throw new NullPointerException();
    }
}

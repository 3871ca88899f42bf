/*
 * A Converter callback that casts its input to PayVaultGiveOutput and reads its contents field.
 */
package com.torsanex;

class PayVault$7
extends com.torsanex.Converter.Callback {

    @Override
    public final Object convert(Object obj) {
        TorsaNexChannelGenerated.PayVaultContents contents = ((TorsaNexChannelGenerated.PayVaultGiveOutput)obj).contents;
        throw new NullPointerException();
    }
}

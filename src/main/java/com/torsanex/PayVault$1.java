/*
 * A Converter callback that casts its input to PayVaultRefreshOutput and reads its contents field.
 */
package com.torsanex;

class PayVault$1 extends Converter.Callback {
    @Override
    public final Object convert(Object o) {
        TorsaNexChannelGenerated.PayVaultContents contents = ((TorsaNexChannelGenerated.PayVaultRefreshOutput)o).contents;
        throw new NullPointerException();
    }
}

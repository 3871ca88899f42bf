/*
 * A Converter callback that casts its input to PayVaultReadHistoryOutput and reads its list of
 * history entries.
 */
package com.torsanex;

import java.util.ArrayList;

class PayVault$2 extends Converter.Callback {
    @Override
    public final Object convert(Object o) {
        ArrayList<TorsaNexChannelGenerated.PayVaultHistoryEntry> entries = ((TorsaNexChannelGenerated.PayVaultReadHistoryOutput)o).entries;
        throw new NullPointerException();
    }
}

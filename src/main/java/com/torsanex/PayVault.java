/*
 * Declares PayVault with an empty nested PayVaultHistoryEntry class and a public constructor.
 */
package com.torsanex;

public class PayVault
{
    public static class PayVaultHistoryEntry
    {
    }

    public PayVault()
    {
        throw new NullPointerException();
    }

}

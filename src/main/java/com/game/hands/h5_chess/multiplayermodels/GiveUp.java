/*
 * Holds bp, bpId, wp and wpId, with the command fixed to "GiveUp".
 */
package com.game.hands.h5_chess.multiplayermodels;

public class GiveUp {
    public String bp;
    public String bpId;
    private final String command = "GiveUp";
    public String wp;
    public String wpId;
}

/*
 * Holds bp, bpId, wp and wpId, with the command fixed to "RejectGame".
 */
package com.game.hands.h5_chess.multiplayermodels;

public class RejectGame {
    public String bp;
    public String bpId;
    private final String command = "RejectGame";
    public String wp;
    public String wpId;
}

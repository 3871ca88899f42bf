/*
 * Holds bp, bpId, wp and wpId, with the command fixed to "AcceptGame".
 */
package com.game.hands.h5_chess.multiplayermodels;

public class AcceptGame {
    public String bp;
    public String bpId;
    private final String command = "AcceptGame";
    public String wp;
    public String wpId;
}

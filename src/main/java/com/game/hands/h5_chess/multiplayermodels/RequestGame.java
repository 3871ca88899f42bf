/*
 * Holds bp, bpId, wp and wpId, with the command fixed to "RequestGame".
 */
package com.game.hands.h5_chess.multiplayermodels;

public class RequestGame {
    public String bp;
    public String bpId;
    private final String command = "RequestGame";
    public String wp;
    public String wpId;
}

/*
 * Unlike its siblings, command is public and settable, so one class carries any command.
 */
package com.game.hands.h5_chess.multiplayermodels;

public class GenericRequest {
    public String bp;
    public String bpId;
    public String command;
    public String emoji;
    public String wp;
    public String wpId;
}

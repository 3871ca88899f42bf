/*
 * Holds one emoji string, with the command fixed to "PrivateEmoji".
 */
package com.game.hands.h5_chess.multiplayermodels;

public class EmojMessage {
    public String emoji;
    private final String command = "PrivateEmoji";
}

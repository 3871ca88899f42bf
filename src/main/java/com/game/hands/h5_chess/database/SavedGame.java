/*
 * Holds one SavedGame row: move text, date text, three boolean flags stored as INTEGER, and both
 * player names.
 */
package com.game.hands.h5_chess.database;

public class SavedGame {
    public int uid;

    public String gameMoves;

    public String date;

    public boolean isGameOver;

    public boolean isWhiteAI;

    public boolean isBlackAI;

    public String whitePlayerName;

    public String blackPlayerName;
}

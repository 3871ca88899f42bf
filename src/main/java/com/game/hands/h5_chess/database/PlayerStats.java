/*
 * Holds one PlayerStats row; a uid of 0 lets insert pick a new id.
 */
package com.game.hands.h5_chess.database;

public class PlayerStats {
    public int uid;

    public String wins;

    public String losses;

    public String draws;
}

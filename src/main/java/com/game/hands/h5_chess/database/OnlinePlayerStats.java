/*
 * Holds one OnlinePlayerStats row; its win, loss and draw counts are text.
 */
package com.game.hands.h5_chess.database;

public class OnlinePlayerStats {
    public int onlineuid;

    public String onlinewins;

    public String onlinelosses;

    public String onlinedraws;
}

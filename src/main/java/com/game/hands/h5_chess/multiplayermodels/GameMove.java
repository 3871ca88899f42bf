/*
 * Describes one move: origin origx/origy, target newx/newy, colour, type, cap, promoted, castling
 * flags and toplayer/toplayerid. The command is fixed to "GameMove".
 */
package com.game.hands.h5_chess.multiplayermodels;

public class GameMove {
    public String cap;
    private final String command = "GameMove";
    public String colour;
    public boolean isLongRook;
    public boolean isShortRook;
    public int newx;
    public int newy;
    public int origx;
    public int origy;
    public String promoted;
    public String toplayer;
    public String toplayerid;
    public String type;
}

/*
 * Base type for per-piece move generators, holding each piece's colour, kind and moved flag, plus
 * a fixed 8x8 bounds test.
 */
package chess;

import game.board.Position;

import java.util.Vector;

public abstract class PieceMoveGenerator {

    public PieceColor color;
    public PieceType type;
    public boolean moved;

    /**
     * Both coordinates must lie in 0 to 7 inclusive, so (8,0) or (0,-1) returns false.
     */
    public static boolean isOnBoard(Position pos) {
        if (pos.x < 0)
            return false;
        if (pos.x > 7)
            return false;
        if (pos.y < 0)
            return false;
        if (pos.y > 7)
            return false;
        return true;
    }

    public abstract Vector<Position> getMoves(Position my, PieceMoveGenerator[][] pieces,
                                              boolean verifyCheck);

    public enum PieceType {
        PAWN, ROOK, BISHOP, KNIGHT, KING, QUEEN
    }

    public enum PieceColor {
        BLACK, WHITE
    }
}

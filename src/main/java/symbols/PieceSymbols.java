/*
 * Maps a piece's type to its uppercase letter: P, R, N, B and Q for the listed types, K for
 * anything else.
 */
package symbols;

import chess.PieceMoveGenerator;

/**
 * The FEN / UCI letter of a piece, uppercase; callers set the case for the colour.
 */
public final class PieceSymbols {

    private PieceSymbols() {
    }

    public static String getSymbol(PieceMoveGenerator piece) {
        switch (piece.type) {
            case PAWN:
                return "P";
            case ROOK:
                return "R";
            case KNIGHT:
                return "N";
            case BISHOP:
                return "B";
            case QUEEN:
                return "Q";
            // Every type that is not listed, the king included, lands here, so a new type added
            // later would show as K.
            default:
                return "K";
        }
    }
}

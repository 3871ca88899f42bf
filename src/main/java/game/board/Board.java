/*
 * Holds an 8x8 grid of piece move generators and the list of moves played, and makes deep copies
 * of both. clone rebuilds each piece by its type so the copy keeps per-piece state, such as the
 * pawn double-step and en passant flags and the rook unmoved flag.
 */
package game.board;

import chess.BishopMoveGenerator;
import chess.King;
import chess.Knight;
import chess.Pawn;
import chess.PieceMoveGenerator;
import chess.QueenPiece;
import chess.RookPiece;

import java.util.Vector;

public final class Board {
    public volatile Vector<String> moves = new Vector<String>();
    public volatile PieceMoveGenerator[][] pieces;

    @Override
    public final Board clone() {
        // The new board gets a fresh 8x8 array and its own move vector, so changes to the copy
        // don't reach this board.
        Board boardClone = new Board();
        boardClone.moves.addAll(moves);
        for (int i = 0;i < pieces.length;i++) {
            for (int j = 0;j < pieces.length;j++) {
                PieceMoveGenerator pc = pieces[j][i];
                // Empty squares are null and match no branch, so they stay null in the copy;
                // bishop, knight and queen are rebuilt from their color alone.
                if (pc instanceof  BishopMoveGenerator) {
                    boardClone.getPieces()[j][i] = new BishopMoveGenerator(pc.color);
                } else if (pc instanceof King) {
                    King k = (King) pc;
                    boardClone.getPieces()[j][i] = k.clone();
                } else if (pc instanceof Knight) {
                    boardClone.getPieces()[j][i] = new Knight(pc.color);
                } else if (pc instanceof Pawn) {
                    Pawn p = (Pawn) pc;
                    Pawn copy = new Pawn(p.color);
                    copy.canDoubleStep = p.canDoubleStep;
                    copy.enPassantable = p.enPassantable;
                    boardClone.getPieces()[j][i] = copy;
                } else if (pc instanceof QueenPiece) {
                    boardClone.getPieces()[j][i] = new QueenPiece(pc.color);
                } else if (pc instanceof RookPiece) {
                    RookPiece r = (RookPiece) pc;
                    RookPiece copy = new RookPiece(r.color);
                    copy.unmoved = r.unmoved;
                    boardClone.getPieces()[j][i] = copy;
                }
            }
        }
        return boardClone;
    }
    public Board() {
        pieces = new PieceMoveGenerator[8][8];
    }

    public Board(PieceMoveGenerator[][] pieces) {
        this.pieces = pieces;
    }

    public final synchronized PieceMoveGenerator[][] getPieces() {
        return this.pieces;
    }

    /**
     * Example: moves [a, b] give "moves a b"; an empty list gives an empty string, and trim drops
     * the trailing space.
     */
    public final String describeMoves() {
        StringBuilder res = new StringBuilder();
        if (moves.size() > 0) {
            res.append("moves ");
        }
        for (String s : moves) {
            res.append(s + " ");
        }
        return res.toString().trim();
    }

    /**
     * Replaces the vector reference without copying, so the caller's vector becomes this board's
     * move list.
     */
    public final void setMoves(Vector<String> m) {
        this.moves = m;
    }
}

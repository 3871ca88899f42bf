/*
 * Lists a bishop's target squares by walking the four diagonals outward from its square over a
 * board array indexed [x][y]. Each walk adds an empty square and goes on, adds a square holding an
 * opposing piece and stops, and stops without adding at a same-colour piece or the board edge.
 */
package chess;

import game.board.Position;

import java.util.Vector;

public final class BishopMoveGenerator extends PieceMoveGenerator {

    /**
     * Sets the inherited color and type fields; moved keeps its default false.
     */
    public BishopMoveGenerator(PieceColor color) {
        this.color = color;
        type = PieceType.BISHOP;
    }

    /**
     * Every square appended here is also passed, with the verify flag, the start and target
     * coordinates and the same list, to MoveHelper.addMove.
     */
    @Override
    public final Vector<Position> getMoves(Position my, PieceMoveGenerator[][] pieces, boolean verify) {
        int x, y;
        Vector<Position> moves = new Vector<>();
        x = my.x;
        y = my.y;

        // check down-right
        for (int i = x + 1, j = y + 1; j < pieces.length && i < pieces[0].length; i++, j++) {
            if (pieces[i][j] == null) {
                moves.add(new Position(i, j));
                MoveHelper.addMove(verify, color, pieces, x, y, j, i, moves);
            } else {
                if (pieces[i][j] != null && pieces[i][j].color != color) {
                    moves.add(new Position(i, j));
                    MoveHelper.addMove(verify, color, pieces, x, y, j, i, moves);
                }
                break;
            }
        }
        // check down-left
        for (int i = x - 1, j = y + 1; j < pieces.length && i >= 0; i--, j++) {
            if (pieces[i][j] == null) {
                moves.add(new Position(i, j));
                MoveHelper.addMove(verify, color, pieces, x, y, j, i, moves);
            } else {
                if (pieces[i][j] != null && pieces[i][j].color != color) {
                    moves.add(new Position(i, j));
                    MoveHelper.addMove(verify, color, pieces, x, y, j, i, moves);
                }
                break;
            }
        }

        // check up-left
        for (int i = x - 1, j = y - 1; j >= 0 && i >= 0; i--, j--) {
            if (pieces[i][j] == null) {
                moves.add(new Position(i, j));
                MoveHelper.addMove(verify, color, pieces, x, y, j, i, moves);
            } else {
                if (pieces[i][j] != null && pieces[i][j].color != color) {
                    moves.add(new Position(i, j));
                    MoveHelper.addMove(verify, color, pieces, x, y, j, i, moves);
                }
                break;
            }
        }

        // check up-right
        for (int i = x + 1, j = y - 1; j >= 0 && i < pieces.length; i++, j--) {
            if (pieces[i][j] == null) {
                moves.add(new Position(i, j));
                MoveHelper.addMove(verify, color, pieces, x, y, j, i, moves);
            } else {
                if (pieces[i][j] != null && pieces[i][j].color != color) {
                    moves.add(new Position(i, j));
                    MoveHelper.addMove(verify, color, pieces, x, y, j, i, moves);
                }
                break;
            }
        }

        return moves;
    }

    @Override
    public final Object clone() {
        return new BishopMoveGenerator(color);
    }
}

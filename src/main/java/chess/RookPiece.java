/*
 * Generates rook moves along the four straight rays from pos on a board indexed as
 * boardPiecesList[x][y], with the same stopping rules as the queen. Empty squares are collected,
 * an opposing piece's square is collected and ends the ray, and an own piece ends it without being
 * collected. The rook also carries an unmoved flag that starts true and that clone copies.
 */
package chess;

import game.board.Position;
import java.util.Vector;

public final class RookPiece extends PieceMoveGenerator {

    /**
     * Starts true and is copied by clone; nothing in this class sets it false.
     */
    public boolean unmoved;

    /**
     * Sets the inherited color and type and marks the new rook unmoved.
     */
    public RookPiece(PieceColor pieceColor) {
        color = pieceColor;
        type = PieceType.ROOK;
        unmoved = true;
    }

    @Override
    public final Vector<Position> getMoves(Position pos, PieceMoveGenerator[][] boardPiecesList, boolean doSimulate) {
        Vector<Position> allowedMoves = new Vector<>();
        int xPos = pos.x;
        int yPos = pos.y;

        // E.g. a rook at (0,0) on an empty 8x8 board collects (0,1) to (0,7) here and (1,0) to
        // (7,0) on the rising-x ray, 14 squares in all.
        int tempVertical = yPos + 1;
        for (; tempVertical < boardPiecesList.length; tempVertical++) {
            PieceMoveGenerator piece = boardPiecesList[xPos][tempVertical];
            if (piece == null) {
                allowedMoves.add(new Position(xPos, tempVertical));
                // addMove takes the target's y before its x.
                MoveHelper.addMove(doSimulate, color, boardPiecesList, xPos, yPos, tempVertical, xPos, allowedMoves);
                continue;
            }
            // Opposing piece: its square is recorded as a capture, and in either case the break
            // below ends the ray.
            if (piece.color != color) {
                allowedMoves.add(new Position(xPos, tempVertical));
                MoveHelper.addMove(doSimulate, color, boardPiecesList, xPos, yPos, tempVertical, xPos, allowedMoves);
            }
            break;
        }

        tempVertical = yPos - 1;
        for (; tempVertical >= 0; tempVertical--) {
            PieceMoveGenerator piece = boardPiecesList[xPos][tempVertical];
            if (piece == null) {
                allowedMoves.add(new Position(xPos, tempVertical));
                MoveHelper.addMove(doSimulate, color, boardPiecesList, xPos, yPos, tempVertical, xPos, allowedMoves);
                continue;
            }
            if (piece.color != color) {
                allowedMoves.add(new Position(xPos, tempVertical));
                MoveHelper.addMove(doSimulate, color, boardPiecesList, xPos, yPos, tempVertical, xPos, allowedMoves);
            }
            break;
        }

        // Along x the target's y stays yPos.
        int tempHorizontal = xPos + 1;
        for (; tempHorizontal < boardPiecesList.length; tempHorizontal++) {
            PieceMoveGenerator piece = boardPiecesList[tempHorizontal][yPos];
            if (piece == null) {
                allowedMoves.add(new Position(tempHorizontal, yPos));
                MoveHelper.addMove(doSimulate, color, boardPiecesList, xPos, yPos, yPos, tempHorizontal, allowedMoves);
                continue;
            }
            if (piece.color != color) {
                allowedMoves.add(new Position(tempHorizontal, yPos));
                MoveHelper.addMove(doSimulate, color, boardPiecesList, xPos, yPos, yPos, tempHorizontal, allowedMoves);
            }
            break;
        }

        tempHorizontal = xPos - 1;
        for (; tempHorizontal >= 0; tempHorizontal--) {
            PieceMoveGenerator piece = boardPiecesList[tempHorizontal][yPos];
            if (piece == null) {
                allowedMoves.add(new Position(tempHorizontal, yPos));
                MoveHelper.addMove(doSimulate, color, boardPiecesList, xPos, yPos, yPos, tempHorizontal, allowedMoves);
                continue;
            }
            if (piece.color != color) {
                allowedMoves.add(new Position(tempHorizontal, yPos));
                MoveHelper.addMove(doSimulate, color, boardPiecesList, xPos, yPos, yPos, tempHorizontal, allowedMoves);
            }
            break;
        }

        return allowedMoves;
    }

    @Override
    public final Object clone() {
        // Unlike the queen, a rook has state of its own, so unmoved is copied after the
        // constructor resets it to true.
        RookPiece pieceClone = new RookPiece(this.color);
        pieceClone.unmoved = this.unmoved;
        return pieceClone;
    }
}

/*
 * Generates queen moves by walking eight rays from pos over a board indexed as
 * boardPiecesList[x][y]: both ways along y, both ways along x, then the four diagonals. A ray
 * collects empty squares until it meets a piece. An opposing piece's square is collected and ends
 * the ray, while an own piece ends it without being collected. Each collected square is also
 * handed to MoveHelper.addMove with the origin, the target, doSimulate and the result vector.
 * clone yields a new queen of the same color.
 */
package chess;

import game.board.Position;
import java.util.Vector;

public final class QueenPiece extends PieceMoveGenerator {

    /**
     * Sets the color and type fields inherited from PieceMoveGenerator; a queen keeps no other
     * state.
     */
    public QueenPiece(PieceColor pieceColor) {
        color = pieceColor;
        type = PieceType.QUEEN;
    }

    /**
     * This method adds squares ray by ray, nearest first within each ray.
     */
    @Override
    public final Vector<Position> getMoves(Position pos, PieceMoveGenerator[][] boardPiecesList, boolean doSimulate) {
        Vector<Position> allowedMoves = new Vector<>();
        int xPos = pos.x;
        int yPos = pos.y;

        // E.g. a queen at (3,3) with its own piece at (3,5) gets only (3,4) from this ray; an
        // opposing piece at (3,5) would add (3,4) and (3,5).
        int tempVertical = yPos + 1;
        for (; tempVertical < boardPiecesList.length; tempVertical++) {
            PieceMoveGenerator piece = boardPiecesList[xPos][tempVertical];
            // Empty square: record it and keep going outward.
            if (piece == null) {
                allowedMoves.add(new Position(xPos, tempVertical));
                // addMove takes the target's y before its x, the reverse of Position's argument
                // order.
                MoveHelper.addMove(doSimulate, color, boardPiecesList, xPos, yPos, tempVertical, xPos, allowedMoves);
                continue;
            }
            // Opposing piece: its square is a capture and is recorded.
            if (piece.color != color) {
                allowedMoves.add(new Position(xPos, tempVertical));
                MoveHelper.addMove(doSimulate, color, boardPiecesList, xPos, yPos, tempVertical, xPos, allowedMoves);
            }
            // Reached for any piece, own or opposing, since no ray passes through a piece.
            break;
        }

        // The same walk downward toward y = 0.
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


        // Along x the target's y stays yPos, and it is passed to addMove ahead of tempHorizontal.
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

        // Both indices rise together, and the ray stops at whichever edge comes first: from (5,6)
        // on an 8x8 board it only reaches (6,7).
        tempHorizontal = xPos + 1;
        tempVertical = yPos + 1;
        for (; tempVertical < boardPiecesList.length && tempHorizontal < boardPiecesList[0].length; tempHorizontal++, tempVertical++) {
            PieceMoveGenerator piece = boardPiecesList[tempHorizontal][tempVertical];
            if (piece == null) {
                allowedMoves.add(new Position(tempHorizontal, tempVertical));
                MoveHelper.addMove(doSimulate, color, boardPiecesList, xPos, yPos, tempVertical, tempHorizontal, allowedMoves);
                continue;
            }
            if (piece.color != color) {
                allowedMoves.add(new Position(tempHorizontal, tempVertical));
                MoveHelper.addMove(doSimulate, color, boardPiecesList, xPos, yPos, tempVertical, tempHorizontal, allowedMoves);
            }
            break;
        }

        // x falls while y rises.
        tempHorizontal = xPos - 1;
        tempVertical = yPos + 1;
        for (; tempVertical < boardPiecesList.length && tempHorizontal >= 0; tempHorizontal--, tempVertical++) {
            PieceMoveGenerator piece = boardPiecesList[tempHorizontal][tempVertical];
            if (piece == null) {
                allowedMoves.add(new Position(tempHorizontal, tempVertical));
                MoveHelper.addMove(doSimulate, color, boardPiecesList, xPos, yPos, tempVertical, tempHorizontal, allowedMoves);
                continue;
            }
            if (piece.color != color) {
                allowedMoves.add(new Position(tempHorizontal, tempVertical));
                MoveHelper.addMove(doSimulate, color, boardPiecesList, xPos, yPos, tempVertical, tempHorizontal, allowedMoves);
            }
            break;
        }

        // Both indices fall toward 0, e.g. from (2,5) it checks (1,4) and then (0,3).
        tempHorizontal = xPos - 1;
        tempVertical = yPos - 1;
        for (; tempVertical >= 0 && tempHorizontal >= 0; tempHorizontal--, tempVertical--) {
            PieceMoveGenerator piece = boardPiecesList[tempHorizontal][tempVertical];
            if (piece == null) {
                allowedMoves.add(new Position(tempHorizontal, tempVertical));
                MoveHelper.addMove(doSimulate, color, boardPiecesList, xPos, yPos, tempVertical, tempHorizontal, allowedMoves);
                continue;
            }
            if (piece.color != color) {
                allowedMoves.add(new Position(tempHorizontal, tempVertical));
                MoveHelper.addMove(doSimulate, color, boardPiecesList, xPos, yPos, tempVertical, tempHorizontal, allowedMoves);
            }
            break;
        }

        // x rises while y falls.
        tempHorizontal = xPos + 1;
        tempVertical = yPos - 1;
        for (; tempVertical >= 0 && tempHorizontal < boardPiecesList.length; tempHorizontal++, tempVertical--) {
            PieceMoveGenerator piece = boardPiecesList[tempHorizontal][tempVertical];
            if (piece == null) {
                allowedMoves.add(new Position(tempHorizontal, tempVertical));
                MoveHelper.addMove(doSimulate, color, boardPiecesList, xPos, yPos, tempVertical, tempHorizontal, allowedMoves);
                continue;
            }
            if (piece.color != color) {
                allowedMoves.add(new Position(tempHorizontal, tempVertical));
                MoveHelper.addMove(doSimulate, color, boardPiecesList, xPos, yPos, tempVertical, tempHorizontal, allowedMoves);
            }
            break;
        }

        // Returns the same vector that was passed to every addMove call.
        return allowedMoves;
    }

    /**
     * Copies only the color, since the constructor sets the type and a queen holds nothing else.
     */
    @Override
    public final Object clone() {
        return new QueenPiece(color);
    }
}

/*
 * Static chess rules on a PieceMoveGenerator[][] grid. Legality is found by simulation: addMove
 * plays a candidate on a copyOf board and drops it when isInCheck finds the own king attacked.
 * isInCheck locates the king and asks isAttacked, which tests pawns and kings directly and other
 * pieces through unsimulated moves, so an attack test never re-enters simulation. legalMoves,
 * hasLegalMove and isCheckmated build on these, and parseSquare and squareName convert between
 * indexes and square names.
 */
package chess;

import game.board.Position;

import java.util.Vector;

/**
 * Rules shared by the move generators, the brains and GameManager. Boards are indexed [x][y], x is
 * the file (0 = a) and y runs from rank 8 (0) down to rank 1 (7): white moves towards lower y.
 * Also called MoveValidator by some of the generators.
 */
public final class MoveHelper {

    private MoveHelper() {
    }

    /**
     * Called by a generator right after it added the target (toX, toY) to moves. The target
     * arrives as y before x. With simulate set, the move is tried on a copy of the board, and
     * when it leaves the own king attacked the target is taken out of moves again.
     */
    public static void addMove(boolean simulate, PieceMoveGenerator.PieceColor colour, PieceMoveGenerator[][] board,
                               int fromX, int fromY, int toY, int toX, Vector<Position> moves) {
        // The empty test guards lastElement, which throws NoSuchElementException on an empty
        // vector.
        if (!simulate || moves.isEmpty()) {
            return;
        }
        Position target = moves.lastElement();
        // The copy has new column arrays but shares the piece objects, so moving pieces on it
        // leaves the real board as it was.
        PieceMoveGenerator[][] copy = copyOf(board);
        PieceMoveGenerator piece = copy[fromX][fromY];
        // An en passant target carries the captured pawn's square (see Pawn.canCapture).
        if (piece instanceof Pawn && target.enPassant && copy[toX][toY] == null) {
            copy[target.capturedX][target.capturedY] = null;
        }
        copy[fromX][fromY] = null;
        copy[toX][toY] = piece;
        // Example: the white king on e1 (4, 7) steps to d2 (3, 6) with a black pawn on e3 (4, 5);
        // isAttacked sees 6 == 5 + 1 and |3 - 4| == 1, so d2 is removed.
        if (isInCheck(copy, colour)) {
            moves.remove(moves.size() - 1);
        }
    }

    /**
     * Replaces the piece on position by a new piece of the given type and the same colour.
     */
    public static void promote(PieceMoveGenerator.PieceType type, Position position, PieceMoveGenerator[][] pieces) {
        // The colour comes from the piece on position, so the pawn must still stand there; an
        // empty square throws NullPointerException.
        PieceMoveGenerator.PieceColor colour = pieces[position.x][position.y].color;
        PieceMoveGenerator promoted;
        switch (type) {
            case ROOK:
                RookPiece rook = new RookPiece(colour);
                // A promoted rook is marked as no longer unmoved, unlike a rook that starts on its
                // home square.
                rook.unmoved = false;
                promoted = rook;
                break;
            case BISHOP:
                promoted = new BishopMoveGenerator(colour);
                break;
            case KNIGHT:
                promoted = new Knight(colour);
                break;
            // Any other type, QUEEN included, becomes a queen.
            default:
                promoted = new QueenPiece(colour);
                break;
        }
        promoted.moved = true;
        pieces[position.x][position.y] = promoted;
    }

    /**
     * The piece type for a promotion id: 0 queen, 1 rook, 2 bishop, 3 knight.
     */
    public static PieceMoveGenerator.PieceType promotionType(int promotionId) {
        switch (promotionId) {
            case 1:
                return PieceMoveGenerator.PieceType.ROOK;
            case 2:
                return PieceMoveGenerator.PieceType.BISHOP;
            case 3:
                return PieceMoveGenerator.PieceType.KNIGHT;
            // Ids outside 1..3, such as 7 or -1, also give a queen.
            default:
                return PieceMoveGenerator.PieceType.QUEEN;
        }
    }

    /**
     * Fills King.attackedSquares of the kings of the given colour with the squares the other side
     * attacks, the king lifted off its square so squares behind it on a line count as attacked.
     */
    public static void refreshAttacks(PieceMoveGenerator[][] board, PieceMoveGenerator.PieceColor colour) {
        for (int x = 0; x < board.length; x++) {
            for (int y = 0; y < board.length; y++) {
                if (board[x][y] instanceof King && board[x][y].color == colour) {
                    King king = (King) board[x][y];
                    // The king is off the board only during updateAttacks. With it lifted, a black
                    // rook on e8 that checks a king on e2 also covers e1, so the king cannot step
                    // back along the file.
                    board[x][y] = null;
                    king.updateAttacks(board, colour);
                    board[x][y] = king;
                }
            }
        }
    }

    /**
     * The moves of the piece on from that do not leave its own king in check, castling included.
     */
    public static Vector<Position> legalMoves(PieceMoveGenerator[][] board, Position from) {
        PieceMoveGenerator piece = board[from.x][from.y];
        if (piece == null) {
            return new Vector<>();
        }
        if (piece instanceof King) {
            refreshAttacks(board, piece.color);
        }
        // A fresh Position is passed, and true is the simulate flag, where isAttacked passes
        // false.
        return piece.getMoves(new Position(from.x, from.y), board, true);
    }

    public static boolean hasLegalMove(PieceMoveGenerator[][] board, PieceMoveGenerator.PieceColor colour) {
        for (int x = 0; x < board.length; x++) {
            for (int y = 0; y < board.length; y++) {
                if (board[x][y] != null && board[x][y].color == colour
                        && !legalMoves(board, new Position(x, y)).isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when the king of colour is in check and no move of that side gets it out.
     */
    public static boolean isCheckmated(PieceMoveGenerator[][] board, PieceMoveGenerator.PieceColor colour) {
        // The check test runs first, and && skips the costlier move search when the king is not in
        // check.
        return isInCheck(board, colour) && !hasLegalMove(board, colour);
    }

    /**
     * True when a piece of the other colour attacks the king of colour. Reads the board only.
     */
    public static boolean isInCheck(PieceMoveGenerator[][] board, PieceMoveGenerator.PieceColor colour) {
        for (int x = 0; x < board.length; x++) {
            for (int y = 0; y < board.length; y++) {
                if (board[x][y] instanceof King && board[x][y].color == colour) {
                    return isAttacked(board, new Position(x, y), colour);
                }
            }
        }
        return false;
    }

    /**
     * True when a piece not of colour attacks square. Pawns attack their two forward diagonals and
     * kings their eight neighbours; the other pieces are asked for their moves.
     */
    public static boolean isAttacked(PieceMoveGenerator[][] board, Position square, PieceMoveGenerator.PieceColor colour) {
        for (int x = 0; x < board.length; x++) {
            for (int y = 0; y < board.length; y++) {
                PieceMoveGenerator piece = board[x][y];
                if (piece == null || piece.color == colour) {
                    continue;
                }
                if (piece instanceof Pawn) {
                    // White moves towards lower y, so a white pawn on e4 (4, 4) attacks (3, 3) and
                    // (5, 3), d5 and f5, whether or not those squares are occupied.
                    int forward = piece.color == PieceMoveGenerator.PieceColor.WHITE ? -1 : 1;
                    if (square.y == y + forward && Math.abs(square.x - x) == 1) {
                        return true;
                    }
                } else if (piece instanceof King) {
                    // Kings are tested by distance, so no king move generation, and no attack
                    // refresh, runs inside an attack test.
                    if (Math.abs(square.x - x) <= 1 && Math.abs(square.y - y) <= 1) {
                        return true;
                    }
                } else if (piece.getMoves(new Position(x, y), board, false).contains(square)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * "E2" gives (4, 6): the file letter A..H is x 0..7, the rank 1..8 is y 7..0.
     */
    public static Position parseSquare(String square) {
        // Expects an upper-case file and at least two characters: "A8" gives (0, 0) and "H1" gives
        // (7, 7), while a lower-case "e2" gives x 36; nothing is range-checked.
        return new Position(square.charAt(0) - 'A', '8' - square.charAt(1));
    }

    /**
     * (4, 6) gives "e2", the form of the UCI move list.
     */
    public static String squareName(Position position) {
        // The output is lower case, so it must be upper-cased before going back into parseSquare;
        // (0, 0) gives "a8".
        return "" + (char) ('a' + position.x) + (char) ('8' - position.y);
    }

    public static PieceMoveGenerator[][] copyOf(PieceMoveGenerator[][] board) {
        PieceMoveGenerator[][] copy = new PieceMoveGenerator[board.length][];
        for (int x = 0; x < board.length; x++) {
            // Every column must be non-null; clone copies the column's references, not its pieces.
            copy[x] = board[x].clone();
        }
        return copy;
    }
}

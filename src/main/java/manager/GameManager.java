/*
 * Runs a chess game on a Board. It sets up the pieces, tracks the side to move, and lets one piece
 * be selected together with its legal moves. move applies a move only to a target found in the
 * vector select returned, so select must come first; playMove does both from a UCI string. After
 * each move endTurn computes check, mate or stalemate for the side about to move, passes the turn
 * and tells the listener. A promotion with no chosen piece holds the turn until completePromotion
 * is called.
 */
package manager;

import chess.BishopMoveGenerator;
import chess.King;
import chess.Knight;
import chess.MoveHelper;
import chess.Pawn;
import chess.PieceMoveGenerator;
import chess.PieceMoveGenerator.PieceColor;
import chess.QueenPiece;
import chess.RookPiece;

import game.board.Board;
import game.board.Position;

import symbols.PieceSymbols;

import java.util.Vector;

/**
 * The game's state: whose turn it is, the selected piece and the status. Moves are applied to the
 * shared board the brains read and recorded in Board.moves as UCI moves ("e2e4", "e7e8q").
 * Used on the main thread: by the game screen for touch moves and by GameStateHandler for the
 * brains' moves.
 */
public final class GameManager {

    public enum GameStatus {
        IN_PLAY, WHITE_IN_CHECK, BLACK_IN_CHECK, WHITE_IN_CHECK_MATE, BLACK_IN_CHECK_MATE,
        WHITE_IN_STALE_MATE, BLACK_IN_STALE_MATE
    }

    /**
     * Set by the game screen to redraw, ask for a promotion piece and show the game's end.
     */
    public interface GameListener {
        void onBoardChanged();

        /**
         * A pawn reached the last rank on a move given no promotion piece: promote it with
         * MoveHelper.promote, then call completePromotion().
         */
        void onPromotion(Position square);

        void onGameOver(GameStatus status);
    }

    private final Board board;
    /**
     * volatile so that other threads reading the turn or the status see the latest write.
     */
    private volatile PieceColor currentColour;
    private volatile GameStatus status;
    private Position selected;
    /**
     * Never null: reset to an empty vector whenever nothing is selected, so move can call indexOf
     * without a null check.
     */
    private Vector<Position> selectedMoves;
    /**
     * Non-null from a promotion move until completePromotion; while it is set, select refuses
     * every piece.
     */
    private Position pendingPromotion;
    private GameListener listener;

    /**
     * Sets the pieces up on board for a new game, white to move.
     */
    public GameManager(Board board) {
        this.board = board;
        newGame();
    }

    /**
     * A new game on the same board: the pieces set up, no moves, no selection, white to move.
     */
    public void newGame() {
        currentColour = PieceColor.WHITE;
        status = GameStatus.IN_PLAY;
        selected = null;
        selectedMoves = new Vector<>();
        pendingPromotion = null;
        PieceMoveGenerator[][] pieces = board.getPieces();
        // Every square is emptied first, so no piece from an earlier game survives into the new
        // one.
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                pieces[x][y] = null;
            }
        }
        board.moves.clear();
        // Black takes rows 0 and 1 and white rows 7 and 6; move's promotion test on row 0 or 7
        // relies on this layout.
        setUpRank(pieces, 0, 1, PieceColor.BLACK);
        setUpRank(pieces, 7, 6, PieceColor.WHITE);
    }

    private static void setUpRank(PieceMoveGenerator[][] pieces, int backRank, int pawnRank, PieceColor colour) {
        // The first index is the file: rooks on 0 and 7 and the king on 4, which the castling code
        // in move relies on.
        pieces[0][backRank] = new RookPiece(colour);
        pieces[1][backRank] = new Knight(colour);
        pieces[2][backRank] = new BishopMoveGenerator(colour);
        pieces[3][backRank] = new QueenPiece(colour);
        pieces[4][backRank] = new King(colour);
        pieces[5][backRank] = new BishopMoveGenerator(colour);
        pieces[6][backRank] = new Knight(colour);
        pieces[7][backRank] = new RookPiece(colour);
        for (int x = 0; x < 8; x++) {
            pieces[x][pawnRank] = new Pawn(colour);
        }
    }

    public Board getBoard() {
        return board;
    }

    public PieceColor getCurrentColour() {
        return currentColour;
    }

    public GameStatus getStatus() {
        return status;
    }

    public boolean isGameOver() {
        // Only mate and stalemate count as over; a side in check can still play.
        return status != GameStatus.IN_PLAY && status != GameStatus.WHITE_IN_CHECK && status != GameStatus.BLACK_IN_CHECK;
    }

    public Position getSelected() {
        return selected;
    }

    public Vector<Position> getSelectedMoves() {
        return selectedMoves;
    }

    public void setListener(GameListener listener) {
        this.listener = listener;
    }

    /**
     * Selects the piece on square when it belongs to the side to move and returns its legal
     * moves; otherwise clears the selection and returns an empty vector.
     */
    public Vector<Position> select(Position square) {
        PieceMoveGenerator piece = board.getPieces()[square.x][square.y];
        // The selection is refused while a promotion is pending, after the game has ended, on an
        // empty square, or on the other side's piece. Even then the listener is told, and move has
        // nothing to play.
        if (pendingPromotion != null || isGameOver() || piece == null || piece.color != currentColour) {
            selected = null;
            selectedMoves = new Vector<>();
        } else {
            // A new Position is made, so later changes to the caller's object cannot move the
            // selection.
            selected = new Position(square.x, square.y);
            selectedMoves = MoveHelper.legalMoves(board.getPieces(), selected);
        }
        if (listener != null) {
            listener.onBoardChanged();
        }
        return selectedMoves;
    }

    /**
     * Moves the selected piece to target when that is one of its legal moves; returns false and
     * changes nothing otherwise. A pawn reaching the last rank becomes the piece of promotionId
     * (0 queen, 1 rook, 2 bishop, 3 knight); with -1 the listener is asked (onPromotion) and the
     * turn passes on completePromotion().
     */
    public boolean move(Position target, int promotionId) {
        int index = selectedMoves.indexOf(target);
        // Without a selection selectedMoves is empty and index is -1 anyway; both cases return
        // false before the board is touched.
        if (selected == null || index < 0) {
            return false;
        }
        // The generator's own position carries the en passant marks.
        Position to = selectedMoves.get(index);
        Position from = selected;
        PieceMoveGenerator[][] pieces = board.getPieces();
        PieceMoveGenerator piece = pieces[from.x][from.y];
        // En passant: the target square is empty, so the captured pawn is removed from the square
        // the move records, not from the target.
        if (piece instanceof Pawn && to.enPassant && pieces[to.x][to.y] == null) {
            pieces[to.capturedX][to.capturedY] = null;
        }
        // A king moving two files is castling. From x 4 to x 6 the rook goes from 7 to 5; to x 2
        // it goes from 0 to 3, on the king's row.
        if (piece instanceof King && Math.abs(to.x - from.x) == 2) {
            int rookFrom = to.x > from.x ? 7 : 0;
            int rookTo = to.x > from.x ? 5 : 3;
            pieces[rookTo][from.y] = pieces[rookFrom][from.y];
            pieces[rookFrom][from.y] = null;
            ((RookPiece) pieces[rookTo][from.y]).unmoved = false;
        }
        // Every pawn loses its en passant mark before the move, so a double step can be taken en
        // passant only on the very next move.
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                if (pieces[x][y] instanceof Pawn) {
                    ((Pawn) pieces[x][y]).enPassantable = false;
                }
            }
        }
        // An ordinary capture happens here, by overwriting the target square.
        pieces[to.x][to.y] = piece;
        pieces[from.x][from.y] = null;
        piece.moved = true;
        // A two-row pawn step, e.g. from y 6 to y 4, marks the pawn capturable en passant on the
        // next move. The first move of a king or rook clears its castling flag.
        if (piece instanceof Pawn) {
            ((Pawn) piece).enPassantable = Math.abs(to.y - from.y) == 2;
            ((Pawn) piece).canDoubleStep = false;
        } else if (piece instanceof King) {
            ((King) piece).canCastle = false;
        } else if (piece instanceof RookPiece) {
            ((RookPiece) piece).unmoved = false;
        }
        // The selection is cleared before any listener call, so a redraw shows no stale highlight.
        selected = null;
        selectedMoves = new Vector<>();
        // The move is recorded before the promotion, so completePromotion can append the piece
        // letter to this last entry: e7e8 becomes e7e8q.
        board.moves.add(MoveHelper.squareName(from) + MoveHelper.squareName(to));
        if (piece instanceof Pawn && (to.y == 0 || to.y == 7)) {
            pendingPromotion = new Position(to.x, to.y);
            // With -1 and a listener, move returns with the turn unchanged; select refuses every
            // piece until the listener calls completePromotion.
            if (promotionId < 0 && listener != null) {
                listener.onBoardChanged();
                listener.onPromotion(pendingPromotion);
                return true;
            }
            // With -1 and no listener nothing is promoted here, and completePromotion turns the
            // pawn into a queen.
            if (promotionId >= 0) {
                MoveHelper.promote(MoveHelper.promotionType(promotionId), pendingPromotion, pieces);
            }
            completePromotion();
            return true;
        }
        endTurn();
        return true;
    }

    /**
     * Plays a move in UCI form, "e2e4" or "e7e8q".
     */
    public boolean playMove(String uci) {
        // The squares are upper-cased for parseSquare: e2e4 selects E2 and moves to E4.
        select(MoveHelper.parseSquare(uci.substring(0, 2).toUpperCase()));
        // The fifth letter picks the piece by its place in qrbn, matching move's ids: q 0, r 1, b
        // 2, n 3. Any other letter gives -1, which asks the listener.
        int promotionId = uci.length() > 4 ? "qrbn".indexOf(uci.charAt(4)) : -1;
        return move(MoveHelper.parseSquare(uci.substring(2, 4).toUpperCase()), promotionId);
    }

    /**
     * Ends the turn after a promotion (a pawn left unpromoted becomes a queen): the promotion
     * letter is added to the last move, then the other side is to move.
     */
    public void completePromotion() {
        // Returns at once when no promotion is pending, so a second call does nothing.
        PieceMoveGenerator[][] pieces = board.getPieces();
        if (pendingPromotion == null) {
            return;
        }
        // A pawn still on the square means no piece was chosen, so it becomes a queen.
        if (pieces[pendingPromotion.x][pendingPromotion.y] instanceof Pawn) {
            MoveHelper.promote(PieceMoveGenerator.PieceType.QUEEN, pendingPromotion, pieces);
        }
        int last = board.moves.size() - 1;
        // The letter comes from PieceSymbols in lower case, as UCI writes promotions.
        board.moves.set(last, board.moves.get(last)
                + PieceSymbols.getSymbol(pieces[pendingPromotion.x][pendingPromotion.y]).toLowerCase());
        pendingPromotion = null;
        endTurn();
    }

    private void endTurn() {
        PieceMoveGenerator[][] pieces = board.getPieces();
        // The status is set before the turn passes, so a brain never sees the new turn with the
        // old status, nor the board while the check test below lifts a king off it.
        PieceColor next = currentColour == PieceColor.WHITE ? PieceColor.BLACK : PieceColor.WHITE;
        boolean white = next == PieceColor.WHITE;
        // Both tests are for the side about to move: no legal move while in check is mate, and no
        // legal move without check is stalemate.
        boolean check = MoveHelper.isInCheck(pieces, next);
        if (!MoveHelper.hasLegalMove(pieces, next)) {
            if (check) {
                status = white ? GameStatus.WHITE_IN_CHECK_MATE : GameStatus.BLACK_IN_CHECK_MATE;
            } else {
                status = white ? GameStatus.WHITE_IN_STALE_MATE : GameStatus.BLACK_IN_STALE_MATE;
            }
        } else if (check) {
            status = white ? GameStatus.WHITE_IN_CHECK : GameStatus.BLACK_IN_CHECK;
        } else {
            status = GameStatus.IN_PLAY;
        }
        currentColour = next;
        if (listener != null) {
            listener.onBoardChanged();
            // onGameOver comes after onBoardChanged, so the final position is drawn before the end
            // is shown.
            if (isGameOver()) {
                listener.onGameOver(status);
            }
        }
    }
}

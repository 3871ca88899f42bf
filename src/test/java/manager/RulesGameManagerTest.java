/*
 * Plays whole lines of chess through GameManager and checks move lists, the current colour, the
 * game status, special moves and the move record. play feeds in moves in from-to notation and
 * fails on the first one refused. at reads the piece on a named square, and sq gives the square's
 * Position; both go through MoveHelper.parseSquare. A test that needs a second line of play builds
 * another GameManager on a new Board, since each board keeps its own pieces and record.
 */
package manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/**
 * The rules as the game screen plays them: a square selected, its legal moves listed, a move made,
 * all through GameManager on a fresh board.
 */
public class RulesGameManagerTest {

    /**
     * JUnit builds a new test instance for every test, so each test starts from the opening
     * position.
     */
    private final Board board = new Board();
    private final GameManager game = new GameManager(board);

    private void play(String... moves) {
        for (String move : moves) {
            // The move string serves as the assertion message, so a failure names the refused
            // move.
            assertTrue(move, game.playMove(move));
        }
    }

    private PieceMoveGenerator at(String square) {
        // The square name goes to parseSquare in capitals, for example "e4" as "E4".
        Position p = MoveHelper.parseSquare(square.toUpperCase());
        // Pieces are indexed [x][y]. The promotion test finds h8 at [7][0], so x counts files from
        // a and y counts ranks down from 8.
        return board.getPieces()[p.x][p.y];
    }

    private Position sq(String square) {
        return MoveHelper.parseSquare(square.toUpperCase());
    }

    @Test
    public void touchMovesSelectListAndMove() {
        // a tap on an own piece lists its legal moves; a tap on the other side's piece lists none
        assertEquals(2, game.select(sq("e2")).size());
        assertTrue(game.getSelectedMoves().contains(sq("e4")));
        // The g1 knight can reach f3 and h3.
        assertEquals(2, game.select(sq("g1")).size());
        // It is White's turn, so the e7 pawn lists nothing, and selecting it also clears the
        // selection.
        assertTrue(game.select(sq("e7")).isEmpty());
        assertNull(game.getSelected());
        assertFalse("nothing selected", game.move(sq("e5"), -1));
        game.select(sq("e2"));
        assertFalse("not a legal target", game.move(sq("e5"), -1));
        // The refused move left the e2 selection in place, so e4 is accepted without selecting
        // again.
        assertTrue(game.move(sq("e4"), -1));
        assertTrue(at("e4") instanceof Pawn);
        assertNull(at("e2"));
        assertEquals(PieceColor.BLACK, game.getCurrentColour());
        assertEquals(GameManager.GameStatus.IN_PLAY, game.getStatus());
        assertEquals("moves e2e4", board.describeMoves());
    }

    @Test
    public void mateIsReportedForTheMatedSide() {
        // After f3 and g4, the queen on h4 mates along the e1-h4 diagonal, which no white piece
        // can block.
        play("f2f3", "e7e5", "g2g4", "d8h4");
        assertEquals(GameManager.GameStatus.WHITE_IN_CHECK_MATE, game.getStatus());
        assertTrue(MoveHelper.isCheckmated(board.getPieces(), PieceColor.WHITE));
        assertFalse(MoveHelper.isCheckmated(board.getPieces(), PieceColor.BLACK));
        // Once the game is over, selecting gives nothing, even for White's own pawn.
        assertTrue("no move after mate", game.select(sq("a2")).isEmpty());
        assertEquals("moves f2f3 e7e5 g2g4 d8h4", board.describeMoves());

        GameManager scholar = new GameManager(new Board());
        // The queen takes f7 with the c4 bishop behind it.
        for (String move : new String[]{"e2e4", "e7e5", "f1c4", "b8c6", "d1h5", "g8f6", "h5f7"}) {
            assertTrue(move, scholar.playMove(move));
        }
        assertEquals(GameManager.GameStatus.BLACK_IN_CHECK_MATE, scholar.getStatus());
    }

    @Test
    public void stalemateAfterCheckIsReportedAsStalemate() {
        // White's queen eats Black's pawns on a5, c7 and d7; the last capture gives check from d7.
        play("e2e3", "a7a5", "d1h5", "a8a6", "h5a5", "h7h5", "h2h4", "a6h6", "a5c7", "f7f6", "c7d7");
        assertEquals(GameManager.GameStatus.BLACK_IN_CHECK, game.getStatus());
        // The king steps out of check, and the white queen takes b7, b8 and c8. Black's queen and
        // king then wall their own side in, and c8e6 leaves Black with no legal move.
        play("e8f7", "d7b7", "d8d3", "b7b8", "d3h7", "b8c8", "f7g6", "c8e6");
        // Black is not in check at this point, so the status is stalemate, although Black was in
        // check earlier.
        assertEquals(GameManager.GameStatus.BLACK_IN_STALE_MATE, game.getStatus());
        assertFalse(MoveHelper.isCheckmated(board.getPieces(), PieceColor.BLACK));
    }

    @Test
    public void castlingBothWaysMovesTheRook() {
        // White first clears f1 and g1 for the short castle. Black clears b8, c8 and d8 before
        // e8c8, the long one.
        play("e2e4", "e7e5", "g1f3", "b8c6", "f1c4", "f8c5", "e1g1", "d7d6", "b1c3", "c8e6", "d2d3", "d8d7",
                "c1e3", "e8c8");
        assertTrue(at("g1") instanceof King);
        // Castling also moves the rook: h1 goes to f1 and a8 to d8.
        assertTrue(at("f1") instanceof RookPiece);
        assertNull(at("h1"));
        assertTrue(at("c8") instanceof King);
        assertTrue(at("d8") instanceof RookPiece);
        assertNull(at("a8"));
        // The record keeps a castle as the king's own two-square move.
        assertTrue(board.describeMoves().endsWith("e1g1 d7d6 b1c3 c8e6 d2d3 d8d7 c1e3 e8c8"));
    }

    @Test
    public void castlingThroughAnAttackedSquareIsRefused() {
        // the black bishop on a6 sees f1 and e2
        play("g2g3", "b7b6", "g1f3", "c8a6", "f1h3", "e7e6", "e2e3", "b8c6");
        // The king's only empty neighbours, e2 and f1, lie on the bishop's diagonal, so the list
        // has no move at all.
        assertTrue(game.select(sq("e1")).isEmpty());
        assertFalse(game.playMove("e1g1"));
        assertTrue(at("e1") instanceof King);
        // The refused castle leaves White to move.
        assertEquals(PieceColor.WHITE, game.getCurrentColour());
        // d3 blocks the diagonal: now the king may castle
        play("d2d3", "g8f6");
        assertTrue(game.select(sq("e1")).contains(sq("g1")));
        play("e1g1");
        assertTrue(at("f1") instanceof RookPiece);

        // the black king on g2 covers f1 and g1
        GameManager kings = new GameManager(new Board());
        // Black's king walks e7, f6, g5, h4, h3 and g2. Meanwhile f1d3 and g1e2 empty White's
        // castling squares, and e2c3 moves the knight on.
        for (String move : new String[]{"e2e3", "e7e6", "g2g4", "e8e7", "f1d3", "e7f6", "g1e2", "f6g5", "e2c3", "g5h4",
                "a2a3", "h4h3", "a3a4", "h3g2"}) {
            assertTrue(move, kings.playMove(move));
        }
        // The white king is not in check, so only the attacked squares stop the castle.
        assertFalse(kings.playMove("e1g1"));
    }

    @Test
    public void enPassantOnlyRightAfterTheDoubleStep() {
        // d7d5 is a double step that lands beside the e5 pawn, so e5d6 takes it in passing.
        play("e2e4", "a7a6", "e4e5", "d7d5", "e5d6");
        assertTrue(at("d6") instanceof Pawn);
        assertNull("captured en passant", at("d5"));
        // 16 black pieces, less the d5 pawn, leave 15.
        assertEquals(15, countPieces(PieceColor.BLACK));

        GameManager late = new GameManager(new Board());
        // h2h3 and h7h6 spend a turn each, so the chance to take en passant has gone.
        for (String move : new String[]{"e2e4", "a7a6", "e4e5", "d7d5", "h2h3", "h7h6"}) {
            assertTrue(move, late.playMove(move));
        }
        assertFalse(late.playMove("e5d6"));

        GameManager behind = new GameManager(new Board());
        assertTrue(behind.playMove("e2e3"));
        assertTrue(behind.playMove("d7d5"));
        // The black pawn passed d6, not d4, and only a pawn beside it on the fifth rank could take
        // it there.
        assertFalse("a pawn a rank behind takes nothing", behind.playMove("e3d4"));
    }

    @Test
    public void promotionByChoiceOrThroughTheScreen() {
        // White's h-pawn captures its way to g7, taking on g5, h6 and g7, and ends beside the rook
        // on h8.
        String[] toH8 = {"h2h4", "g7g5", "h4g5", "h7h6", "g5h6", "f8g7", "h6g7", "g8f6"};
        play(toH8);
        // The trailing q names the piece, so no listener is asked and the turn passes at once.
        play("g7h8q");
        assertTrue(at("h8") instanceof QueenPiece);
        assertEquals(PieceColor.WHITE, at("h8").color);
        assertTrue(board.describeMoves().endsWith("g7h8q"));
        assertEquals(PieceColor.BLACK, game.getCurrentColour());

        // without a chosen piece the screen is asked, and the turn passes once it promoted
        Board screenBoard = new Board();
        GameManager screen = new GameManager(screenBoard);
        List<Position> asked = new ArrayList<>();
        screen.setListener(new GameManager.GameListener() {
            @Override
            public void onBoardChanged() {
            }

            @Override
            public void onPromotion(Position square) {
                asked.add(square);
            }

            @Override
            public void onGameOver(GameManager.GameStatus status) {
            }
        });
        for (String move : toH8) {
            assertTrue(move, screen.playMove(move));
        }
        // With no piece letter the move is still accepted. onPromotion is called once with the
        // square, and White stays to move.
        assertTrue(screen.playMove("g7h8"));
        assertEquals(1, asked.size());
        assertEquals(PieceColor.WHITE, screen.getCurrentColour());
        // The test plays the screen's part: it puts a knight on the square it was given.
        // completePromotion then records the promotion and passes the turn.
        MoveHelper.promote(PieceMoveGenerator.PieceType.KNIGHT, asked.get(0), screenBoard.getPieces());
        screen.completePromotion();
        assertTrue(screenBoard.getPieces()[7][0] instanceof Knight);
        assertTrue(screenBoard.describeMoves().endsWith("g7h8n"));
        assertEquals(PieceColor.BLACK, screen.getCurrentColour());
    }

    @Test
    public void movesLeavingTheKingInCheckAreRefused() {
        // With the d-pawn on d3, the bishop checks along b4-c3-d2-e1.
        play("e2e4", "e7e5", "d2d3", "f8b4");
        assertEquals(GameManager.GameStatus.WHITE_IN_CHECK, game.getStatus());
        assertFalse("ignores the check", game.playMove("a2a3"));
        assertFalse("king steps into the bishop's line", game.playMove("e1d2"));
        // c3 blocks the check, and a7a6 hands the move back to White.
        play("c2c3");
        play("a7a6");
        // the c3 pawn is pinned to the king: it may take the bishop but not step away
        assertFalse(game.playMove("c3c4"));
        assertTrue(game.select(sq("c3")).contains(sq("b4")));
        play("c3b4");
    }

    /**
     * Walks every square of the board array and counts the non-null pieces of one colour.
     */
    private int countPieces(PieceColor colour) {
        int n = 0;
        for (PieceMoveGenerator[] file : board.getPieces()) {
            for (PieceMoveGenerator piece : file) {
                if (piece != null && piece.color == colour) {
                    n++;
                }
            }
        }
        return n;
    }
}

/*
 * Checks that each chess brain produces a legal opening move. A brain is started on a fresh board
 * with the game manager and a state handler on the main looper. The test pumps that looper until
 * the brain's first move lands, then checks the move is legal by replaying it on a new board. Two
 * further tests call the min-max brain's calculateMove directly after set openings, to check that
 * it blocks a mate in one and plays one.
 */
package com.game.hands.h5_chess.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import chess.PieceMoveGenerator.PieceColor;
import game.board.Board;
import game.board.Position;
import handlers.GameStateHandler;
import java.time.Duration;
import java.util.Vector;
import manager.GameManager;
import manager.GameManager.GameStatus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each brain started the way the game screen starts it, on a fresh board with a GameManager and a
 * GameStateHandler on the main looper, plays a legal first move for white.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesBrainsTest {

    private final Board board = new Board();
    private final GameManager gameManager = new GameManager(board);
    private final GameStateHandler handler = new GameStateHandler(Looper.getMainLooper(), gameManager);

    /**
     * Idles the main looper (its clock too, for the brain's delayed select) until a move was
     * played, then stops the brain and returns that move.
     */
    private String firstMove(TemplateBrain brain) throws InterruptedException {
        // The move arrives through the main looper, partly delayed. The loop sleeps briefly and
        // advances the looper clock 100 ms at a time, for at most a minute.
        long end = System.currentTimeMillis() + 60_000;
        while (board.moves.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        brain.setIsRunning(false);
        // After the brain is told to stop, it is notified once more, so that a brain waiting for
        // its select to complete is not left waiting.
        brain.notifySelectComplete();
        assertEquals("one move played", 1, board.moves.size());
        // Black to move confirms that exactly one white move was made.
        assertEquals(PieceColor.BLACK, gameManager.getCurrentColour());
        String move = board.moves.get(0);
        // playMove on a new board returns false for an illegal move.
        assertTrue(move + " is legal", new GameManager(new Board()).playMove(move));
        return move;
    }

    @Test
    public void randomBrainPlaysALegalMove() throws Exception {
        firstMove(RandomBrain.startRandomBrain(PieceColor.WHITE, gameManager, board.getPieces(), handler));
    }

    @Test
    public void dfsMinMaxBrainPlaysALegalMove() throws Exception {
        firstMove(DfsMinMaxBrain.startDfsMinMaxBrain(PieceColor.WHITE, gameManager, board, handler));
    }

    /** Plays the given moves, then the min-max brain's move for the side to move. */
    private void playMinMaxAfter(String... moves) {
        for (String move : moves) {
            assertTrue(move, gameManager.playMove(move));
        }
        // Builds the brain for the side to move without starting it. calculateMove returns the
        // from and to squares, which are played by select and then move.
        Vector<Position> move = new DfsMinMaxBrain(gameManager.getCurrentColour(), gameManager, board, handler).calculateMove();
        gameManager.select(move.get(0));
        assertTrue(gameManager.move(move.get(1), 0));
    }

    /** After a3 e5 a4 Bc5 b4 Qf6 the brain sees black's reply and stops Bxf2# and Qxf2#. */
    @Test
    public void dfsMinMaxBrainStopsAMateInOne() {
        // After these six moves, black threatens Bxf2# and Qxf2#; white's reply must stop both.
        playMinMaxAfter("a2a3", "e7e5", "a3a4", "f8c5", "b2b4", "d8f6");
        for (String mate : new String[] {"c5f2", "f6f2"}) {
            // Each mate is tried on a replay, so the real board is left untouched.
            GameManager replay = new GameManager(new Board());
            for (String move : board.moves) {
                replay.playMove(move);
            }
            replay.playMove(mate);
            assertNotEquals(board.moves + " " + mate, GameStatus.WHITE_IN_CHECK_MATE, replay.getStatus());
        }
    }

    @Test
    public void dfsMinMaxBrainTakesAMateInOne() {
        // Here white can play Qxf7#, and the brain must find it.
        playMinMaxAfter("e2e4", "e7e5", "f1c4", "b8c6", "d1h5", "g8f6");
        assertEquals(board.moves.toString(), GameStatus.BLACK_IN_CHECK_MATE, gameManager.getStatus());
    }

    @Test
    public void rePlayBrainPlaysTheSavedMove() throws Exception {
        Vector<String> saved = new Vector<>();
        saved.add("g1f3");
        assertEquals("g1f3", firstMove(RePlayBrain.startRePlayBrain(PieceColor.WHITE, gameManager, board.getPieces(), handler, saved)));
    }

    @Test
    public void stockFishPlaysTheEnginesMove() throws Exception {
        StockFish14AI brain = StockFish14AI.startStockFish14AI(PieceColor.WHITE, gameManager, board, handler, 20, 200);
        firstMove(brain);
        StockFish14AI.CMain.INSTANCE.gameActivityClosing();
    }

    @Test
    public void leelaChessZeroPlaysTheEnginesMove() throws Exception {
        LeelaChessZero brain = new LeelaChessZero(PieceColor.WHITE, gameManager, board, handler);
        // Unlike the other brains, this one is constructed first and its thread started
        // separately.
        brain.startBrainThread();
        firstMove(brain);
    }
}

package com.game.hands.h5_chess.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import chess.PieceMoveGenerator.PieceColor;
import game.board.Board;
import handlers.GameStateHandler;
import java.time.Duration;
import java.util.Vector;
import manager.GameManager;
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
        long end = System.currentTimeMillis() + 60_000;
        while (board.moves.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        brain.setIsRunning(false);
        brain.notifySelectComplete();
        assertEquals("one move played", 1, board.moves.size());
        assertEquals(PieceColor.BLACK, gameManager.getCurrentColour());
        String move = board.moves.get(0);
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

    @Test
    public void rePlayBrainPlaysTheSavedMove() throws Exception {
        Vector<String> saved = new Vector<>();
        saved.add("g1f3");
        assertEquals("g1f3", firstMove(RePlayBrain.startRePlayBrain(PieceColor.WHITE, gameManager, board.getPieces(), handler, saved)));
    }

    @Test
    public void stockFishPlaysTheEnginesMove() throws Exception {
        StockFish14AI brain = StockFish14AI.startStockFish10AI(PieceColor.WHITE, gameManager, board, handler, 20, 200);
        firstMove(brain);
        StockFish14AI.CMain.INSTANCE.gameActivityClosing();
    }

    @Test
    public void leelaChessZeroPlaysTheEnginesMove() throws Exception {
        LeelaChessZero brain = new LeelaChessZero(PieceColor.WHITE, gameManager, board, handler);
        brain.startBrainThread();
        firstMove(brain);
    }
}

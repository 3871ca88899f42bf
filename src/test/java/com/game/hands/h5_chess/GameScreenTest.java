/*
 * Drives GameActivity and MainActivity under Robolectric as a player would: it taps board squares,
 * clicks dialog buttons and menu items, and waits for the computer's moves. The static helpers are
 * shared with GameSavedGamesTest. tap and at read the board at the same [x][y] position that
 * MoveHelper.parseSquare gives. waitFor advances the main looper's clock so that delayed posts
 * run. stats and startSaved build the state that the tests then check. Each test starts its own
 * activities from intents, so the tests depend on no shared state beyond the app database.
 */
package com.game.hands.h5_chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.game.hands.h5_chess.ai.DfsMinMaxBrain;
import com.game.hands.h5_chess.database.PlayerStats;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import chess.Knight;
import chess.MoveHelper;
import chess.PieceMoveGenerator;
import chess.PieceMoveGenerator.PieceColor;
import game.board.Position;
import items.SavedGameItem;
import manager.GameManager;

/**
 * The game screen as a player meets it: the side choice, touch moves, the computer's answers,
 * promotion, the end of a game, the move list and the difficulty dialog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameScreenTest {

    /** Idles the main looper (its clock too: the brains post with delays) until done holds. */
    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // The limit is 60 seconds of wall-clock time. Each pass sleeps 50 ms of real time so that
        // background threads can progress, then moves the looper clock ahead by 250 ms, so a post
        // delayed by 1000 ms runs within four passes.
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean()) {
            // When the time runs out, the test fails with a message that names what it was waiting
            // for.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }

    static void tap(GameActivity game, String square) {
        View board = game.findViewById(R.id.boardView);
        Position p = MoveHelper.parseSquare(square.toUpperCase());
        // The board is split into eight equal cells; with a width of 800, size is 100 and e2 is
        // tapped at the centre of its cell, x * 100 + 50, y * 100 + 50.
        int size = board.getWidth() / 8;
        long t = SystemClock.uptimeMillis();
        // A down event and an up event at the same time and point make one tap. Idling afterwards
        // lets the handlers the tap posted finish before the caller checks anything.
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x * size + size / 2f, p.y * size + size / 2f, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p.x * size + size / 2f, p.y * size + size / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static PieceMoveGenerator at(GameActivity game, String square) {
        Position p = MoveHelper.parseSquare(square.toUpperCase());
        // The array is indexed [x][y] from the same parsed square that tap uses, so at and tap
        // always name the same cell.
        return game.board.getPieces()[p.x][p.y];
    }

    static String status(GameActivity game) {
        return ((TextView) game.findViewById(R.id.statusTv)).getText().toString();
    }

    static AlertDialog dialogOf(AppCompatActivity activity, String tag) {
        // Idling first commits any pending show transaction, so the fragment exists before it is
        // looked up. An unknown tag gives null from findFragmentByTag, and getDialog then throws
        // NullPointerException.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** A saved game as the saved-games list hands it on (moves as the move list stores them). */
    static SavedGameItem saved(String moves, boolean over, boolean blackAI, boolean whiteAI) {
        // The booleans are passed as the strings "true" or "false", and over fills two of the
        // positions.
        return new SavedGameItem(1, "1 date", "" + over, moves, "" + over, "" + blackAI, "" + whiteAI, "W", "B");
    }

    static ActivityController<GameActivity> startSaved(int gameType, SavedGameItem savedGame, int chessSet) {
        Context context = RuntimeEnvironment.getApplication();
        // Every game started here gets a think time of 300 and shows square ids; only the game
        // type, the saved game and the chess set differ.
        Intent intent = new Intent(context, GameActivity.class).putExtra("GameType", gameType)
                .putExtra("SavedGame", savedGame).putExtra("ThinkTime", 300).putExtra("ChessSetIndex", chessSet)
                .putExtra("ShowSquareIds", true);
        // setup takes the activity through create, start and resume, so the board is ready for
        // taps.
        return Robolectric.buildActivity(GameActivity.class, intent).setup();
    }

    static List<PlayerStats> stats(Context context) throws Exception {
        List<PlayerStats> rows = new ArrayList<>();
        // The same worker-thread-and-join pattern as savedGames, here for the player statistics
        // rows.
        Thread t = new Thread(() -> rows.addAll(((ChessH5App) context.getApplicationContext()).getDatabase().playerStatsDao().getAll()));
        t.start();
        t.join();
        return rows;
    }

    /**
     * Stockfish with the local player white, then min-max with the local player black, each chosen
     * in GamePlayerTypeFragment and started from its Play broadcast.
     */
    @Test
    public void eachAiOnEachSideAnswersLegally() throws Exception {
        // Type 0 has the local player white, and type 5 has the local player black.
        for (int gameType : new int[]{0, 5}) {
            boolean black = gameType == 5;
            ActivityController<MainActivity> hostController = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity host = hostController.get();
            host.playAgainstComputer(null);
            if (!black) {
                // turned, the screen closes the AI choice, which lost its actions
                shadowOf(Looper.getMainLooper()).idle();
                // recreate rebuilds the activity as a configuration change would, and the returned
                // instance replaces host from here on.
                host = hostController.recreate().get();
                shadowOf(Looper.getMainLooper()).idle();
                // The AI choice dialog must be gone after the rebuild, so the test opens it again
                // on the new activity.
                assertNull(host.getSupportFragmentManager().findFragmentByTag("MainActivity"));
                host.playAgainstComputer(null);
            }
            AlertDialog aiChoice = dialogOf(host, "MainActivity");
            ((Spinner) aiChoice.findViewById(R.id.aiSpinner)).setSelection(black ? 1 : 0);
            // Idling lets the spinner's selection handling run before Positive reads the choice.
            shadowOf(Looper.getMainLooper()).idle();
            aiChoice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            if (black) {
                // turned, the screen shows the same side choice again
                shadowOf(Looper.getMainLooper()).idle();
                host = hostController.recreate().get();
            }
            AlertDialog sideChoice = dialogOf(host, "MainActivity");
            // The difficulty bar exists only when the computer is of type 0, so type 5 hides it.
            assertEquals(gameType == 5 ? View.GONE : View.VISIBLE, sideChoice.findViewById(R.id.seekBar).getVisibility());
            ((ToggleButton) sideChoice.findViewById(R.id.toggleButton)).setChecked(black);
            ((SeekBar) sideChoice.findViewById(R.id.seekBar)).setProgress(7);
            // typed over the whole saved think time, the largest one allowed is kept
            Editable typed = ((EditText) sideChoice.findViewById(R.id.cpuThinkTimeEt)).getText();
            // replace writes over the entire existing text; the field keeps all seven digits, so
            // 7200000 is within the allowed range.
            typed.replace(0, typed.length(), "7200000");
            assertEquals("7200000", typed.toString());
            ((EditText) sideChoice.findViewById(R.id.cpuThinkTimeEt)).setText("600");
            sideChoice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(host).getNextStartedActivity();
            // The side and AI picked above are what turn into game type 0 or 5 in the started
            // intent.
            assertEquals(gameType, started.getIntExtra("GameType", -1));

            ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, started).setup();
            GameActivity game = controller.get();
            GameManager rules = game.gameManager;
            if (black) {
                // With the local player black, the white brain is the min-max one.
                assertTrue(game.brains[PieceColor.WHITE.ordinal()] instanceof DfsMinMaxBrain);
                // the computer's turn: the local player's touch is refused
                tap(game, "e2");
                // It is white's turn and white is the computer, so the tap selects nothing.
                assertNull(rules.getSelected());
                waitFor("white's first move", () -> game.board.moves.size() == 1);
                assertEquals(PieceColor.BLACK, rules.getCurrentColour());
                tap(game, "e7");
                tap(game, "e5");
                // The player's reply is recorded at index 1, after the computer's first move.
                assertEquals("e7e5", game.board.moves.get(1));
            } else {
                // as chosen with the side; then the difficulty dialog changes them while it runs
                assertEquals(7, game.stockfishBrain.getDifficulty());
                assertEquals(600, game.stockfishBrain.getThinkTime());
                shadowOf(game).clickMenuItem(R.id.difficultyItem);
                AlertDialog difficulty = dialogOf(game, "DifficultyFragment");
                ((SeekBar) difficulty.findViewById(R.id.seekBar)).setProgress(5);
                ((EditText) difficulty.findViewById(R.id.cpuThinkTimeEt)).setText("700");
                difficulty.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                // The new values reach the brain that is already running, without a restart.
                assertEquals(5, game.stockfishBrain.getDifficulty());
                assertEquals(700, game.stockfishBrain.getThinkTime());
                // an illegal target is refused, the pawn stays selected on e2
                tap(game, "e2");
                // The e2 pawn has two targets, e3 and e4.
                assertEquals(2, rules.getSelectedMoves().size());
                tap(game, "e5");
                assertEquals("Illegal move", ShadowToast.getTextOfLatestToast());
                assertTrue(at(game, "e2") instanceof chess.Pawn);
                // The move list is still empty, so the refused target changed nothing.
                assertTrue(game.board.moves.isEmpty());
                tap(game, "e2");
                tap(game, "e4");
                // The computer answers on its own; the test waits until the list holds two moves.
                waitFor("Stockfish's answer", () -> game.board.moves.size() == 2);
                // the answer was played through the rules, so it is a legal black move
                Position to = MoveHelper.parseSquare(game.board.moves.get(1).substring(2, 4).toUpperCase());
                assertEquals(PieceColor.BLACK, game.board.getPieces()[to.x][to.y].color);
                assertEquals(PieceColor.WHITE, rules.getCurrentColour());
            }
            controller.destroy();
            for (com.game.hands.h5_chess.ai.TemplateBrain brain : game.brains) {
                // After destroy every brain slot is either empty or stopped, for both game types.
                assertTrue(brain == null || !brain.getIsRunning());
            }
        }
    }

    /** Black (local) mates in a game played on; the result shows and the local win is counted. */
    @Test
    public void mateEndsTheGameWithTheResultAndTheStats() throws Exception {
        GameActivity game = startSaved(4, saved("[\"f2f3\",\"e7e5\",\"g2g4\"]", false, false, true), 0).get();
        // The saved game has white played by the computer, so stockfishBrain is already running
        // when the screen opens.
        assertTrue(game.stockfishBrain.getIsRunning());
        tap(game, "d8");
        tap(game, "h4");
        // Queen d8 to h4 mates at once; the status, the text and a dialog with the same message
        // all appear without waiting.
        assertEquals(GameManager.GameStatus.WHITE_IN_CHECK_MATE, game.gameManager.getStatus());
        assertEquals("Checkmate: black wins", status(game));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals("Checkmate: black wins", ((TextView) shown.findViewById(android.R.id.message)).getText().toString());
        assertFalse("the brain stops with the game", game.stockfishBrain.getIsRunning());
        tap(game, "h4");
        // The game is over, so a tap on the board selects nothing.
        assertNull("no touch after the end", game.gameManager.getSelected());
        waitFor("the stats row", () -> {
            try {
                List<PlayerStats> rows = stats(game);
                // wins is stored as a string, so the test compares it with "1" and not with a
                // number.
                return !rows.isEmpty() && rows.get(0).wins.equals("1");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertEquals("0", stats(game).get(0).losses);

        // a second win updates the same row: white (local) mates with Qxf7
        GameActivity second = startSaved(4, saved("[\"e2e4\",\"e7e5\",\"f1c4\",\"b8c6\",\"d1h5\",\"g8f6\"]", false, true, false), 1).get();
        // Queen h5 takes f7 for mate: the knight on f6 left h5's line to f7 free, and the bishop
        // on c4 guards f7.
        tap(second, "h5");
        tap(second, "f7");
        assertEquals("Checkmate: white wins", status(second));
        waitFor("the second win", () -> {
            try {
                return stats(second).get(0).wins.equals("2");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // A single row holds both wins, so the second game updated the row instead of adding one.
        assertEquals(1, stats(second).size());
    }

    /** A pawn promoted through the dialog becomes the piece picked there; a screenshot of set 2. */
    @Test
    public void promotionThroughTheDialog() throws Exception {
        GameActivity game = startSaved(4, saved("[\"h2h4\",\"g7g5\",\"h4g5\",\"h7h6\",\"g5h6\",\"f8g7\",\"h6g7\",\"g8f6\"]", false, false, false), 2).get();
        // After the saved moves a white pawn stands on g7. Taking the rook on h8 promotes it, and
        // the dialog opens.
        tap(game, "g7");
        tap(game, "h8");
        Dialog promotion = ShadowDialog.getLatestDialog();
        ArrayList<View> knight = new ArrayList<>();
        promotion.getWindow().getDecorView().findViewsWithText(knight, "Knight", View.FIND_VIEWS_WITH_TEXT);
        // White is still to move while the dialog is open; the move waits for the choice.
        assertEquals(PieceColor.WHITE, game.gameManager.getCurrentColour());
        knight.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(promotion.isShowing());
        assertTrue(at(game, "h8") instanceof Knight);
        // The UCI move ends with a lowercase n for the knight, and black is to move next.
        assertEquals("g7h8n", game.board.moves.lastElement());
        assertEquals(PieceColor.BLACK, game.gameManager.getCurrentColour());

        // The tap on black's knight on f6 happens before the screenshot, so the capture shows the
        // board after that touch.
        tap(game, "f6");
        StartAppTest.screenshot(game.getWindow().getDecorView(), "game_board_set2");
    }
}

/*
 * A Robolectric test that saves two games through the move list, then checks the saved-games list
 * and each action in a row's dialog. It uses helpers from GameScreenTest to start games and tap
 * the board. The database is read on a worker thread, and the test polls with waitFor because rows
 * appear only after a delay. The single test runs in a fixed order: save both games, check the
 * list rows, refuse play-on for the finished game, replay the unfinished one, then play it on
 * against the computer.
 */
package com.game.hands.h5_chess;

import static com.game.hands.h5_chess.GameScreenTest.dialogOf;
import static com.game.hands.h5_chess.GameScreenTest.saved;
import static com.game.hands.h5_chess.GameScreenTest.startSaved;
import static com.game.hands.h5_chess.GameScreenTest.status;
import static com.game.hands.h5_chess.GameScreenTest.tap;
import static com.game.hands.h5_chess.GameScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.game.hands.h5_chess.database.SavedGame;
import com.game.hands.h5_chess.ui.savedgames.SavedGamesFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import items.SavedGameItem;

/**
 * Saved games: stored from the move list, listed, watched again and played on.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSavedGamesTest {

    /**
     * Runs the DAO query on a new thread and joins it, so the list is complete when it is returned
     * and the query never runs on the test's looper thread. The join also makes the worker's
     * additions visible to the caller.
     */
    static List<SavedGame> savedGames(AppCompatActivity activity) throws Exception {
        List<SavedGame> rows = new ArrayList<>();
        Thread t = new Thread(() -> rows.addAll(((ChessH5App) activity.getApplication()).getDatabase().savedGameDao().getAll()));
        t.start();
        t.join();
        return rows;
    }

    /** Opens the move list of a game, checks its rows and saves the game through it. */
    static void saveFromMoveList(GameActivity game, String... rows) throws Exception {
        // The count is taken before saving, so the wait below recognises the new row by the count
        // rising by exactly one.
        int before = savedGames(game).size();
        shadowOf(game).clickMenuItem(R.id.moveListItem);
        AlertDialog moveList = dialogOf(game, "MoveListFragment");
        RecyclerView list = moveList.findViewById(R.id.moveList);
        // RecyclerView creates view holders only after layout; without these two calls
        // findViewHolderForAdapterPosition returns null. The 400 by 1000 area leaves room for
        // every row that is checked.
        list.measure(0, 0);
        list.layout(0, 0, 400, 1000);
        assertEquals(rows.length, list.getAdapter().getItemCount());
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], ((TextView) list.findViewHolderForAdapterPosition(i).itemView).getText().toString());
        }
        // The positive button of the move list saves the game. Idling afterwards lets the posted
        // toast appear before it is read.
        moveList.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Game saved!", ShadowToast.getTextOfLatestToast());
        // The row shows up later than the toast, so the test polls until the count grows.
        waitFor("the saved game", () -> {
            try {
                return savedGames(game).size() == before + 1;
            } catch (Exception e) {
                // A BooleanSupplier cannot throw checked exceptions, so the thread's exceptions
                // are wrapped here.
                throw new RuntimeException(e);
            }
        });
    }

    /** The saved games list with the dialog of row i open. */
    static AlertDialog openRow(AppCompatActivity host, RecyclerView list, int i) {
        // Clicking the row opens its dialog. dialogOf idles the looper first, so the fragment
        // transaction has committed before it is searched by tag.
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
        return dialogOf(host, "SavedGameFragment");
    }

    @Test
    public void savedFromTheMoveListListedWatchedAndPlayedOn() throws Exception {
        // a finished game (the local player black mates) and an unfinished one, each saved
        ActivityController<GameActivity> first = startSaved(4, saved("[\"f2f3\",\"e7e5\",\"g2g4\"]", false, false, true), 0);
        // The saved moves leave black to move. Queen d8 to h4 is mate because f3 and g4 opened the
        // diagonal to the white king at e1.
        tap(first.get(), "d8");
        tap(first.get(), "h4");
        // Each row is the move number followed by the move, so the queen move just played shows as
        // row 4.
        saveFromMoveList(first.get(), "1: f2f3", "2: e7e5", "3: g2g4", "4: d8h4");
        first.destroy();
        ActivityController<GameActivity> second = startSaved(4, saved("[\"e2e4\",\"e7e5\"]", false, true, false), 0);
        saveFromMoveList(second.get(), "1: e2e4", "2: e7e5");
        second.destroy();
        // Row 0 is expected to be the first game: it was saved with white played by the computer
        // and black by the player, and it became over through the mate and not through the saved
        // flag, which was false.
        SavedGame stored = savedGames(second.get()).get(0);
        assertTrue(stored.isGameOver && stored.isWhiteAI && !stored.isBlackAI);

        // A bare activity hosts only the list fragment, so every dialog it opens and every
        // activity it starts is recorded on host.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SavedGamesFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.savedGamesList);
        // The rows load after a delay; the test waits until both children exist before reading
        // them.
        waitFor("two rows", () -> list.getChildCount() == 2);
        List<SavedGame> games = savedGames(host);
        for (int i = 0; i < 2; i++) {
            TextView id = list.getChildAt(i).findViewById(R.id.savedGameId);
            TextView gameStatus = list.getChildAt(i).findViewById(R.id.gameStatus);
            // The id label joins uid and date with one space.
            assertEquals(games.get(i).uid + " " + games.get(i).date, id.getText().toString());
            // Only row 0, the mated game, is finished: row 0 reads "Game over: true" and row 1
            // reads "Game over: false".
            assertEquals("Game over: " + (i == 0), gameStatus.getText().toString());
        }

        // the finished game is refused for play-on
        openRow(host, list, 0).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Play-on for the finished game shows the refusal toast and starts no activity.
        assertEquals(host.getString(R.string.cant_play_saved_game), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());

        // watched: both sides replay the saved moves to the end
        openRow(host, list, 1).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent watch = shadowOf(host).getNextStartedActivity();
        // Watching starts GameActivity with GameType 3. The intent that was recorded is then
        // launched by hand, because Robolectric does not start it.
        assertEquals(3, watch.getIntExtra("GameType", -1));
        ActivityController<GameActivity> replay = Robolectric.buildActivity(GameActivity.class, watch).setup();
        // The replay ends on its own; the moves it holds are exactly the two that were saved.
        waitFor("the replay", () -> status(replay.get()).equals("Replay finished"));
        assertEquals(List.of("e2e4", "e7e5"), replay.get().board.moves);
        replay.destroy();

        // played on: from the saved position, the computer answering as black
        openRow(host, list, 1).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent playOn = shadowOf(host).getNextStartedActivity();
        // Play-on starts GameType 4 from the same unfinished row.
        assertEquals(4, playOn.getIntExtra("GameType", -1));
        ActivityController<GameActivity> resumed = Robolectric.buildActivity(GameActivity.class, playOn).setup();
        GameActivity game = resumed.get();
        // At the start of a game no pawn ever stands on the central square [4][4], so finding one
        // there shows that the saved moves were applied.
        assertTrue(game.board.getPieces()[4][4] instanceof chess.Pawn);
        // Black was saved as the computer, so the local player moves white's knight and the
        // computer replies.
        tap(game, "g1");
        tap(game, "f3");
        // Four moves: the two saved moves, g1f3 at index 2, and the computer's answer at index 3.
        waitFor("the computer's answer", () -> game.board.moves.size() == 4);
        assertEquals("g1f3", game.board.moves.get(2));
        resumed.destroy();
    }
}

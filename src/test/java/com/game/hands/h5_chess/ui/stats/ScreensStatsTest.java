/*
 * Checks that the stats screen shows the local and online win, loss and draw counts kept in the
 * Room database, and the user name kept in shared preferences. open builds a new MainActivity and
 * picks the stats item of its navigation drawer. waitForText then polls until the screen's
 * asynchronous read has filled a view. Between the two visits the test edits the stored rows
 * through offMain.
 */
package com.game.hands.h5_chess.ui.stats;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import com.game.hands.h5_chess.ChessH5App;
import com.game.hands.h5_chess.MainActivity;
import com.game.hands.h5_chess.R;
import com.game.hands.h5_chess.database.AppDatabase;
import com.game.hands.h5_chess.database.OnlinePlayerStats;
import com.game.hands.h5_chess.database.PlayerStats;
import com.google.android.material.navigation.NavigationView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensStatsTest {
    private MainActivity activity;

    private void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_stats, 0);
        // Runs the tasks that the menu action left queued on the paused main looper, so the stats
        // screen is showing before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the screen's database read to reach the views. */
    private void waitForText(int id, String expected) throws InterruptedException {
        // Runs at most 500 rounds of 10 ms, about five seconds in all. Each round sleeps so work
        // on other threads can go on, then advances the main looper so that results posted to it
        // reach the views.
        for (int i = 0; i < 500 && !expected.equals(text(id)); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // Asserts once more so that a timeout fails with the last text seen.
        assertEquals(expected, text(id));
    }

    /** Room refuses the main thread, as the game screen's own writes do. */
    private static void offMain(Runnable r) throws InterruptedException {
        Thread t = new Thread(r);
        t.start();
        // join holds the test until the writes are done, so the next open reads the new values.
        t.join();
    }

    @Test
    public void showsTheCountsStoredInTheDatabase() throws Exception {
        // first visit: zero rows are created and shown
        open();
        waitForText(R.id.winTotalTv, "0");
        waitForText(R.id.drawsTotalTv2, "0");
        assertEquals("User name: Player", text(R.id.text_gallery));
        assertEquals("", text(R.id.onlineBadgesTv));

        AppDatabase db = ((ChessH5App) RuntimeEnvironment.getApplication()).getDatabase();
        offMain(() -> {
            // Edits the row that the first visit created; get(0) throws if the table is empty.
            PlayerStats local = db.playerStatsDao().getAll().get(0);
            local.wins = "5";
            local.losses = "1";
            local.draws = "2";
            db.playerStatsDao().updateStats(local);
            OnlinePlayerStats online = db.onlinePlayerStatsDao().getAll().get(0);
            online.onlinewins = "8";
            online.onlinelosses = "2";
            online.onlinedraws = "1";
            db.onlinePlayerStatsDao().updateStats(online);
        });
        // Mode 0 is MODE_PRIVATE. commit writes at once, so the name is stored before the second
        // open.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.game.hands.h5_chess.SavedGameStates", 0)
                .edit().putString("UserNameKey", "Bob").commit();

        // A new activity, so the screen reads the edited rows afresh.
        open();
        waitForText(R.id.winTotalTv, "5");
        assertEquals("1", text(R.id.lossesTotalTv));
        assertEquals("2", text(R.id.drawsTotalTv));
        waitForText(R.id.winTotalTv2, "8");
        assertEquals("2", text(R.id.lossesTotalTv2));
        assertEquals("1", text(R.id.drawsTotalTv2));
        assertEquals("\ud83c\udf89", text(R.id.onlineBadgesTv)); // 11 online games
        assertEquals("User name: Bob", text(R.id.text_gallery));
    }
}

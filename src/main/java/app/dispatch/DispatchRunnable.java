/*
 * Carries one deferred UI job: the constructor stores two untyped operands and a kind, and run
 * later casts them to what that kind expects. The job runs on whichever thread it is posted to. A
 * mismatch between kind and operands shows up only then, as a ClassCastException.
 */
package app.dispatch;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.game.hands.h5_chess.database.OnlinePlayerStats;
import com.game.hands.h5_chess.database.PlayerStats;
import com.game.hands.h5_chess.multiplayerio.WrapperTorsaNex;
import com.game.hands.h5_chess.ui.savedgames.SavedGamesFragment;
import com.game.hands.h5_chess.ui.stats.StatsFragment;

import app.stats.StatsViewModel;
import app.ui.dialog.ToastUtils;

/**
 * One runnable for several jobs, chosen by kind. 9: (list, SavedGamesFragment), the loaded saved
 * games are shown; 10 and 12: (StatsFragment, OnlinePlayerStats),
 * shows the online counts and the badges; 11 and 14: (StatsFragment, PlayerStats), shows the local
 * counts; 13: (Fragment, String message), sends the message to us, off the main thread.
 */
public final class DispatchRunnable implements Runnable {
    public static final String TAG = "DispatchRunnable";
    public final Object first;
    public final int kind;
    public final Object second;

    public DispatchRunnable(Object first, int kind, Object second) {
        this.first = first;
        this.kind = kind;
        this.second = second;
    }

    @Override
    public final void run() {
        // A kind not listed here does nothing.
        switch (kind) {
            case 9:
                ((SavedGamesFragment) second).viewAdapter.notifyDataSetChanged();
                break;
            case 10:
            case 12: {
                OnlinePlayerStats stats = (OnlinePlayerStats) second;
                StatsViewModel viewModel = ((StatsFragment) first).getStatsViewModel();
                viewModel.setOnlineCounts(stats.onlinewins, stats.onlinelosses, stats.onlinedraws);
                // The counts arrive as strings and are passed to setOnlineCounts unchanged; they
                // are parsed only for the badges, so a non-numeric count throws
                // NumberFormatException after setOnlineCounts has already run.
                viewModel.updateBadges(Integer.parseInt(stats.onlinewins),
                        Integer.parseInt(stats.onlinelosses), Integer.parseInt(stats.onlinedraws));
                break;
            }
            case 11:
            case 14: {
                PlayerStats stats = (PlayerStats) second;
                ((StatsFragment) first).getStatsViewModel().setCounts(stats.wins, stats.losses, stats.draws);
                break;
            }
            case 13: {
                // The system property, when set, replaces the default report address. Uri.encode
                // keeps the message a single query value: "good game!" becomes "good%20game!".
                String url = System.getProperty("chess.errorReportUrl", WrapperTorsaNex.ERROR_REPORT_URL) + "?media=" + Uri.encode((String) second);
                // requireContext throws IllegalStateException when the fragment is no longer
                // attached.
                Context context = ((Fragment) first).requireContext();
                StringRequest request = new StringRequest(url,
                        response -> ToastUtils.showLoadingToast("Message sent!", "", context),
                        error -> Log.d(TAG, "Message error: " + error.getMessage()));
                // The queue is built on the application context, so a pending request does not
                // hold the fragment's context.
                Volley.newRequestQueue(context.getApplicationContext()).add(request);
                break;
            }
        }
    }
}

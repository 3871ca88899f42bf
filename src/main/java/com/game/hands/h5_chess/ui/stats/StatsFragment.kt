/*
 * Builds the stats screen by inflating the layout, binding eight text views to LiveData fields of
 * the view model, and loading offline and online stats rows from the app database on a background
 * coroutine. Each lookup takes the first stored row, or inserts a row with zero wins, losses and
 * draws when the table is empty. It then hands that row to the UI thread through a
 * DispatchRunnable tagged with a numeric code. The observers are tied to the view lifecycle, so
 * updates stop once the view is destroyed.
 */
package com.game.hands.h5_chess.ui.stats

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.game.hands.h5_chess.ChessH5App
import com.game.hands.h5_chess.R
import com.game.hands.h5_chess.database.OnlinePlayerStats
import com.game.hands.h5_chess.database.OnlinePlayerStatsDao
import com.game.hands.h5_chess.database.PlayerStats
import com.game.hands.h5_chess.database.PlayerStatsDao
import app.dispatch.DispatchRunnable
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.settings.SavedGameSettings
import app.stats.StatsTextObserver
import app.stats.StatsViewModel

class StatsFragment : Fragment() {
    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var statsViewModel: StatsViewModel
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Scoped to this fragment, so the same view model instance comes back across configuration
        // changes while the fragment lives.
        statsViewModel =
            ViewModelProvider(this)[StatsViewModel::class.java]
        val root = inflater.inflate(R.layout.fragment_stats, container, false)
        val textView: TextView = root.findViewById(R.id.text_gallery)!!
        val winTotalTv: TextView = root.findViewById(R.id.winTotalTv)!!
        val lossesTotalTv: TextView = root.findViewById(R.id.lossesTotalTv)!!
        val drawsTotalTv: TextView = root.findViewById(R.id.drawsTotalTv)!!
        val winTotalTv2: TextView = root.findViewById(R.id.winTotalTv2)!!
        val lossesTotalTv2: TextView = root.findViewById(R.id.lossesTotalTv2)!!
        val drawsTotalTv2: TextView = root.findViewById(R.id.drawsTotalTv2)!!
        val onlineBadgesTv: TextView = root.findViewById(R.id.onlineBadgesTv)!!
        // Load the stored stats, creating zeroed rows when none exist yet
        GlobalScope.launch {
            // The dao is null if the fragment has no activity or the application is not a
            // ChessH5App. Then stats is null and the else branch runs, where the insert and the UI
            // post are skipped as well.
            val playerStatsDao: PlayerStatsDao? = (activity?.application as? ChessH5App)?.database?.playerStatsDao()
            val stats: List<PlayerStats>? = playerStatsDao?.all
            // Only index 0 is used; any further rows are ignored.
            if (stats != null && stats.size >= 1) {
                val firstStats: PlayerStats = stats[0]
                activity?.runOnUiThread(DispatchRunnable(this@StatsFragment, 11, firstStats))
            } else {
                // Counts are stored as strings, so the new row starts with "0" in each field and
                // is the value handed to the UI.
                val ps = PlayerStats()
                ps.draws = "0"
                ps.losses = "0"
                ps.wins = "0"
                val newRowDao: PlayerStatsDao? = (activity?.application as? ChessH5App)?.database?.playerStatsDao()
                newRowDao?.insertAll(ps)
                activity?.runOnUiThread(DispatchRunnable(this@StatsFragment, 14, ps))
            }
            // The online lookup runs after the offline one in the same coroutine and follows the
            // same first-row-or-insert pattern.
            val onlinePlayerStatsDao: OnlinePlayerStatsDao? = (activity?.application as? ChessH5App)?.database?.onlinePlayerStatsDao()
            val onlineStats = onlinePlayerStatsDao?.all
            if (onlineStats != null && onlineStats.size >= 1) {
                val firstOnlineStats = onlineStats[0]
                activity?.runOnUiThread(DispatchRunnable(this@StatsFragment, 10, firstOnlineStats))
            } else {
                val ps = OnlinePlayerStats()
                ps.onlinedraws = "0"
                ps.onlinelosses = "0"
                ps.onlinewins = "0"
                val newOnlineRowDao: OnlinePlayerStatsDao? = (activity?.application as? ChessH5App)?.database?.onlinePlayerStatsDao()
                newOnlineRowDao?.insertAll(ps)
                activity?.runOnUiThread(DispatchRunnable(this@StatsFragment, 12, ps))
            }
        }

        // Observers use viewLifecycleOwner, so updates land only while this view exists and are
        // removed when it is destroyed.
        statsViewModel.userName.observe(viewLifecycleOwner, StatsTextObserver(textView, 1))
        statsViewModel.wins.observe(viewLifecycleOwner, StatsTextObserver(winTotalTv, 1))
        statsViewModel.losses.observe(viewLifecycleOwner, StatsTextObserver(lossesTotalTv, 0))
        statsViewModel.draws.observe(viewLifecycleOwner, StatsTextObserver(drawsTotalTv, 2))
        statsViewModel.onlineWins.observe(viewLifecycleOwner, StatsTextObserver(winTotalTv2, 2))
        statsViewModel.onlineLosses.observe(viewLifecycleOwner, StatsTextObserver(lossesTotalTv2, 1))
        statsViewModel.onlineDraws.observe(viewLifecycleOwner, StatsTextObserver(drawsTotalTv2, 3))
        statsViewModel.score.observe(viewLifecycleOwner, StatsTextObserver(onlineBadgesTv, 3))
        // The saved name is read twice. userNameText is set only when a name exists, giving "User
        // name: " followed by that name.
        if (SavedGameSettings.getUserName(activity) != null) {
            statsViewModel.userNameText.value = "User name: " + SavedGameSettings.getUserName(activity)
        }
        return root
        
    }

    companion object {
        const val defaultIndex = 0
    }
}

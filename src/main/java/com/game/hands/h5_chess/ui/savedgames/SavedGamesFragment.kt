package com.game.hands.h5_chess.ui.savedgames

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.SavedGamesAdapter
import app.dispatch.DispatchRunnable
import items.SavedGameItem
import com.game.hands.h5_chess.ChessH5App
import com.game.hands.h5_chess.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import viewmodels.SavedGamesViewModel

/**
 * A fragment representing a list of Items.
 */
class SavedGamesFragment : Fragment() {

    lateinit var viewManager: GridLayoutManager
    lateinit var viewAdapter: SavedGamesAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val viewModel = ViewModelProvider(this).get(SavedGamesViewModel::class.java)
        val view = inflater.inflate(R.layout.fragment_saved_games, container, false)

        // Span count 1 lays the grid out as a single column.
        viewManager = GridLayoutManager(context, 1)
        // Filled by the background load below, then passed to DispatchRunnable (kind 9).
        val dataList: ArrayList<SavedGameItem> = mutableListOf<SavedGameItem>() as ArrayList<SavedGameItem>
        viewAdapter = SavedGamesAdapter(dataList, parentFragmentManager)

        val recyclerView = view.findViewById<RecyclerView>(R.id.savedGamesList).apply {
            layoutManager = viewManager
            adapter = viewAdapter
        }

        // Runs off the main thread under GlobalScope, so the fragment's lifecycle does not cancel
        // it. A detached fragment, a null DAO or result leaves the list empty. Each title is the
        // uid, a space, then the date, e.g. uid 3 gives "3 " followed by the date.
        val job = GlobalScope.launch {
            val games = (activity?.application as? ChessH5App)?.database?.savedGameDao()?.getAll()
            games?.forEach {
                dataList.add(
                    SavedGameItem(
                        it.uid,
                        it.uid.toString() + " " + it.date,
                        it.isGameOver.toString(),
                        it.gameMoves,
                        it.isGameOver.toString(),
                        it.isBlackAI.toString(),
                        it.isWhiteAI.toString(),
                        it.whitePlayerName,
                        it.blackPlayerName))
            }
        }
        // Once the saved games are loaded, hand the list over on the UI thread
        GlobalScope.launch {
            job.join()
            // If the fragment has lost its activity by now, the handover is skipped.
            activity?.runOnUiThread(DispatchRunnable(dataList, 9, this@SavedGamesFragment))
        }
        return view
    }

}

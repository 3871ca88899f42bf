/*
 * Lists saved games, each a LinearLayout row showing the game's id and a "Game over" line with its
 * status, read from the given ArrayList by position. Each bind attaches a click listener given
 * this adapter and the row's position, replacing any listener from the row's earlier use.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import items.SavedGameItem

import com.game.hands.h5_chess.R

import java.util.ArrayList

class SavedGamesAdapter(val savedGames: ArrayList<SavedGameItem>, val fragmentManager: FragmentManager)
    : RecyclerView.Adapter<SavedGamesAdapter.SavedGameViewHolder>() {

    class SavedGameViewHolder(val itemLayout: LinearLayout) : RecyclerView.ViewHolder(itemLayout)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SavedGameViewHolder {
        val itemLayout = LayoutInflater.from(parent.context)
            .inflate(R.layout.saved_game_item, parent, false) as LinearLayout
        return SavedGameViewHolder(itemLayout)
    }

    override fun onBindViewHolder(holder: SavedGameViewHolder, position: Int) {
        // Both views are looked up on every bind because the holder keeps only the row layout.
        val gameIdTv = holder.itemLayout.findViewById<TextView>(R.id.savedGameId)
        val gameStatusTv = holder.itemLayout.findViewById<TextView>(R.id.gameStatus)

        gameIdTv.text = savedGames[position].gameId
        gameStatusTv.text = "Game over: ${savedGames[position].status}"
        holder.itemLayout.setOnClickListener(SavedGameClickListener(this, position))
    }

    override fun getItemCount() = savedGames.size
}

/*
 * Each row's listener keeps only its position and reads adapter.savedGames when tapped, so it
 * opens whatever game sits at that index at that moment.
 */
package app.adapters

import android.view.View
import savedgames.SavedGameFragment

/** A tap on a saved-games row opens that game's dialog (watch, play on, close). */
class SavedGameClickListener(private val adapter: SavedGamesAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        SavedGameFragment(adapter.savedGames[position]).show(adapter.fragmentManager, "SavedGameFragment")
    }
}

/*
 * Shows one saved game in an AlertDialog. The title is the game id, the message holds the two
 * player names and the game-over flag, and each of the three buttons has a listener that gets this
 * fragment and a number. The game is fixed when the fragment is constructed and is read only while
 * the dialog is built.
 */
package savedgames

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.game.hands.h5_chess.R
import com.game.hands.h5_chess.multiplayerio.FragmentDialogClickListener
import com.game.hands.h5_chess.multiplayerio.GameDialogClickListener
import com.game.hands.h5_chess.multiplayerio.ResponseDialogClickListener
import items.SavedGameItem

/**
 * The dialog for one saved game: watch it again (game type 3), play it on (type 4, refused for a
 * finished game) or close.
 */
class SavedGameFragment(@JvmField val savedGame: SavedGameItem) : DialogFragment() {
    /**
     * The system recreates the dialog through this constructor; MainActivity closes it, as it does
     * every restored dialog without arguments.
     */
    constructor() : this(SavedGameItem(0, null, null, null, null, null, null, null, null))

    companion object {
        const val DEFAULT_MODE = 0
    }

    /**
     * The message is built by string templates. For white W and black B in a finished game it
     * reads "W - B", then "Game over: true" on a second line. After the no-argument constructor
     * every field is null, and the templates print the word null. The positive and neutral buttons
     * both pass 3 and differ only in their listener class.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireActivity())
            .setTitle(savedGame.gameId)
            .setMessage("${savedGame.whitePlayerName} - ${savedGame.blackPlayerName}\nGame over: ${savedGame.gameOver}")
            .setPositiveButton(R.string.watch_game, GameDialogClickListener(this, 3))
            .setNeutralButton(R.string.play_on, FragmentDialogClickListener(this, 3))
            .setNegativeButton(R.string.close, ResponseDialogClickListener(this, 2))
            .create()
}

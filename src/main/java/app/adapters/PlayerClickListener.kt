/*
 * Turns a tap on an online-player row into a pending game request: the row becomes a player id and
 * name, which are packed with the row's flag index into a request-game intent, and that intent is
 * handed unsent to a GamePlayerTypeFragment.
 */
package app.adapters

import android.content.Intent
import android.view.View

import com.game.hands.h5_chess.multiplayerio.GamePlayerTypeFragment
import com.game.hands.h5_chess.multiplayerio.MessageConstants
import com.game.hands.h5_chess.multiplayerio.WrapperTorsaNex

/**
 * A tap on a row of the online players list asks for the side to play (GamePlayerTypeFragment,
 * online game type 6); its Play sends the game request to the player of that row. The list stays
 * open under it.
 */
class PlayerClickListener(
    private val adapter: OnlinePlayersAdapter,
    private val position: Int,
    private val holder: OnlinePlayersAdapter.PlayerViewHolder,
    private val flagIndex: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Maps the position to an id by iterating the map's keys, so rows must be bound in the
        // map's iteration order; a stale position past the end throws.
        val playerId = adapter.onlinePlayers.keys.elementAt(position)
        // If the player was removed since binding, or the adapter has no activity, the tap ends
        // silently.
        val player = adapter.onlinePlayers[playerId] ?: return
        val activity = adapter.activity ?: return
        val intent = Intent(WrapperTorsaNex.ACTION_SEND_PIO_MESSAGE)
            .putExtra(WrapperTorsaNex.COMMAND_KEY, MessageConstants.REQUEST_GAME_COMMAND)
            .putExtra(WrapperTorsaNex.OPPONENT_PLAYER_NAME_KEY, player.name)
            .putExtra(WrapperTorsaNex.OPPONENT_PLAYER_ID_KEY, playerId)
            .putExtra(WrapperTorsaNex.OPPONENT_FLAG_INDEX_KEY, flagIndex)
        GamePlayerTypeFragment(6, intent)
            .show(activity.supportFragmentManager, "GamePlayerTypeFragment")
    }
}

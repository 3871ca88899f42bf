/*
 * Fills a list of online players, one ConstraintLayout row each, from a Hashtable of player
 * records. Each bind takes the record at the row's position in the table's values order and
 * stripes the row. It then builds an achievements string from the win, loss and draw counts and
 * sets the name, the stats and a flag string looked up from a string-array resource. A click
 * listener built from the adapter, position, holder and flag index is attached to every row. The
 * context used for the resource lookup is captured when a holder is created, so binding relies on
 * creation having happened first.
 */
package app.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.game.hands.h5_chess.R
import com.game.hands.h5_chess.multiplayerio.OPInfo

import java.util.Hashtable

class OnlinePlayersAdapter(
    val onlinePlayers: Hashtable<Int, OPInfo>,
    val activity: FragmentActivity?,
    val dialogFragment: DialogFragment
) : RecyclerView.Adapter<OnlinePlayersAdapter.PlayerViewHolder>() {

    /**
     * Set in onCreateViewHolder; RecyclerView creates a holder before binding it, so this is
     * initialised by the time onBindViewHolder reads it.
     */
    private lateinit var context: Context

    class PlayerViewHolder(val itemLayout: ConstraintLayout) : RecyclerView.ViewHolder(itemLayout)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayerViewHolder {
        context = parent.context
        val itemLayout = LayoutInflater.from(parent.context)
            .inflate(R.layout.online_player_list_item_layout, parent, false) as ConstraintLayout
        return PlayerViewHolder(itemLayout)
    }

    override fun onBindViewHolder(holder: PlayerViewHolder, position: Int) {
        // Even rows paint the row and every text light gray; odd rows use a darker gray on the row
        // and make the texts transparent so that gray shows through. Each branch sets every view
        // because recycled rows keep their old colours.
        if (position % 2 == 0) {
            holder.itemLayout.setBackgroundColor(Color.LTGRAY)
            holder.itemLayout.findViewById<TextView>(R.id.userNameTv).setBackgroundColor(Color.LTGRAY)
            holder.itemLayout.findViewById<TextView>(R.id.userNameTv).setTextColor(Color.BLACK)
            holder.itemLayout.findViewById<TextView>(R.id.flagTv).setBackgroundColor(Color.LTGRAY)
            holder.itemLayout.findViewById<TextView>(R.id.flagTv).setTextColor(Color.BLACK)
            holder.itemLayout.findViewById<TextView>(R.id.winTv).setBackgroundColor(Color.LTGRAY)
            holder.itemLayout.findViewById<TextView>(R.id.winTv).setTextColor(Color.BLACK)
            holder.itemLayout.findViewById<TextView>(R.id.lossesTv).setBackgroundColor(Color.LTGRAY)
            holder.itemLayout.findViewById<TextView>(R.id.lossesTv).setTextColor(Color.BLACK)
            holder.itemLayout.findViewById<TextView>(R.id.drawsTv).setBackgroundColor(Color.LTGRAY)
            holder.itemLayout.findViewById<TextView>(R.id.drawsTv).setTextColor(Color.BLACK)
        } else {
            holder.itemLayout.setBackgroundColor(Color.argb(255, 190, 190, 190))
            holder.itemLayout.findViewById<TextView>(R.id.userNameTv).setBackgroundColor(Color.TRANSPARENT)
            holder.itemLayout.findViewById<TextView>(R.id.userNameTv).setTextColor(Color.BLACK)
            holder.itemLayout.findViewById<TextView>(R.id.flagTv).setBackgroundColor(Color.TRANSPARENT)
            holder.itemLayout.findViewById<TextView>(R.id.flagTv).setTextColor(Color.BLACK)
            holder.itemLayout.findViewById<TextView>(R.id.winTv).setBackgroundColor(Color.TRANSPARENT)
            holder.itemLayout.findViewById<TextView>(R.id.winTv).setTextColor(Color.BLACK)
            holder.itemLayout.findViewById<TextView>(R.id.lossesTv).setBackgroundColor(Color.TRANSPARENT)
            holder.itemLayout.findViewById<TextView>(R.id.lossesTv).setTextColor(Color.BLACK)
            holder.itemLayout.findViewById<TextView>(R.id.drawsTv).setBackgroundColor(Color.TRANSPARENT)
            holder.itemLayout.findViewById<TextView>(R.id.drawsTv).setTextColor(Color.BLACK)
        }

        val userNameTv = holder.itemLayout.findViewById<TextView>(R.id.userNameTv)
        val flag = holder.itemLayout.findViewById<TextView>(R.id.flagTv)
        // Row order is the Hashtable's iteration order of its values, not key order, and elementAt
        // walks that iteration on each call, so a row maps to a fixed record only while the table
        // is unchanged.
        val flagIndex = onlinePlayers.values.elementAt(position).flagIndex
        val winTv = holder.itemLayout.findViewById<TextView>(R.id.winTv)
        val lossesTv = holder.itemLayout.findViewById<TextView>(R.id.lossesTv)
        val drawsTv = holder.itemLayout.findViewById<TextView>(R.id.drawsTv)

        val wins = onlinePlayers.values.elementAt(position).wins
        val losses = onlinePlayers.values.elementAt(position).losses
        val draws = onlinePlayers.values.elementAt(position).draws

        val gamesCount = wins + losses + draws
        // This is NaN when all three counts are zero, but it is read only in branches that need at
        // least 200 games, so that case never reaches it.
        val winsFraction = wins.toDouble() / gamesCount

        var achievements = ""

        // The thresholds add up: a player with 150 wins, 40 losses and 10 draws has 200 games and
        // 75% wins, so gets the party and 100 marks, then the star, a space and all three medals.
        if (gamesCount >= 10) {
            achievements = achievements.plus("\uD83C\uDF89") // party emoji
        }
        if (gamesCount >= 100) {
            achievements = achievements.plus("\uD83D\uDCAF") // 100 emoji
        }
        if (gamesCount >= 200) {
            val medals = if (100.0 * winsFraction >= 70) {
                "\uD83E\uDD49\uD83E\uDD48\uD83E\uDD47" // bronze, silver, gold emoji
            } else if (100.0 * winsFraction >= 50) {
                "\uD83E\uDD49\uD83E\uDD48" // bronze, silver emoji
            } else if (100.0 * winsFraction >= 20) {
                "\uD83E\uDD49" // bronze medal emoji
            } else {
                ""
            }
            // star emoji, then the medals
            achievements = achievements.plus("\u2b50\ufe0f").plus(" ").plus(medals)
        }
        // Below 50% wins this still appends a space with nothing after it; the 2000-game branch
        // does the same below 70%.
        if (gamesCount >= 1000) {
            val sport = if (100.0 * winsFraction >= 70) {
                "\uD83C\uDFC5\uD83D\uDC8E" // medal, diamond emoji
            } else if (100.0 * winsFraction >= 50) {
                "\uD83C\uDFC5" // medal emoji
            } else {
                ""
            }
            achievements = achievements.plus(" ").plus(sport)
        }
        if (gamesCount >= 2000) {
            val trophy = if (100.0 * winsFraction >= 90) {
                "\uD83C\uDFC6\uD83D\uDC51" // trophy, crown emoji
            } else if (100.0 * winsFraction >= 70) {
                "\uD83C\uDFC6" // trophy emoji
            } else {
                ""
            }
            achievements = achievements.plus(" ").plus(trophy)
        }

        // The colon is added only when some achievement text exists, so a player under 10 games
        // shows just the emoji and the name.
        val suffix = if (!achievements.isBlank()) ": $achievements" else achievements
        val playerEmoji = String(Character.toChars(0x1F47D))
        userNameTv.text = playerEmoji.plus("  ").plus(onlinePlayers.values.elementAt(position).name).plus(suffix)
        winTv.text = "WINS:" + onlinePlayers.values.elementAt(position).wins
        lossesTv.text = "LOSSES:" + onlinePlayers.values.elementAt(position).losses
        drawsTv.text = "DRAWS:" + onlinePlayers.values.elementAt(position).draws
        // flagIndex must be a valid index into flags_array, or this throws
        // ArrayIndexOutOfBoundsException.
        flag.text = context.resources.getStringArray(R.array.flags_array)[flagIndex]

        // A new listener is attached on every bind, replacing the one left from the row's previous
        // position.
        holder.itemLayout.setOnClickListener(PlayerClickListener(this, position, holder, flagIndex))
    }

    override fun getItemCount() = onlinePlayers.size
}

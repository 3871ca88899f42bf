/*
 * Shows the played moves as single TextView rows, numbered from one, whose colours alternate row
 * by row; it reads the given Vector directly by position.
 */
package app.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.game.hands.h5_chess.R

import java.util.Vector

class MoveListAdapter(private val movesPlayed: Vector<String>) :
    RecyclerView.Adapter<MoveListAdapter.MoveViewHolder>() {

    class MoveViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MoveViewHolder {
        val textView = LayoutInflater.from(parent.context)
            .inflate(R.layout.move_list_item_layout2, parent, false) as TextView
        return MoveViewHolder(textView)
    }

    override fun onBindViewHolder(holder: MoveViewHolder, position: Int) {
        // Both branches set both colours, since a recycled view keeps the last row's colours; e.g.
        // position 2 is white and labelled "3: " before the move.
        if (position % 2 == 0) {
            holder.textView.setBackgroundColor(Color.WHITE)
            holder.textView.setTextColor(Color.BLACK)
        } else {
            holder.textView.setBackgroundColor(Color.BLACK)
            holder.textView.setTextColor(Color.WHITE)
        }
        val moveNumber = position + 1
        holder.textView.text = "$moveNumber: ${movesPlayed[position]}"
    }

    override fun getItemCount() = movesPlayed.size
}

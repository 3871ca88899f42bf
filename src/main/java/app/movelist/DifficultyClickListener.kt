/*
 * Applies the difficulty dialog's settings when one of its buttons is clicked. The fragment's
 * chosen difficulty goes to the activity's Stockfish brain. Then a think time is parsed from the
 * dialog's text field and passed on only if parsing succeeded.
 */
package app.movelist

import android.content.DialogInterface
import android.util.Log
import android.view.View
import android.widget.EditText
import com.game.hands.h5_chess.GameActivity
import com.game.hands.h5_chess.R

class DifficultyClickListener(private val customView: View, private val fragment: DifficultyFragment) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        val act = fragment.activity as GameActivity
        val stockfishAi = act.stockfishBrain

        stockfishAi?.difficulty = fragment.difficulty

        // -1 marks that there is no usable entry. A failed parse leaves it unchanged, so the brain
        // keeps its current think time.
        var cpuThinkTime = -1

        try {
            val cpuThinkTimeEt = customView.findViewById<EditText>(R.id.cpuThinkTimeEt)
            cpuThinkTime = cpuThinkTimeEt.text.toString().toInt()
        } catch (e: NumberFormatException) {
            Log.e("DifficultyFragment", "Number format error: ${e.message}")
        } catch (e: NullPointerException) {
            Log.e("DifficultyFragment", "Null error: ${e.message}")
        }

        if (cpuThinkTime != -1) {
            stockfishAi?.setThinkTime(cpuThinkTime)
        }
    }
}

/*
 * Builds the difficulty dialog from the activity's Stockfish brain. The seek bar and label start
 * at the brain's level and the think-time field starts at its think time. The difficulty field
 * then follows the bar until OK is pressed.
 */
package app.movelist

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.game.hands.h5_chess.GameActivity
import com.game.hands.h5_chess.R

/**
 * The difficulty dialog of the game screen: Stockfish's skill level (seek bar) and think time
 * (cpuThinkTimeEt); OK hands both to DifficultyClickListener.
 */
class DifficultyFragment : DialogFragment() {
    /**
     * Public so the OK listener, which receives this fragment, can read the last chosen level.
     */
    var difficulty = 0

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val act = requireActivity() as GameActivity
        val customView = act.layoutInflater.inflate(R.layout.fragment_difficulty, null)
        val label = customView.findViewById<TextView>(R.id.textView4)
        val seekBar = customView.findViewById<SeekBar>(R.id.seekBar)
        // Without a brain the level falls back to 0, and the null think time sets the field to
        // empty text.
        difficulty = act.stockfishBrain?.difficulty ?: 0
        seekBar.progress = difficulty
        label.text = "Difficulty: $difficulty"
        customView.findViewById<EditText>(R.id.cpuThinkTimeEt).setText(act.stockfishBrain?.thinkTime?.toString())
        // The listener is attached after progress was set, so the initial value fires no callback;
        // every later change, whether from the user or not, updates the field and the label.
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                difficulty = progress
                label.text = "Difficulty: $progress"
            }
            override fun onStartTrackingTouch(bar: SeekBar) {}
            override fun onStopTrackingTouch(bar: SeekBar) {}
        })
        return AlertDialog.Builder(act).setView(customView)
            .setPositiveButton(android.R.string.ok, DifficultyClickListener(customView, this))
            .setNegativeButton(R.string.close, null).create()
    }
}

package app.movelist

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.MoveListAdapter
import com.game.hands.h5_chess.ChessH5App
import com.game.hands.h5_chess.R
import com.game.hands.h5_chess.database.SavedGame
import com.game.hands.h5_chess.multiplayerio.FragmentDialogClickListener
import com.game.hands.h5_chess.multiplayerio.GameDialogClickListener
import java.util.Vector
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Dialog listing the game's moves in a scrollable list, with save and close buttons.
 */
class MoveListFragment(@JvmField val moves: Vector<String>,
                       @JvmField val isGameOver: Boolean,
                       @JvmField val isWhiteAI: Boolean,
                       @JvmField val isBlackAI: Boolean,
                       @JvmField val playerWhite: String,
                       @JvmField val playerBlack: String) : DialogFragment() {
    /**
     * The system recreates the dialog through this constructor; GameActivity closes it, as it does
     * every dialog restored with its screen.
     */
    constructor() : this(Vector(), false, false, false, "", "")

    companion object {
        const val DEFAULT_MODE = 0
    }

    /** Save's coroutine body (GameDialogClickListener kind 2): stores the game through saveGame. */
    class SaveGameContinuation(private val fragment: MoveListFragment, private val savedGame: SavedGame,
                               completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
        private val app = fragment.requireActivity().application as ChessH5App
        override suspend fun invoke(scope: CoroutineScope) = fragment.saveGame(savedGame, app)
    }

    private lateinit var moveList: RecyclerView
    private lateinit var viewAdapter: MoveListAdapter
    private lateinit var viewManager: LinearLayoutManager

    /**
     * Requires an attached activity; builder creation throws IllegalStateException otherwise.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Use the Builder class for convenient dialog construction
        val builder: AlertDialog.Builder = activity?.let {
            AlertDialog.Builder(it)
        } ?: throw IllegalStateException("Activity cannot be null")

        // Get the layout inflater
        val inflater = requireActivity().layoutInflater

        // With a null parent, layout parameters on the XML root are not applied.
        val customView = inflater.inflate(R.layout.fragment_movelist, null)

        builder.apply {
            // Inflate and set the layout for the dialog
            // Pass null as the parent view because its going in the dialog layout
            setView(customView)
            setPositiveButton(R.string.save, GameDialogClickListener(this@MoveListFragment, 2))
            setNegativeButton(R.string.close, FragmentDialogClickListener(this@MoveListFragment, 2))
        }

        viewManager = LinearLayoutManager(context)
        viewAdapter = MoveListAdapter(moves)

        moveList = customView.findViewById(R.id.moveList)
        // False because the list's own size may change when the adapter content changes.
        moveList.setHasFixedSize(false)
        moveList.layoutManager = viewManager
        moveList.adapter = viewAdapter

        return builder.create()
    }

}

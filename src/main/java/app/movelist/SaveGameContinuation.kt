package app.movelist

import com.game.hands.h5_chess.ChessH5App
import com.game.hands.h5_chess.database.SavedGame

// Stores the game in the app's database.
internal suspend fun MoveListFragment.saveGame(stateMachine: SavedGame) {
    val app: ChessH5App = activity?.application as ChessH5App
    // If the app gives no DAO, the insert is silently skipped.
    app.database.savedGameDao()?.insertAll(stateMachine)
}

package app.movelist

import com.game.hands.h5_chess.ChessH5App
import com.game.hands.h5_chess.database.SavedGame

// Stores the game in the app's database. The app is taken when Save is clicked: by the time this
// runs, the dismissed dialog may have lost its activity.
internal suspend fun MoveListFragment.saveGame(savedGame: SavedGame, app: ChessH5App) {
    // If the app gives no DAO, the insert is silently skipped.
    app.database.savedGameDao()?.insertAll(savedGame)
}

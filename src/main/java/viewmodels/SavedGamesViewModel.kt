package viewmodels

import androidx.lifecycle.ViewModel

/** The Saved games screen's view model; the list itself lives in SavedGamesFragment. */
class SavedGamesViewModel : ViewModel()

package app.movelist;

import androidx.lifecycle.ViewModel;

/**
 * View model of the home screen; the screen keeps no state in it.
 */
public final class MainMenuViewModel extends ViewModel {
}

package sendusmsg;

import androidx.lifecycle.ViewModel;

/**
 * View model of the send-us-a-message screen; the screen keeps no state in it.
 */
public final class SendUsMsgViewModel extends ViewModel {
}

/*
 * Delivers the select-complete signal to one brain on this handler's looper. GameStateHandler
 * sends SELECT_COMPLETE after playing the brain's select, and handleMessage then calls
 * brain.notifySelectComplete on that looper. Messages with any other what value are ignored.
 */
package handlers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.game.hands.h5_chess.ai.TemplateBrain;

/**
 * A brain's handler: GameStateHandler tells it here that the brain's select was played, which
 * wakes the brain thread to send its move.
 */
public class AiHandler extends Handler {

    public static final int SELECT_COMPLETE = 1;

    private final TemplateBrain brain;

    public AiHandler(Looper looper, TemplateBrain brain) {
        super(looper);
        this.brain = brain;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == SELECT_COMPLETE) {
            brain.notifySelectComplete();
        }
    }
}

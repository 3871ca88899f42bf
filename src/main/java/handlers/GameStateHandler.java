/*
 * Applies the brains' selects and moves to GameManager on this handler's looper. Each message
 * first looks up the brain registered for the side to move. A select then notifies that brain
 * through its AiHandler, and a move asks it for its promotion piece. Brains register by colour
 * through setBrain; a side with no brain gets no notification, and its promotions go to the
 * listener.
 */
package handlers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.game.hands.h5_chess.ai.TemplateBrain;

import game.board.Position;

import manager.GameManager;

/**
 * Plays the brains' moves through GameManager on its looper: a select (what 8, obj the square of
 * the piece) and then a move (what 9, obj the target square). After a select the brain of the side
 * to move is told through its AiHandler, and a move takes that brain's promotion choice.
 */
public class GameStateHandler extends Handler {

    public static final int PROCESS_AI_MOVE_SELECT = 8;
    public static final int PROCESS_AI_MOVE = 9;

    private final GameManager gameManager;
    private final TemplateBrain[] brains = new TemplateBrain[2];

    public GameStateHandler(Looper looper, GameManager gameManager) {
        super(looper);
        this.gameManager = gameManager;
    }

    /**
     * Called by each brain when it is made: the brain plays the side of its colour.
     */
    public void setBrain(TemplateBrain brain) {
        // Slots are indexed by colour ordinal; a second brain of the same colour replaces the
        // first.
        brains[brain.getAiColour().ordinal()] = brain;
    }

    @Override
    public void handleMessage(Message msg) {
        // The brain is fetched before the message is applied, so for a move it is the mover's
        // brain even though move passes the turn.
        TemplateBrain brain = brains[gameManager.getCurrentColour().ordinal()];
        if (msg.what == PROCESS_AI_MOVE_SELECT) {
            gameManager.select((Position) msg.obj);
            if (brain != null) {
                brain.getAiHandler().sendEmptyMessage(AiHandler.SELECT_COMPLETE);
            }
        } else if (msg.what == PROCESS_AI_MOVE) {
            // With no brain for the side, -1 makes GameManager ask its listener for the promotion
            // piece.
            gameManager.move((Position) msg.obj, brain != null ? brain.pawnPromotion() : -1);
        }
    }
}

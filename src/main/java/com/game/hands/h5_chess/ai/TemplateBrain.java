/*
 * Runs an AI player's move loop on its own thread and hands the moves to the UI through
 * GameStateHandler messages. run() calls init and then loops while isRunning: it stops on
 * checkmate or stalemate, idles through doWhileOpponentsTurn while the other colour is to move,
 * and otherwise asks the subclass for a two-square move. The source square is posted as a select
 * message; the thread then waits on this object until notifySelectComplete wakes it, pauses, and
 * posts the target square as the move message. moveSwitch blocks a second move in the same turn
 * until the opponent's turn or the countdown timer's onFinish clears it.
 */
package com.game.hands.h5_chess.ai;

import android.os.CountDownTimer;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import chess.PieceMoveGenerator;

import game.board.Position;

import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import handlers.AiHandler;
import handlers.GameStateHandler;

import manager.GameManager;

public abstract class TemplateBrain implements Runnable {

    private static final String TAG = TemplateBrain.class.getName();

    /**
     * Tick interval of the countdown timer.
     */
    protected static final int SLEEP_TIME_MS = 5000;
    protected static final int SLEEP_SELECT_TIME_MS = 1000;

    public static final String NAME = "Template Brain";

    private Thread brainThread;

    /**
     * The countdown timer's duration is taken from this value once, in the constructor.
     */
    private int thinkTimeInMs = 90 * 1000;

    protected volatile PieceMoveGenerator[][] board;

    protected PieceMoveGenerator.PieceColor aiColour;

    protected GameManager gameManager;

    protected GameStateHandler gameStateHandler;

    /**
     * True from the moment a move is sent until the opponent's turn starts or the timer finishes.
     */
    protected AtomicBoolean moveSwitch;

    /**
     * Cleared to stop the loop; run() checks it again before each blocking or sending step.
     */
    protected AtomicBoolean isRunning;

    protected CountDownTimer countDownTimer;

    protected AiHandler aiHandler = new AiHandler(Looper.getMainLooper(), this);

    public TemplateBrain(PieceMoveGenerator.PieceColor aiColour, GameManager gameManager, PieceMoveGenerator[][] board, GameStateHandler gameStateHandler) {
        this.aiColour = aiColour;
        this.gameManager = gameManager;
        this.board = board;
        this.gameStateHandler = gameStateHandler;
        // The handler tells this brain when its select was played and asks it for promotions.
        gameStateHandler.setBrain(this);
        moveSwitch = new AtomicBoolean();
        moveSwitch.set(false);
        isRunning = new AtomicBoolean();
        isRunning.set(true);

        // If it is still the AI's turn when the timer finishes, onFinish clears moveSwitch so
        // run() searches again.
        countDownTimer = new CountDownTimer(thinkTimeInMs, SLEEP_TIME_MS) {
            /**
             * Callback fired on regular interval.
             * @param  millisUntilFinished The amount of time until finished.
             */
            @Override
            public void onTick(long millisUntilFinished) {
            }

            /**
             * Callback fired when the time is up.
             */
            @Override
            public void onFinish() {
                Log.d(TAG, "Re-doing move");
                moveSwitch.set(false);
            }
        };
    }

    /**
     * Cancelling before starting makes each move restart the timer's full duration.
     */
    private void setupCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    public abstract Vector<Position> calculateMove();

    public abstract void doWhileOpponentsTurn();

    public PieceMoveGenerator.PieceColor getAiColour() {
        return aiColour;
    }

    public AiHandler getAiHandler() {
        return aiHandler;
    }

    public boolean getIsRunning() {
        return isRunning.get();
    }

    public abstract String getName();

    public int getThinkTimeInMs() {
        return thinkTimeInMs;
    }

    public abstract void init();

    /**
     * Notifies the brain thread that the selection move completed.
     */
    public void notifySelectComplete() {
        Log.d(TAG, "Notify complete " + getAiColour().name());
        // notifyAll needs this object's monitor and wakes the wait in run().
        synchronized (this) {
            notifyAll();
        }
    }

    public abstract int pawnPromotion();

    @Override
    public void run() {
        init();
        while (isRunning.get()) {
            // A null manager or a finished game ends the loop.
            if (gameManager == null || gameManager.getStatus() == GameManager.GameStatus.BLACK_IN_CHECK_MATE ||
                    gameManager.getStatus() == GameManager.GameStatus.BLACK_IN_STALE_MATE ||
                    gameManager.getStatus() == GameManager.GameStatus.WHITE_IN_CHECK_MATE ||
                    gameManager.getStatus() == GameManager.GameStatus.WHITE_IN_STALE_MATE) {
                break;
            }
            if (!isRunning.get() || gameManager.getCurrentColour() != getAiColour()) {
                if (isRunning.get()) {
                    // Resetting here lets the next AI turn compute a move.
                    moveSwitch.set(false);
                    doWhileOpponentsTurn();
                }
                continue;
            }
            // A move was already sent this turn, so the loop goes straight back.
            if (moveSwitch.get()) {
                continue;
            }
            Vector<Position> retVal = calculateMove();
            // Any result that does not hold exactly two positions is dropped, and the loop tries
            // again.
            if (retVal.size() == 2) {
                if (!isRunning.get()) {
                    continue;
                }
                //Initial select
                Log.d(TAG, "TEMPLATE SEND AI MOVE (MOVE)" + getAiColour().name());
                sendAiMove(retVal.get(0), true);

                synchronized (this) {
                    try {
                        // Checked while holding the monitor: notifySelectComplete must take the
                        // same monitor, so a close that happens after this check can only notify
                        // once wait has released it.
                        if (!isRunning.get()) {
                            continue;
                        }
                        wait();
                    } catch (InterruptedException exp) {
                        exp.printStackTrace();
                    }
                }

                try {
                    if (!isRunning.get()) {
                        continue;
                    }
                    Thread.sleep(SLEEP_SELECT_TIME_MS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //Final select complete
                if (!isRunning.get()) {
                    continue;
                }
                Log.d(TAG, "TEMPLATE SEND AI MOVE (MOVE)" + getAiColour().name());
                sendAiMove(retVal.get(1), false);
                moveSwitch.set(true);
                // Restarts the countdown that later clears moveSwitch.
                setupCountDown();
            }
        }
        Log.d(TAG, "Brain switching off " + getAiColour().name());
    }

    /**
     * Runs the send on the handler's thread, posting the Position as the message object.
     */
    public void sendAiMove(Position selected, boolean isSelect) {
        int delay = 0;
        if (isSelect) {
            delay = 200;
        }
        // Select messages (8) are posted with a short delay, move messages (9) at once
        gameStateHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isSelect) {
                    Log.d(TAG, "SENDING: PROCESS_AI_MOVE_SELECT");
                    Message message = gameStateHandler.obtainMessage(GameStateHandler.PROCESS_AI_MOVE_SELECT);
                    message.obj = selected;
                    message.sendToTarget();
                } else {
                    Log.d(TAG, "SENDING: PROCESS_AI_MOVE");
                    Message message = gameStateHandler.obtainMessage(GameStateHandler.PROCESS_AI_MOVE);
                    message.obj = selected;
                    message.sendToTarget();
                }
            }
        }, delay);
    }

    public void setIsRunning(boolean running) {
        isRunning.set(running);
    }

    public void setThinkTimeInMs(int thinkTimeInMs) {
        this.thinkTimeInMs = thinkTimeInMs;
    }

    public void startBrainThread() {
        // The thread runs this brain's run() loop.
        brainThread = new Thread(this, "BrainThread-" + this.getClass().getName());
        brainThread.start();
    }
}

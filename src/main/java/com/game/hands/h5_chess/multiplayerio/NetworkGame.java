/*
 * Holds one online game's fixed facts and its two phase flags. The request, the side and both
 * flags are final and set once at construction. inGame and waitingForResponseToGameRequest are
 * volatile, so a change made on one thread is seen by readers on another thread without locking.
 * Nothing here keeps the two flags consistent with each other; callers set each one themselves.
 */
package com.game.hands.h5_chess.multiplayerio;

import com.game.hands.h5_chess.multiplayermodels.RequestGame;

/**
 * The online game being requested or played: the request naming both players and their ids, the
 * local side, both flags, and the two states the game goes through (waiting for the opponent's
 * answer to a request sent, then in game).
 */
public class NetworkGame {
    private final RequestGame requestGame;
    private final boolean localPlayerBlack;
    private final int localFlagIndex;
    private final int opponentFlagIndex;
    /**
     * Volatile gives visibility only, so reading and then setting a flag from two threads is not
     * one atomic step.
     */
    private volatile boolean inGame;
    private volatile boolean waitingForResponseToGameRequest;

    public NetworkGame(RequestGame requestGame, boolean localPlayerBlack, int localFlagIndex, int opponentFlagIndex,
                       boolean inGame, boolean waitingForResponseToGameRequest) {
        this.requestGame = requestGame;
        this.localPlayerBlack = localPlayerBlack;
        this.localFlagIndex = localFlagIndex;
        this.opponentFlagIndex = opponentFlagIndex;
        this.inGame = inGame;
        this.waitingForResponseToGameRequest = waitingForResponseToGameRequest;
    }

    /**
     * The ids in it are rewritten in place when the opponent rejoins under a new id.
     */
    public RequestGame getRequestGame() {
        return requestGame;
    }

    public boolean isLocalPlayerBlack() {
        return localPlayerBlack;
    }

    public int getLocalFlagIndex() {
        return localFlagIndex;
    }

    public int getOpponentFlagIndex() {
        return opponentFlagIndex;
    }

    public boolean isInGame() {
        return inGame;
    }

    public void setInGame(boolean inGame) {
        this.inGame = inGame;
    }

    public boolean isWaitingForResponseToGameRequest() {
        return waitingForResponseToGameRequest;
    }

    public void setWaitingForResponseToGameRequest(boolean waiting) {
        this.waitingForResponseToGameRequest = waiting;
    }
}

/*
 * An immutable value holding one saved game's database uid, game id, status, move list, AI flags
 * and player names, exactly as given to the constructor. The flags gameOver, isBlackAI and
 * isWhiteAI are kept as text, so tests on them are string comparisons, not boolean checks.
 * Serializable, so a whole row can be written by Java serialisation; its int and String fields all
 * allow that.
 */
package items;

import java.io.Serializable;

/**
 * One row of the saved-games list: a saved game with its flags as text, as the list shows them.
 */
public class SavedGameItem implements Serializable {
    public final int uid;
    public final String gameId;
    public final String status;
    public final String gameMoves;
    public final String gameOver;
    public final String isBlackAI;
    public final String isWhiteAI;
    public final String whitePlayerName;
    public final String blackPlayerName;

    public SavedGameItem(int uid, String gameId, String status, String gameMoves, String gameOver,
                         String isBlackAI, String isWhiteAI, String whitePlayerName, String blackPlayerName) {
        this.uid = uid;
        this.gameId = gameId;
        this.status = status;
        this.gameMoves = gameMoves;
        this.gameOver = gameOver;
        this.isBlackAI = isBlackAI;
        this.isWhiteAI = isWhiteAI;
        this.whitePlayerName = whitePlayerName;
        this.blackPlayerName = blackPlayerName;
    }
}

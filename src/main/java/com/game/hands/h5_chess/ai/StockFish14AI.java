/*
 * Drives a native Stockfish chess engine through JNA to choose this AI's moves. init registers a
 * callback that appends every engine output string to a shared buffer. calculateMove clears that
 * buffer, sends a full UCI command sequence with the game's move history through CMain.main,
 * sleeps for the think time plus three seconds, and then scans the buffer for a "mate" score and
 * the "bestmove" line. formatMove splits that line into source and target squares and records any
 * promotion piece for pawnPromotion, and algebraNotationToXYNotation turns the squares into
 * Positions. cleanUpOnClose detaches the callback and nulls the buffer, which the
 * NullPointerException handlers in this class tolerate.
 */
package com.game.hands.h5_chess.ai;

import android.util.Log;

import chess.MoveHelper;
import chess.PieceMoveGenerator;

import com.sun.jna.Callback;
import com.sun.jna.Library;
import com.sun.jna.Native;

import game.board.Board;
import game.board.Position;

import symbols.PieceSymbols;

import handlers.GameStateHandler;

import manager.GameManager;

import java.util.Vector;

public class StockFish14AI extends TemplateBrain {

    private static final String TAG = StockFish14AI.class.getName();
    private static final String NAME = "STOCKFISH v15.1";
    private final String RANK_SEPARATOR = "/";
    // Synchronised: the engine's thread appends while the brain's thread reads and clears it.
    private StringBuffer stringBuilder = new StringBuffer();
    /**
     * Kept in a field so the callback object stays strongly referenced while native code holds it;
     * cleanUpOnClose unregisters it and then drops it.
     */
    private Callback callback;
    /**
     * Last mate announcement, such as "mate in 3"; calculateMove only overwrites it when it parses
     * a mate score, so a later search without one leaves the old text.
     */
    private String gameInfo;
    private Board boardWrapper;

    /**
     * Set by formatMove only when the best move has a fifth character; a four-character move
     * leaves the previous value in place for pawnPromotion to return.
     */
    private int promotionId = 0;

    static {
        // Binds the native methods declared in this class, such as syncCallbackExample, to
        // "native-lib" when the class loads.
        Native.register(StockFish14AI.class, "native-lib");
    }

    /**
     * True only while the CMain.main call in calculateMove is running.
     */
    private volatile boolean isStockFishThinking;

    /**
     * Sent to the engine as its Skill Level option.
     */
    private volatile int difficulty = 20;
    /**
     * Milliseconds passed to "go movetime" and added to the wait before the buffer is read; 0
     * switches the search to a fixed depth of 5.
     */
    private volatile int thinkTime = 20;

    /**
     * Counts consecutive calculateMove calls that found no bestmove; a success resets it, and
     * reaching 5 only produces a log line.
     */
    private int errorGettingMove = 0;

    /**
     * Builds an 8x8 array indexed [file][rank]: black pieces get lower-case symbols, white pieces
     * upper-case, and empty squares the empty string.
     */
    public String[][] translateBoardTo2DArray(PieceMoveGenerator[][] board) {
        String[][] translated = new String[8][8];
        for (int rank = 0; rank < 8; rank++) {
            for (int file = 0; file < 8; file++) {
                PieceMoveGenerator piece = board[file][rank];
                String symbol = "";
                if (piece != null) {
                    if (piece.color == PieceMoveGenerator.PieceColor.BLACK) {
                        symbol = PieceSymbols.getSymbol(piece).toLowerCase();
                    } else {
                        symbol = PieceSymbols.getSymbol(piece).toUpperCase();
                    }
                }
                Log.d(TAG, symbol);
                translated[file][rank] = symbol;
            }
        }
        return translated;
    }

    /**
     * Builds the piece-placement field of FEN from a [file][rank] array, ranks joined by "/" and a
     * space after the last; a rank with a white rook, three empty squares, the king and three more
     * empty squares gives "R3K3".
     */
    public String translateBoardToFEN(String[][] board) {
        String fen = "";
        for (int rank = 0; rank < board.length; rank++) {
            int emptyCount = 0;
            String rankFen = "";
            for (int file = 0; file < board[rank].length; file++) {
                if (board[file][rank].length() == 0) {
                    emptyCount = emptyCount + 1;
                } else {
                    // Flushes the pending empty run before the piece, so empties between pieces
                    // become one digit.
                    if (emptyCount != 0) {
                        rankFen = rankFen + emptyCount;
                    }
                    rankFen = rankFen + board[file][rank];
                    emptyCount = 0;
                }
            }
            // Flushes trailing empties, so a fully empty rank becomes "8".
            if (emptyCount != 0) {
                rankFen = rankFen + emptyCount;
            }
            fen = fen + rankFen;
            if (rank != board.length - 1) {
                fen = fen + RANK_SEPARATOR;
            } else {
                fen = fen + " ";
            }
        }
        return fen;
    }

    public StockFish14AI(PieceMoveGenerator.PieceColor aiColour, GameManager gameManager, Board boardWrapper,
                         GameStateHandler gameStateHandler, int difficulty, int thinkTime) {
        // The base constructor also registers this brain with gameStateHandler.
        super(aiColour, gameManager, boardWrapper.getPieces(), gameStateHandler);
        this.difficulty = difficulty;
        this.thinkTime = thinkTime;
        this.boardWrapper = boardWrapper;
    }

    /**
     * Concatenates the array rank by rank with files in order; it uses the outer length for both
     * dimensions, so it expects a square array, and empty squares add nothing.
     */
    public static String print2DStringArray(String[][] stringArray) {
        int n = stringArray.length;
        StringBuilder finalString = new StringBuilder();
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                finalString.append(stringArray[j][i]);
            }
        }
        return finalString.toString();
    }

    /**
     * Creates the Stockfish AI and starts its brain thread.
     */
    public static StockFish14AI startStockFish14AI(PieceMoveGenerator.PieceColor aiColour, GameManager gameManager, Board boardWrapper,
                                                   GameStateHandler gameStateHandler, int difficulty, int thinkTime) {
        StockFish14AI brain = new StockFish14AI(aiColour, gameManager, boardWrapper, gameStateHandler, difficulty, thinkTime);
        // The thread's run() calls init before the first search.
        brain.startBrainThread();
        return brain;
    }

    private void stopStockFish() {
        try {
            // argc 2 covers the empty argv[0] slot plus one command.
            Log.d(TAG, "Stop cmd" + "\n" + CMain.INSTANCE.main(2, new String[]{"", "isready"}));
        } catch (Exception exp) {
            Log.e(TAG, "Exception at the C level, during quit: " + exp.getMessage());
            exp.printStackTrace();
        }
    }

    /**
     * Translates chess notation to x y notation
     */
    public Vector<Position> algebraNotationToXYNotation(String from, String to) {
        // Upper-cases the squares before parsing, so "e2" is parsed as "E2"; index 0 of the result
        // is the source square and index 1 the target.
        if (from != null && to != null) {
            MoveHelper.parseSquare(from.toUpperCase());
            Position positionFrom = MoveHelper.parseSquare(from.toUpperCase());
            Position positionTo = MoveHelper.parseSquare(to.toUpperCase());
            Vector<Position> retVal = new Vector<Position>();
            retVal.add(0, positionFrom);
            retVal.add(1, positionTo);
            return retVal;
        }
        Log.e(TAG, "Error from or to null: " + from + to);
        // run() only acts on a two-element vector, so this empty result makes it search again.
        return new Vector<Position>();
    }

    @Override
    public Vector<Position> calculateMove() {


        try {
            // Removes the previous search's output so the indexOf scans below only see this
            // search.
            stringBuilder.delete(0, stringBuilder.length());
        } catch (NullPointerException exp) {
            Log.w(TAG, "Maybe ok if closing: " + exp.getMessage());
        }


        String position = "position startpos " + boardWrapper.describeMoves() + "\n";
        String skill = "setoption name Skill Level value " + getDifficulty() + "\n";

        String go = "go movetime " + getThinkTime() + "\n";
        // A think time of 0 replaces the timed search with a depth-5 search.
        if (getThinkTime() == 0) {
            go = "go depth 5 \n";
        }

        if (errorGettingMove >= 5) {
            Log.d(TAG, "bestmove error reached 5");
        }
        setStockFishThinking(true);
        try {
            // argc 12 equals the argv length: an empty first slot followed by eleven engine
            // commands.
            int result =
                    CMain.INSTANCE.main(12,
                            new String[]{"",
                                    "uci" + "\n",
                                    "isready" + "\n",
                                    "setoption name Use NNUE value false" + "\n",
                                    "setoption name Threads value " + Runtime.getRuntime().availableProcessors() + "\n",
                                    "setoption name UCI_AnalyseMode value false",
                                    "isready" + "\n",
                                    "ucinewgame" + "\n",
                                    "isready" + "\n",
                                    position,
                                    skill,
                                    go});
            Log.d(TAG, "All cmds" + "\n" + result);
        } catch (Exception exp) {
            Log.e(TAG, "Exception at the C level: " + exp.getMessage());
            exp.printStackTrace();
        }

        setStockFishThinking(false);

        try {
            // Waits the think time and 3 s more before the buffer is read; output the callback
            // appends after this is not parsed for this move.
            Thread.sleep(3000 + getThinkTime());
        } catch (InterruptedException exp) {
            throw new RuntimeException(exp);
        }

        try {
            Log.d(TAG, "Callback Invoked: " + stringBuilder.toString());
        } catch (NullPointerException exp) {
        }

        //Quick check if the message has mate in it. Don't want to stop parsing for this so will just
        //wrap it in a try catch too.
        try {
            final String numberOfMovesUntilMate = "mate";
            // Takes the first "mate" up to the next space, so "mate 12 nodes" gives "12" and
            // "mate -12 nodes" gives "-12". With no "mate", indexOf returns -1 and substring throws,
            // which is caught below.
            String mateString = stringBuilder.toString().substring(stringBuilder.indexOf(numberOfMovesUntilMate),
                    stringBuilder.indexOf(" ", stringBuilder.indexOf(numberOfMovesUntilMate) + 5));
            // Only reached when "mate" was found, since a missing "mate" makes substring throw
            // first.
            if (mateString != null && !mateString.isEmpty() && stringBuilder.indexOf(numberOfMovesUntilMate) != -1) {
                // Strips the keyword so parseInt gets only the number; "mate 3" becomes "3", and
                // gameInfo becomes "mate in 3".
                mateString = mateString.replace(numberOfMovesUntilMate, "").trim();
                try {
                    int valueOfMate = Integer.parseInt(mateString);
                    setGameInfo("mate in " + valueOfMate);
                    Log.d(TAG, "mate in " + valueOfMate);
                } catch (NumberFormatException exp) {
                    Log.e(TAG, "Error parsing number str: " + mateString);
                }
            }
        } catch (StringIndexOutOfBoundsException exp) {
            Log.e(TAG, "App is trying to parse number of moves to mate message: " + stringBuilder.toString());
        } catch (NullPointerException exp) {
            Log.w(TAG, "Error null but ok for now if stringBuilder: " + exp.getMessage());
        }
        try {
            // Takes everything from the first "bestmove" to the end; a missing "bestmove" gives -1
            // and a StringIndexOutOfBoundsException caught below.
            String parsedMessage = stringBuilder.toString().substring(stringBuilder.indexOf("bestmove"), stringBuilder.toString().length());
            errorGettingMove = 0;
            Log.d(TAG, "bestmove found");
            //Parse callback message
            String from;
            String to;
            String[] move = formatMove(parsedMessage);
            from = move[0];
            to = move[1];
            return algebraNotationToXYNotation(from, to);
        } catch (StringIndexOutOfBoundsException exp) {
            Log.e(TAG, "App is trying to parse message: " + stringBuilder.toString());
            Log.d(TAG, "bestmove error ++");
        } catch (NullPointerException exp) {
            Log.w(TAG, "Error null but ok for now if stringBuilder: " + exp.getMessage());
            Log.d(TAG, "bestmove error ++");
        }
        // Reached only when no move was parsed; moveSwitch is still false, so run() calls
        // calculateMove again on its next pass.
        errorGettingMove = errorGettingMove + 1;
        return new Vector<>();
    }

    /**
     * Stops the brain loop and wakes its wait(). The engine is told to stop calling the callback
     * before it is dropped. Nulling the buffer sends later parses into their NullPointerException
     * handlers.
     */
    public void cleanUpOnClose() {
        super.setIsRunning(false);
        super.notifySelectComplete();
        if (callback != null) {
            syncCallbackExample(null);
            callback = null;
        }
        if (stringBuilder != null) {
            stringBuilder = null;
        }
        // Cancelling stops onFinish from resetting moveSwitch after close.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void doWhileOpponentsTurn() {
        // Called from run() on each pass while the opponent is to move, so the colour is rechecked
        // about every 5 s.
        try {
            Thread.sleep(5 * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * For "bestmove e7e8q ponder d7d5" the ponder part is cut, leaving "e7e8q", which yields e7,
     * e8 and promotionId 0; without "ponder", indexOf returns -1 and the whole message is kept.
     */
    public String[] formatMove(String parsedMessage) {
        try {
            //Removes everything from the ponder onwards
            parsedMessage = parsedMessage.substring(0, parsedMessage.indexOf("ponder")).trim();
        } catch (Exception exp) {
            Log.d(TAG, "Ponder move missing " + "\n" + parsedMessage);
        }
        // Removes the keyword and newlines so only the move text remains for the length checks.
        String noEmptySpaces = parsedMessage.replace("bestmove", "").replaceAll("\n", "").trim();
        String from = null, to = null;
        // Any other length, such as "(none)", leaves from and to null, and
        // algebraNotationToXYNotation then returns an empty vector.
        if (noEmptySpaces.length() == 4) {
            from = noEmptySpaces.substring(0, 2);
            to = noEmptySpaces.substring(2, 4);
        } else if (noEmptySpaces.length() == 5) {
            from = noEmptySpaces.substring(0, 2);
            to = noEmptySpaces.substring(2, 4);
            String promotion = noEmptySpaces.substring(4, 5);
            // Promotion ids: queen 0, rook 1, bishop 2, knight 3
            switch (promotion) {
                case "q":
                    promotionId = 0;
                    break;
                case "r":
                    promotionId = 1;
                    break;
                case "b":
                    promotionId = 2;
                    break;
                case "n":
                    promotionId = 3;
                    break;
            }
        }
        return new String[]{from, to};
    }

    public synchronized int getDifficulty() {
        return difficulty;
    }

    public String getGameInfo() {
        return gameInfo;
    }

    @Override
    public String getName() {
        return NAME;
    }

    public synchronized int getThinkTime() {
        return thinkTime;
    }

    @Override
    public void init() {
        // Native code delivers engine output through this method; each piece is appended to the
        // shared buffer, and once cleanUpOnClose has nulled the buffer it lands in the
        // NullPointerException handler.
        callback = new Callback() {
            public void callback(String msg) {
                try {
                    stringBuilder.append(msg);
                    Log.d(TAG, " " + msg);
                } catch (OutOfMemoryError exp) {
                    Log.e(TAG, "Error can't append message, out of memory");
                } catch (NullPointerException exp) {
                    Log.w(TAG, "Maybe ok if closing: " + exp.getMessage());
                }
            }
        };
        syncCallbackExample(callback);
        Log.d(TAG, "callback registered, ");

        try {
            Log.d(TAG, "Callback Invoked: " + stringBuilder.toString());
            // Empties whatever arrived during registration.
            stringBuilder.delete(0, stringBuilder.length());
        } catch (NullPointerException exp) {
            Log.w(TAG, "Maybe ok if app closing: " + exp.getMessage());
        }
    }

    public synchronized boolean isStockFishThinking() {
        return isStockFishThinking;
    }

    @Override
    public int pawnPromotion() {
        return promotionId;
    }

    public synchronized void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public void setGameInfo(String gameInfo) {
        this.gameInfo = gameInfo;
    }

    public synchronized void setStockFishThinking(boolean stockFishThinking) {
        isStockFishThinking = stockFishThinking;
    }

    /**
     * The base value is stored, but the countdown timer built in the TemplateBrain constructor
     * keeps the duration it was created with.
     */
    public synchronized void setThinkTime(int thinkTime) {
        super.setThinkTimeInMs(thinkTime);
        this.thinkTime = thinkTime;
    }

    /**
     * JNA interface for the same library, whose main takes argc and argv like a C entry point.
     */
    public interface CMain extends Library {
        CMain INSTANCE = Native.load("native-lib", CMain.class);

        int main(int argc, String[] argv);

        void gameActivityStarting();

        void gameActivityClosing();
    }

    public native void syncCallbackExample(Callback callback);
}

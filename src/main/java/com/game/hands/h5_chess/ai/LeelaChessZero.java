/*
 * Drives the lc0 chess engine through JNA. init hands the native library a callback that appends
 * every engine message to a shared StringBuilder. calculateMove clears that buffer, runs the
 * library's main with a UCI script built from the board's move history, and then scans the
 * collected text. From that text it takes an optional "mate N" score into gameInfo and the
 * "bestmove" token, which formatMove splits into two squares and a promotion id that pawnPromotion
 * reports. init must run before calculateMove, because the callback is the only code shown that
 * fills the buffer.
 */
package com.game.hands.h5_chess.ai;

import android.util.Log;

import com.sun.jna.Callback;
import com.sun.jna.Library;
import com.sun.jna.Native;

import game.board.Board;
import game.board.Position;

import chess.MoveHelper;
import chess.PieceMoveGenerator.PieceColor;

import manager.GameManager;
import handlers.GameStateHandler;

import java.util.Vector;

public class LeelaChessZero extends TemplateBrain {
   private static final String NAME = "Leela-Chess-0";
   private static final String TAG;
   /**
    * Kept in a field so the callback object stays reachable for as long as the native side may
    * call it.
    */
   private Callback callback;
   private Board boardWrapper;
   /**
    * Only ever set to "mate in N" by calculateMove, and never reset, so it keeps the last mate
    * score seen.
    */
   private String gameInfo;
   private volatile boolean isBrainThinking;
   private final String RANK_SEPARATOR;
   /**
    * Written by the callback and read and cleared by init and calculateMove; it holds the raw
    * engine text of one search.
    */
   private StringBuilder stringBuilder;
   /**
    * Promotion id taken from the last five-letter bestmove (q=0, r=1, b=2, n=3); it keeps its
    * previous value when a move has no promotion letter.
    */
   private int promotionId;

   static {
      // binds the native methods of this class to the lc0 library
      Native.register(LeelaChessZero.class, "lc0");
      TAG = LeelaChessZero.class.getName();
   }

   public LeelaChessZero(PieceColor aiColour, GameManager gameManager, Board boardWrapper, GameStateHandler stateHandler) {
      // The same Board supplies the piece grid for the superclass and, through describeMoves, the
      // move history sent to the engine.
      super(aiColour, gameManager, boardWrapper.getPieces(), stateHandler);
      this.RANK_SEPARATOR = "/";
      this.stringBuilder = new StringBuilder();
      this.promotionId = 0;
      this.boardWrapper = boardWrapper;
   }

   /**
    * Returns a two-element vector [from, to] of squares parsed after uppercasing, so "e2", "e4"
    * goes through parseSquare("E2") and parseSquare("E4"); if either argument is null it returns
    * an empty vector.
    */
   public Vector<Position> algebraNotationToXYNotation(String from, String to) {
      if (from != null && to != null) {
         MoveHelper.parseSquare(from.toUpperCase());
         Position fromPosition = MoveHelper.parseSquare(from.toUpperCase());
         Position toPosition = MoveHelper.parseSquare(to.toUpperCase());
         Vector<Position> move = new Vector<>();
         move.add(0, fromPosition);
         move.add(1, toPosition);
         return move;
      } else {
         Log.e(TAG, "Error from or to null: " + from + to);
         return new Vector<>();
      }
   }

   @Override
   public Vector<Position> calculateMove() {
      try {
         // Drops the previous search's output so the indexOf lookups below find only this search's
         // lines.
         this.stringBuilder.delete(0, this.stringBuilder.length());
      } catch (NullPointerException e) {
         Log.w(TAG, "Maybe ok if closing: " + e.getMessage());
      }

      String positionCommand = "position startpos " + this.boardWrapper.describeMoves() + "\n";
      // This flag is set only around the blocking native call, so other threads polling
      // isBrainThinking see the engine as busy.
      this.setBrainThinking(true);

      try {
         // The empty first argv entry fills the program-name slot of a C main, and argc counts
         // every entry, the position and the search included. Threads is set to the device's
         // core count.
         Log.d(TAG, "All cmds\n" + CMain.INSTANCE.main(10, new String[]{"", "uci\n", "isready\n", "setoption name Threads value " + Runtime.getRuntime().availableProcessors() + "\n", "setoption name UCI_AnalyseMode value true", "isready\n", "ucinewgame\n", "isready\n", positionCommand, "go depth 5\n"}));
      } catch (Exception e) {
         Log.e(TAG, "Exception at the C level: " + e.getMessage());
         e.printStackTrace();
      }

      // Reached whether main returned or threw, because the exception is caught above.
      this.setBrainThinking(false);

      try {
         Log.d(TAG, "Callback Invoked: " + this.stringBuilder.toString());
      } catch (NullPointerException e) {
      }

      try {
         // Takes seven characters from "mate", so "mate 3 " gives "3" and "mate -2" gives -2 after
         // the replace and trim; when "mate" is absent, indexOf is -1 and substring(-1, 6) throws,
         // which is caught below.
         String mateText = this.stringBuilder.toString().substring(this.stringBuilder.indexOf("mate"), this.stringBuilder.indexOf("mate") + 7);
         if (!mateText.isEmpty() && this.stringBuilder.indexOf("mate") != -1) {
            String mateCount = mateText.replace("mate", "").trim();

            try {
               int movesToMate = Integer.parseInt(mateCount);
               this.setGameInfo("mate in " + movesToMate);
               Log.d(TAG, "mate in " + movesToMate);
            } catch (NumberFormatException e) {
               Log.e(TAG, "Error parsing number str: " + mateCount);
            }
         }
      } catch (StringIndexOutOfBoundsException e) {
         Log.e(TAG, "App is trying to parse number of moves to mate message: " + this.stringBuilder.toString());
      } catch (NullPointerException e) {
         Log.w(TAG, "Error null but ok for now if stringBuilder: " + e.getMessage());
      }

      try {
         // Passes everything from "bestmove" to the end to formatMove; without "bestmove",
         // substring(-1, …) throws and the method falls through to the empty result.
         String[] move = this.formatMove(this.stringBuilder.toString().substring(this.stringBuilder.indexOf("bestmove"), this.stringBuilder.toString().length()));
         return this.algebraNotationToXYNotation(move[0], move[1]);
      } catch (StringIndexOutOfBoundsException e) {
         Log.e(TAG, "App is trying to parse message: " + this.stringBuilder.toString());
      } catch (NullPointerException e) {
         Log.w(TAG, "Error null but ok for now if stringBuilder: " + e.getMessage());
      }

      // An empty vector is how this brain reports that it found no move.
      return new Vector<>();
   }

   public void cleanUpOnClose() {
   }

   @Override
   public void doWhileOpponentsTurn() {
      try {
         Thread.sleep(5000L);
      } catch (InterruptedException e) {
         e.printStackTrace();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Cuts the text at "ponder", strips "bestmove" and newlines, then splits by length. For
    * example, "bestmove e7e8q ponder a1a2" becomes "e7e8q", giving ["e7","e8"] with promotionId 0.
    * Any length other than 4 or 5 leaves both squares null.
    */
   public String[] formatMove(String engineOutput) {
      try {
         engineOutput = engineOutput.substring(0, engineOutput.indexOf("ponder")).trim();
      } catch (Exception e) {
         // With no "ponder", indexOf returns -1 and substring(0, -1) throws, so the whole text is
         // kept as it is.
         Log.d(TAG, "Ponder move missing \n" + engineOutput);
      }

      String bestMove = engineOutput.replace("bestmove", "").replaceAll("\n", "").trim();
      String[] squares = new String[2];
      if (bestMove.length() == 4) {
         squares[0] = bestMove.substring(0, 2);
         squares[1] = bestMove.substring(2, 4);
      } else if (bestMove.length() == 5) {
         squares[0] = bestMove.substring(0, 2);
         squares[1] = bestMove.substring(2, 4);
         String promotionPiece = bestMove.substring(4, 5);
         switch (promotionPiece) {
         case "b":
            this.promotionId = 2;
            break;
         case "n":
            this.promotionId = 3;
            break;
         case "q":
            this.promotionId = 0;
            break;
         case "r":
            this.promotionId = 1;
            break;
         default:
            break;
         }
      }

      return squares;
   }

   public String getGameInfo() {
      return this.gameInfo;
   }

   @Override
   public String getName() {
      return "Leela-Chess-0";
   }

   @Override
   public void init() {
      // the native engine reports its output through this callback
      this.callback = new Callback() {
         public void callback(String message) {
            try {
               LeelaChessZero.this.stringBuilder.append(message);
            } catch (OutOfMemoryError e) {
               Log.e(LeelaChessZero.TAG, "Error can't append message, out of memory");
            } catch (NullPointerException e) {
               Log.w(LeelaChessZero.TAG, "Maybe ok if closing: " + e.getMessage());
            }

         }
      };
      // The native method receives the callback here; this must happen before any search whose
      // output should be captured.
      this.syncCallbackExample(this.callback);
      Log.d(TAG, "callback registered, ");

      try {
         Log.d(TAG, "Callback Invoked: " + this.stringBuilder.toString());
         // Clears anything emitted while registering, so the first search starts with an empty
         // buffer.
         this.stringBuilder.delete(0, this.stringBuilder.length());
      } catch (NullPointerException e) {
         Log.w(TAG, "Maybe ok if app closing: " + e.getMessage());
      }

   }

   public synchronized boolean isBrainThinking() {
      return this.isBrainThinking;
   }

   @Override
   public int pawnPromotion() {
      return this.promotionId;
   }

   public void setGameInfo(String gameInfo) {
      this.gameInfo = gameInfo;
   }

   public synchronized void setBrainThinking(boolean isBrainThinking) {
      this.isBrainThinking = isBrainThinking;
   }

   /**
    * Bound to lc0 by the Native.register call in the static block.
    */
   public native void syncCallbackExample(Callback callback);

   /**
    * JNA mapping of the library's exported main; INSTANCE loads lc0 when this interface is first
    * initialized.
    */
   public interface CMain extends Library {
      CMain INSTANCE = Native.load("lc0", CMain.class);

      int main(int argc, String[] argv);
   }
}

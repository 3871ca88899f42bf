/*
 * Replays a given list of moves in engine square notation such as "e2e4" or "e7e8q". Each
 * calculateMove reads the head of the list, splits it into two squares and an optional promotion
 * id, removes it, and converts the squares into board Positions. An empty list yields an empty
 * vector. addMove appends to the same list, so moves can be fed in while the brain runs.
 */
package com.game.hands.h5_chess.ai;

import android.util.Log;

import chess.MoveHelper;
import chess.PieceMoveGenerator;
import chess.PieceMoveGenerator.PieceColor;
import game.board.Position;

import manager.GameManager;
import handlers.GameStateHandler;

import java.util.NoSuchElementException;
import java.util.Vector;

public class RePlayBrain extends TemplateBrain {
   private static final String TAG = RePlayBrain.class.getCanonicalName();
   /**
    * Volatile, so a name set with setName on one thread is seen by the brain thread.
    */
   private volatile String name = "RePlayBrain Brain";
   private int promotionId = 0;
   /**
    * Stored as passed in; addMove and calculateMove change the caller's own vector.
    */
   private Vector<String> moveList;

   public RePlayBrain(PieceColor aiColour, GameManager gameManager, PieceMoveGenerator[][] pieces, GameStateHandler stateHandler, Vector<String> moveList) {
      super(aiColour, gameManager, pieces, stateHandler);
      this.moveList = moveList;
   }

   public static RePlayBrain startRePlayBrain(PieceColor aiColour, GameManager gameManager, PieceMoveGenerator[][] pieces, GameStateHandler stateHandler, Vector<String> moveList) {
      RePlayBrain brain = new RePlayBrain(aiColour, gameManager, pieces, stateHandler, moveList);
      brain.startBrainThread();
      return brain;
   }

   public void addMove(String move) {
      this.moveList.add(move);
   }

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
      String nextMove = null;

      try {
         nextMove = this.moveList.firstElement();
      } catch (NoSuchElementException e) {
         // no moves left to replay
      }

      // A null move gives two null squares, which algebraNotationToXYNotation turns into an empty
      // vector.
      String[] squares = this.formatMove(nextMove);
      if (nextMove != null) {
         // The move is removed only after parsing, and only when one was read: a move added
         // since then stays for the next turn.
         this.moveList.removeElementAt(0);
      }

      return this.algebraNotationToXYNotation(squares[0], squares[1]);
   }

   public void cleanUpOnClose() {
      // Clears the running flag before calling notifySelectComplete, then cancels and drops the
      // timer if one exists.
      super.setIsRunning(false);
      super.notifySelectComplete();
      if (this.countDownTimer != null) {
         this.countDownTimer.cancel();
         this.countDownTimer = null;
      }

   }

   @Override
   public void doWhileOpponentsTurn() {
      Log.d(TAG, "RePlayBrain sleeping: " + this.getAiColour().name());

      try {
         Thread.sleep(5000L);
      } catch (InterruptedException e) {
         e.printStackTrace();
      }

      Log.d(TAG, "RePlayBrain awake: " + this.getAiColour().name());
   }

   /**
    * Uses the same length rules as the engine output: 4 letters give two squares; 5 letters also
    * set promotionId (q=0, r=1, b=2, n=3, unknown letter unchanged); any other length gives nulls.
    */
   public String[] formatMove(String move) {
      if (move == null) {
         return new String[2];
      }

      String[] squares = new String[2];
      if (move.length() == 4) {
         squares[0] = move.substring(0, 2);
         squares[1] = move.substring(2, 4);
      } else if (move.length() == 5) {
         squares[0] = move.substring(0, 2);
         squares[1] = move.substring(2, 4);
         String promotionPiece = move.substring(4, 5);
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

   @Override
   public String getName() {
      return this.name;
   }

   @Override
   public void init() {
   }

   @Override
   public int pawnPromotion() {
      return this.promotionId;
   }

   public void setName(String name) {
      this.name = name;
   }
}

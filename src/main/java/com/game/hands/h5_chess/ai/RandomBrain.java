/*
 * Plays random moves. Each turn it picks one of six piece types at random, finds the first piece
 * of that type and of the AI's colour that has any moves, and returns that square with one of its
 * moves chosen at random. If no piece of the chosen type can move, the result is an empty vector,
 * even when other pieces could move. startRandomBrain builds the brain and starts its thread, and
 * between turns the brain only sleeps.
 */
package com.game.hands.h5_chess.ai;

import android.util.Log;

import game.board.Position;

import chess.BishopMoveGenerator;
import chess.King;
import chess.Knight;
import chess.Pawn;
import chess.PieceMoveGenerator;
import chess.PieceMoveGenerator.PieceColor;
import chess.PieceMoveGenerator.PieceType;
import chess.QueenPiece;
import chess.RookPiece;

import manager.GameManager;
import handlers.GameStateHandler;

import java.util.Random;
import java.util.Vector;

public class RandomBrain extends TemplateBrain {
   private static final String NAME = "RANDOM BRAIN";
   private static final String TAG = RandomBrain.class.getCanonicalName();

   public RandomBrain(PieceColor aiColour, GameManager gameManager, PieceMoveGenerator[][] pieces, GameStateHandler stateHandler) {
      super(aiColour, gameManager, pieces, stateHandler);
   }

   /**
    * The brain thread is already started when the instance is returned.
    */
   public static RandomBrain startRandomBrain(PieceColor aiColour, GameManager gameManager, PieceMoveGenerator[][] pieces, GameStateHandler stateHandler) {
      RandomBrain brain = new RandomBrain(aiColour, gameManager, pieces, stateHandler);
      brain.startBrainThread();
      return brain;
   }

   @Override
   public Vector<Position> calculateMove() {
      // nextInt's upper bound is exclusive, so the index is 0 to 5; getChessPieceType maps it to a
      // piece type.
      int pieceTypeIndex = this.getRandomNumberUsingNextInt(0, 6);

      // Both loops use board.length, so the grid is taken as square. Squares are read as
      // board[x][y], with y in the outer loop, so the first match in that order is the one that
      // moves.
      for (int y = 0; y < this.board.length; ++y) {
         for (int x = 0; x < this.board.length; ++x) {
            PieceMoveGenerator piece = this.board[x][y];
            // The type is drawn once per call; for example, index 1 (KING) with a king that cannot
            // move gives an empty vector without trying any other type.
            if (piece != null && piece.color == this.aiColour && piece.type == this.getChessPieceType(pieceTypeIndex)) {
               Vector<Position> move;
               Position from = new Position(x, y);
               int moveIndex;
               if (piece instanceof Pawn) {
                  Vector<Position> pawnMoves = ((Pawn) piece).getMoves(from, this.board, true);
                  // A piece without moves is skipped, and the scan goes on to the next square of
                  // the same type.
                  if (pawnMoves.size() <= 0) {
                     continue;
                  }

                  // The index lies in [0, size), so get never goes out of range.
                  moveIndex = this.getRandomNumberUsingNextInt(0, pawnMoves.size());
                  move = new Vector<>();
                  move.add(from);
                  move.add(pawnMoves.get(moveIndex));
                  return move;
               }

               Vector<Position> moves;
               // Each branch below repeats the pawn logic for one piece class and returns on the
               // first piece that has a move.
               if (piece instanceof Knight) {
                  moves = ((Knight) piece).getMoves(from, this.board, true);
                  if (moves.size() <= 0) {
                     continue;
                  }

                  moveIndex = this.getRandomNumberUsingNextInt(0, moves.size());
                  move = new Vector<>();
                  move.add(from);
                  move.add(moves.get(moveIndex));
                  return move;
               }

               if (piece instanceof BishopMoveGenerator) {
                  moves = ((BishopMoveGenerator) piece).getMoves(from, this.board, true);
                  if (moves.size() <= 0) {
                     continue;
                  }

                  moveIndex = this.getRandomNumberUsingNextInt(0, moves.size());
                  move = new Vector<>();
                  move.add(from);
                  move.add(moves.get(moveIndex));
                  return move;
               }

               if (piece instanceof RookPiece) {
                  moves = ((RookPiece) piece).getMoves(from, this.board, true);
                  if (moves.size() <= 0) {
                     continue;
                  }

                  moveIndex = this.getRandomNumberUsingNextInt(0, moves.size());
                  move = new Vector<>();
                  move.add(from);
                  move.add(moves.get(moveIndex));
                  return move;
               }

               if (piece instanceof QueenPiece) {
                  moves = ((QueenPiece) piece).getMoves(from, this.board, true);
                  if (moves.size() <= 0) {
                     continue;
                  }

                  moveIndex = this.getRandomNumberUsingNextInt(0, moves.size());
                  move = new Vector<>();
                  move.add(from);
                  move.add(moves.get(moveIndex));
                  return move;
               }

               if (piece instanceof King) {
                  moves = ((King) piece).getMoves(from, this.board, true);
                  if (moves.size() <= 0) {
                     continue;
                  }

                  moveIndex = this.getRandomNumberUsingNextInt(0, moves.size());
                  move = new Vector<>();
                  move.add(from);
                  move.add(moves.get(moveIndex));
                  return move;
               }
            }
         }
      }

      // Reached only when no piece of the drawn type has a move.
      return new Vector<>();
   }

   public void cleanUpOnClose() {
      // Clears the running flag before calling notifySelectComplete, then cancels and drops the
      // timer; the null check lets this run when no timer exists or after an earlier call.
      super.setIsRunning(false);
      super.notifySelectComplete();
      if (this.countDownTimer != null) {
         this.countDownTimer.cancel();
         this.countDownTimer = null;
      }

   }

   @Override
   public void doWhileOpponentsTurn() {
      Log.d(TAG, "RandomBrain sleeping: " + this.getAiColour().name());

      try {
         Thread.sleep(5000L);
      } catch (InterruptedException e) {
         e.printStackTrace();
      }

      Log.d(TAG, "RandomBrain awake: " + this.getAiColour().name());
   }

   /**
    * Index 5 and every value outside 0 to 5 map to PAWN.
    */
   public PieceType getChessPieceType(int index) {
      switch (index) {
      case 0:
         Log.d(TAG, "RANDOM AI: (QUEEN)" + this.getAiColour().name());
         return PieceType.QUEEN;
      case 1:
         Log.d(TAG, "RANDOM AI: (KING)" + this.getAiColour().name());
         return PieceType.KING;
      case 2:
         Log.d(TAG, "RANDOM AI: (BISHOP)" + this.getAiColour().name());
         return PieceType.BISHOP;
      case 3:
         Log.d(TAG, "RANDOM AI: (KNIGHT)" + this.getAiColour().name());
         return PieceType.KNIGHT;
      case 4:
         Log.d(TAG, "RANDOM AI: (ROOK)" + this.getAiColour().name());
         return PieceType.ROOK;
      case 5:
         Log.d(TAG, "RANDOM AI: (PAWN)" + this.getAiColour().name());
         return PieceType.PAWN;
      default:
         Log.d(TAG, "RANDOM AI: (PAWN)" + this.getAiColour().name());
         return PieceType.PAWN;
      }
   }

   @Override
   public String getName() {
      return "RANDOM BRAIN";
   }

   public int getRandomNumberUsingNextInt(int min, int max) {
      // Returns min to max-1; max must exceed min or nextInt throws IllegalArgumentException.
      return (new Random()).nextInt(max - min) + min;
   }

   @Override
   public void init() {
   }

   @Override
   public int pawnPromotion() {
      // Always 0, the id that the other brains and NetworkHuman give a queen.
      return 0;
   }
}

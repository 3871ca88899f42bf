/*
 * Computer player that picks its move with a fixed-depth minimax search. calculateMove lists every
 * move for the brain's colour, scores each one on its own cloned board in a thread pool sized to
 * the processor count, waits for all of them, then keeps the best score for its side. White is
 * always the maximising side and Black the minimising side, whichever colour the brain plays.
 * minMaxAlgorithm recurses through generateAllMovesFromNode and scores leaves with evaluateNode's
 * material count, and the pool is shut down once the brain's run loop returns.
 */
package com.game.hands.h5_chess.ai;

import android.util.Log;

import com.game.hands.h5_chess.ai.dfsMinMax.MoveFromTo;

import chess.BishopMoveGenerator;
import chess.King;
import chess.Knight;
import chess.MoveHelper;
import chess.Pawn;
import chess.PieceMoveGenerator;
import chess.PieceMoveGenerator.PieceColor;
import chess.QueenPiece;
import chess.RookPiece;

import game.board.Board;
import game.board.Position;

import handlers.GameStateHandler;

import manager.GameManager;

import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DfsMinMaxBrain extends TemplateBrain {
    private static final String TAG = DfsMinMaxBrain.class.getName();
    /**
     * Pool size; one task is queued per root move, so moves beyond the core count wait for a free
     * worker.
     */
    private static final int NUM_OF_CORES = Runtime.getRuntime().availableProcessors();

    /**
     * After the root move, the search covers two more plies, the opponent's replies and then this
     * side's answers, before evaluating.
     */
    private static final int MAX_DEPTH = 2;
    private static final int PRUNE = 6;
    private static final String NAME = "2D Brain";

    /**
     * Board wrapper the brain reads; each search task clones it before applying a move.
     */
    private Board boardWrapper;
    private ExecutorService minMaxExecutor;


    /**
     * The base class receives the board's pieces array while the wrapper is kept here for cloning;
     * the constructor does not start the brain thread.
     */
    public DfsMinMaxBrain(PieceColor brainColour, GameManager gameManager, Board board, GameStateHandler gameStateHandler) {
        super(brainColour, gameManager, board.getPieces(), gameStateHandler);
        minMaxExecutor = Executors.newFixedThreadPool(NUM_OF_CORES);
        boardWrapper = board;
        Log.d(TAG, "Move info: num of cores = " + NUM_OF_CORES);
    }

    /**
     * Builds the brain and starts its thread, which the constructor alone does not do.
     */
    public static DfsMinMaxBrain startDfsMinMaxBrain(PieceColor brainColour, GameManager gameManager, Board board, GameStateHandler gameStateHandler) {
        DfsMinMaxBrain dfsMinMaxBrain = new DfsMinMaxBrain(brainColour, gameManager, board, gameStateHandler);
        dfsMinMaxBrain.startBrainThread();
        return dfsMinMaxBrain;
    }

    @Override
    public void init() {

    }

    /** The pool's workers end with the brain's thread. */
    @Override
    public void run() {
        // super.run() holds the brain loop; shutdown runs only after it returns, letting queued
        // tasks finish while refusing new ones.
        super.run();
        minMaxExecutor.shutdown();
    }

    @Override
    public Vector<Position> calculateMove() {
        Log.d(TAG, "DfsMinMaxBrain thinking");
        Vector<Position> move = new Vector<>();
        /*
         *  Note Black pieces = MIN
         *       White pieces = MAX
         */
        Vector<Future<?>> futures = new Vector<>();

        boolean boardMaximising;
        // Root moves are generated from the live pieces array, not from a copy.
        Vector<MoveFromTo> allMoves = generateAllMovesFromNode(boardWrapper.getPieces(), aiColour);

        if (aiColour == PieceColor.WHITE) {
            boardMaximising = true;
        } else {
            boardMaximising = false;
        }
        for (MoveFromTo moveFromTo : allMoves) {
            Log.d(TAG, "Doing runnable move");
            boolean maxPlayer = boardMaximising;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Pool threads keep this raised priority for every later task they run.
                    Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                    // The move is applied by moving the piece reference and emptying the source
                    // square; whatever stood on the target square is simply overwritten, with no
                    // special handling for castling or promotion.
                    PieceMoveGenerator[][] board = boardWrapper.clone().getPieces();
                    PieceMoveGenerator pieceMoveGenerator = board[moveFromTo.getCurrentChessPos().x][moveFromTo.getCurrentChessPos().y];
                    board[moveFromTo.getCurrentChessPos().x][moveFromTo.getCurrentChessPos().y] = null;
                    board[moveFromTo.getMoveToPos().x][moveFromTo.getMoveToPos().y] = pieceMoveGenerator;
                    // The opponent moves next, so the search starts with the opposite flag; each
                    // task writes its score into its own MoveFromTo, so no two tasks share a
                    // result object.
                    moveFromTo.setMoveScore(minMaxAlgorithm(board, MAX_DEPTH, !maxPlayer));
                    moveFromTo.log();
                }
            };
            Future<?> future = minMaxExecutor.submit(runnable);
            futures.add(future);
        }

        // Waits for each task in submission order; a task that threw is only logged, its move
        // keeps whatever score it already held, and it still takes part in the choice below.
        for (Future<?> future : futures) {
            try {
                future.get();
                Log.d(TAG, "Completed runnable move");
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
        }


        Log.d(TAG, "DfsMinMaxBrain picking best move");
        // With no legal moves this get(0) throws ArrayIndexOutOfBoundsException.
        MoveFromTo bestMove = allMoves.get(0);
        for (MoveFromTo mv : allMoves) {

            int currentMoveScore = bestMove.getMoveScore();
            int newMoveScore = mv.getMoveScore();
            // moves  are Min -> prefer min score
            // moves  are Max -> prefer max score
            if (!boardMaximising) {
                // Black uses >= so the last of several equal lowest scores wins, while White uses
                // < so the first highest is kept; for example Black scores [-4, -8, -8] pick the
                // third move and White scores [4, 8, 8] pick the second.
                if (currentMoveScore >= newMoveScore) {
                    bestMove = mv;
                }
            } else {
                if (currentMoveScore < newMoveScore) {
                    bestMove = mv;
                }
            }

        }

        Log.d(TAG, "Show best move------");
        bestMove.log();
        // The result holds two positions: where the piece starts, then where it goes.
        move.add(bestMove.getCurrentChessPos());
        move.add(bestMove.getMoveToPos());
        Log.d(TAG, "DfsMinMaxBrain returning");
        return move;
    }

    @Override
    public void doWhileOpponentsTurn() {

        try {
            // Between turns the brain only sleeps for five seconds and does no searching.
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int pawnPromotion() {
        // Returns 0 for every promotion request.
        return 0;
    }

    /**
     * Plain minimax with no pruning: a maximising node tries every White move and keeps the
     * largest child score, a minimising node tries every Black move and keeps the smallest, and
     * each child gets depth - 1 and the opposite flag.
     */
    private int minMaxAlgorithm(PieceMoveGenerator[][] board, int depth, boolean maximisingPlayer) {

        Log.d(TAG, "entering min-max, depth = " + depth);
        // A node is a leaf at depth 0 or when either side is checkmated; both colours are tested
        // because the brain may play either one.
        if (depth == 0 || MoveHelper.isCheckmated(board, aiColour) || MoveHelper.isCheckmated(board, (aiColour == PieceColor.BLACK) ? PieceColor.WHITE : PieceColor.BLACK)) {
            Log.d(TAG, "Doing Terminal node " + depth);
            return evaluateNode(board);
        }

        if (maximisingPlayer) {
            Log.d(TAG, "Doing MAX " + depth);
            // If White has no moves the loop never runs and Integer.MIN_VALUE is returned; an
            // empty Black move list likewise yields Integer.MAX_VALUE below.
            int maxEval = Integer.MIN_VALUE;
            Vector<MoveFromTo> allMoves = generateAllMovesFromNode(board, PieceColor.WHITE);
            // Each child applies its move to the pieces from a fresh clone of this node's board,
            // not to the incoming array itself.
            Board nodeBoard = new Board(board);
            for (MoveFromTo move : allMoves) {
                PieceMoveGenerator[][] pieceMoveGenerators = nodeBoard.clone().getPieces();
                PieceMoveGenerator pieceMoveGenerator = pieceMoveGenerators[move.getCurrentChessPos().x][move.getCurrentChessPos().y];
                pieceMoveGenerators[move.getCurrentChessPos().x][move.getCurrentChessPos().y] = null;
                pieceMoveGenerators[move.getMoveToPos().x][move.getMoveToPos().y] = pieceMoveGenerator;

                int eval = minMaxAlgorithm(pieceMoveGenerators, depth - 1, false);
                maxEval = Math.max(maxEval, eval);
            }

            return maxEval;
        } else {
            Log.d(TAG, "Doing MIN " + depth);
            int minEval = Integer.MAX_VALUE;
            Vector<MoveFromTo> allMoves = generateAllMovesFromNode(board, PieceColor.BLACK);
            Board nodeBoard = new Board(board);
            for (MoveFromTo move : allMoves) {
                PieceMoveGenerator[][] pieceMoveGenerators = nodeBoard.clone().getPieces();
                PieceMoveGenerator pieceMoveGenerator = pieceMoveGenerators[move.getCurrentChessPos().x][move.getCurrentChessPos().y];
                pieceMoveGenerators[move.getCurrentChessPos().x][move.getCurrentChessPos().y] = null;
                pieceMoveGenerators[move.getMoveToPos().x][move.getMoveToPos().y] = pieceMoveGenerator;

                int eval = minMaxAlgorithm(pieceMoveGenerators, depth - 1, true);
                minEval = Math.min(minEval, eval);
            }
            return minEval;
        }

    }

    /**
     * Material score from White's side: each White piece adds its weight and each Black piece
     * subtracts it; for example the two kings plus one extra White rook give 34 - 34 + 26 = 26,
     * and an empty board gives 0.
     */
    public int evaluateNode(PieceMoveGenerator[][] board) {
        // White pieces - MAX Black pieces - MIN
        int nodeValue = 0;
        int board_size = board.length;
        PieceColor black = PieceColor.BLACK;
        PieceColor white = PieceColor.WHITE;

        PieceColor enemyPlayerColour = (aiColour == PieceColor.BLACK) ? PieceColor.WHITE : PieceColor.BLACK;

        for (int i = 0; i < board_size; i++) {
            for (int j = 0; j < board_size; j++) {
                // Both loops run to board.length, so the array must be square; indexing here is
                // [j][i] while move generation uses [i][j], which still visits every square.
                PieceMoveGenerator pieceMoveGenerator = board[j][i];
                if (pieceMoveGenerator != null) {
                    // Checkmate is tested at each occupied square before material is counted: a
                    // mated White side returns Integer.MIN_VALUE and a mated Black side
                    // Integer.MAX_VALUE, whichever colour the brain plays.
                    if (MoveHelper.isCheckmated(board, aiColour)) {

                        if (aiColour == white) {
                            return Integer.MIN_VALUE;
                        }
                        if (aiColour == black) {
                            return Integer.MAX_VALUE;
                        }
                    }
                    if (MoveHelper.isCheckmated(board, enemyPlayerColour)) {

                        if (enemyPlayerColour == white) {
                            return Integer.MIN_VALUE;
                        }
                        if (enemyPlayerColour == black) {
                            return Integer.MAX_VALUE;
                        }
                    }


                    // A piece of unknown type is logged and adds nothing to the score.
                    if (pieceMoveGenerator.color == black) {
                        /*
                         *  Score from pieces
                         */
                        switch (pieceMoveGenerator.type) {
                            case PAWN:
                                nodeValue -= 4;
                                break;
                            case KNIGHT:
                                nodeValue -= 8;
                                break;
                            case BISHOP:
                                nodeValue -= 12;
                                break;
                            case ROOK:
                                nodeValue -= 26;
                                break;
                            case QUEEN:
                                nodeValue -= 30;
                                break;
                            case KING:
                                nodeValue -= 34;
                                break;
                            default:
                                Log.e(TAG, "Error chess piece type UNKNOWN");
                                break;
                        }

                    }
                    if (pieceMoveGenerator.color == white) {
                        /*
                         *  Score from pieces
                         */
                        switch (pieceMoveGenerator.type) {
                            case PAWN:
                                nodeValue += 4;
                                break;
                            case KNIGHT:
                                nodeValue += 8;
                                break;
                            case BISHOP:
                                nodeValue += 12;
                                break;
                            case ROOK:
                                nodeValue += 26;
                                break;
                            case QUEEN:
                                nodeValue += 30;
                                break;
                            case KING:
                                nodeValue += 34;
                                break;
                            default:
                                Log.e(TAG, "Error chess piece type UNKNOWN");
                                break;
                        }
                    }
                }

            }
        }

        return nodeValue;
    }

    @Override
    public String getName() {
        return NAME;
    }

    /*
     * Generates all possible moves for a player
     */
    public Vector<MoveFromTo> generateAllMovesFromNode(final PieceMoveGenerator[][] board, PieceColor userColor) {
        // Moves come out in scan order, outer index j and inner index i, and that order settles
        // ties in calculateMove; pieces matching none of the checked classes add no moves.
        Vector<MoveFromTo> allMoves = new Vector<>();
        int board_size = board.length;
        for (int j = 0; j < board_size; j++) {
            for (int i = 0; i < board_size; i++) {
                PieceMoveGenerator pieceMoveGenerator = board[i][j];
                if (pieceMoveGenerator != null) {
                    if (pieceMoveGenerator.color == userColor) {
                        if (pieceMoveGenerator instanceof Pawn) {
                            Pawn piece = (Pawn) pieceMoveGenerator;
                            Vector<Position> moves = piece.getMoves(new Position(i, j), board, true);
                            for (final Position moveTo : moves) {
                                allMoves.add(new MoveFromTo(new Position(i, j), new Position(moveTo.x, moveTo.y)));
                            }

                        } else if (pieceMoveGenerator instanceof RookPiece) {
                            RookPiece piece = (RookPiece) pieceMoveGenerator;
                            Vector<Position> moves = piece.getMoves(new Position(i, j), board, true);
                            for (final Position moveTo : moves) {
                                allMoves.add(new MoveFromTo(new Position(i, j), new Position(moveTo.x, moveTo.y)));
                            }

                        } else if (pieceMoveGenerator instanceof BishopMoveGenerator) {
                            BishopMoveGenerator piece = (BishopMoveGenerator) pieceMoveGenerator;
                            Vector<Position> moves = piece.getMoves(new Position(i, j), board, true);
                            for (final Position moveTo : moves) {
                                allMoves.add(new MoveFromTo(new Position(i, j), new Position(moveTo.x, moveTo.y)));
                            }

                        } else if (pieceMoveGenerator instanceof Knight) {
                            Knight piece = (Knight) pieceMoveGenerator;
                            Vector<Position> moves = piece.getMoves(new Position(i, j), board, true);
                            for (final Position moveTo : moves) {
                                allMoves.add(new MoveFromTo(new Position(i, j), new Position(moveTo.x, moveTo.y)));
                            }

                        } else if (pieceMoveGenerator instanceof QueenPiece) {
                            QueenPiece piece = (QueenPiece) pieceMoveGenerator;
                            Vector<Position> moves = piece.getMoves(new Position(i, j), board, true);
                            for (final Position moveTo : moves) {
                                allMoves.add(new MoveFromTo(new Position(i, j), new Position(moveTo.x, moveTo.y)));
                            }

                        } else if (pieceMoveGenerator instanceof King) {
                            final King king = (King) pieceMoveGenerator;
                            // For a king, attacks are first refreshed for its colour and then
                            // recomputed with the king's square empty, and the king is back in
                            // place before getMoves runs; this briefly changes the passed array,
                            // so no other thread may read it meanwhile.
                            MoveHelper.refreshAttacks(board, king.color);
                            board[i][j] = null; // Pretend king is not on the board
                            king.updateAttacks(board, king.color);
                            board[i][j] = king; // Restore the king
                            Vector<Position> moves = king.getMoves(new Position(i, j), board, true);
                            for (final Position moveTo : moves) {
                                allMoves.add(new MoveFromTo(new Position(i, j), new Position(moveTo.x, moveTo.y)));
                            }

                        }
                    }

                }

            }
        }
        return allMoves;
    }
}

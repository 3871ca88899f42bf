/*
 * Holds one candidate chess move as a from-square, a to-square and an integer score, with getters
 * and setters for each. Moves order by score alone, so sorting a list of them puts the
 * lowest-scored move first. log writes all three values to the Android debug log.
 */
package com.game.hands.h5_chess.ai.dfsMinMax;

import android.util.Log;

import game.board.Position;

public class MoveFromTo implements Comparable<MoveFromTo> {
    private Position currentChessPos;
    private Position moveToPos;
    private int moveScore;

    private final static String TAG = MoveFromTo.class.getName();

    /**
     * Both positions must be non-null, because their x and y fields are read directly.
     */
    public void log() {
        Log.d(TAG, "Score: " + getMoveScore());
        Log.d(TAG, "From X: " + currentChessPos.x + " From Y: " + currentChessPos.y);
        Log.d(TAG, "TO X: " + moveToPos.x + " TO Y: " + moveToPos.y);
        Log.d(TAG, "--------------------------------------------");
    }

    /**
     * Leaves moveScore at 0 until setMoveScore is called.
     */
    public MoveFromTo(Position currentChess, Position moveTo) {
        currentChessPos = currentChess;
        moveToPos = moveTo;
    }

    public MoveFromTo(Position currentChess, Position moveTo, int moveScore) {
        currentChessPos = currentChess;
        moveToPos = moveTo;
        this.moveScore = moveScore;
    }

    /**
     * Returns the score difference. For example, scores 3 and 7 give -4, so the 3-point move sorts
     * first. Two moves with equal scores compare as 0 even when their squares differ.
     */
    @Override
    public int compareTo(MoveFromTo o) {
        return this.moveScore - o.getMoveScore();
    }

    public Position getCurrentChessPos() {
        return currentChessPos;
    }

    public int getMoveScore() {
        return moveScore;
    }

    public Position getMoveToPos() {
        return moveToPos;
    }

    public void setCurrentChessPos(Position currentChess) {
        this.currentChessPos = currentChess;
    }

    public void setMoveScore(int moveScore) {
        this.moveScore = moveScore;
    }

    public void setMoveToPos(Position moveTo) {
        this.moveToPos = moveTo;
    }
}

/*
 * Non-instantiable holder for a private table of from-to moves; opening1 has two entries, each a
 * move from (0, 0) to (0, 0).
 */
package com.game.hands.h5_chess.ai;

import com.game.hands.h5_chess.ai.dfsMinMax.MoveFromTo;

import game.board.Position;

public class ChessMovesTable {
    public static final String TAG = ChessMovesTable.class.getName();

    private ChessMovesTable() {
    }

    private static final MoveFromTo[] opening1 =
            {new MoveFromTo(new Position(0, 0), new Position(0, 0)),
                    new MoveFromTo(new Position(0, 0), new Position(0, 0))};


}

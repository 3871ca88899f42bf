/*
 * Reads, inserts and updates OnlinePlayerStats rows; OnlinePlayerStatsDao_Impl carries these out.
 */
package com.game.hands.h5_chess.database;

import java.util.List;

public interface OnlinePlayerStatsDao {

    List<OnlinePlayerStats> getAll();

    void insertAll(OnlinePlayerStats...playerStats);

    void updateStats(OnlinePlayerStats... playerStats);
}

/*
 * Reads, inserts and updates PlayerStats rows; PlayerStatsDao_Impl carries these out.
 */
package com.game.hands.h5_chess.database;

import java.util.List;

public interface PlayerStatsDao {

    List<PlayerStats> getAll();

    void insertAll(PlayerStats...playerStats);

    void updateStats(PlayerStats... playerStats);
}

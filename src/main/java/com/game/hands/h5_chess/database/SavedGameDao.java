package com.game.hands.h5_chess.database;

import java.util.List;

public interface SavedGameDao {

    List<SavedGame> getAll();

    /**
     * The date column is neither unique nor indexed, so dates may repeat.
     */
    SavedGame get(String date);

    void insertAll(SavedGame...savedGames);

    void delete(SavedGame savedGames);
}

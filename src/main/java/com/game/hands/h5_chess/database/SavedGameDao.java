/*
 * Lists, looks up by uid, inserts and deletes SavedGame rows; the uid lookup takes a String.
 */
package com.game.hands.h5_chess.database;

import java.util.List;

public interface SavedGameDao {

    List<SavedGame> getAll();

    SavedGame get(String uid);

    void insertAll(SavedGame...savedGames);

    void delete(SavedGame savedGames);
}

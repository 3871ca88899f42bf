/*
 * Opens the app's single Room database lazily on first request, and is synchronized so that
 * threads calling together cannot build two instances.
 */
package com.game.hands.h5_chess;

import android.app.Application;

import androidx.room.Room;

import com.game.hands.h5_chess.database.AppDatabase;

/**
 * The application: builds the Room database once and hands it out.
 */
public class ChessH5App extends Application {

    private AppDatabase database;

    public synchronized AppDatabase getDatabase() {
        if (database == null) {
            // Existing version 1 database files are upgraded through MIGRATION_1_2.
            database = Room.databaseBuilder(this, AppDatabase.class, "h5_chess_database")
                    .addMigrations(AppDatabase.MIGRATION_1_2)
                    .build();
        }
        return database;
    }
}

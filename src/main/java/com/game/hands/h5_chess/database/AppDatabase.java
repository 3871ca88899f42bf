/*
 * Declares the Room database's three DAO accessors and the step that upgrades a version 1 database
 * to version 2. AppDatabase_Impl supplies the accessor bodies.
 */
package com.game.hands.h5_chess.database;

import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class AppDatabase extends RoomDatabase {
    public abstract SavedGameDao savedGameDao();

    public abstract PlayerStatsDao playerStatsDao();

    public abstract OnlinePlayerStatsDao onlinePlayerStatsDao();

    /**
     * The CREATE statement matches the one AppDatabase_Impl runs on a fresh install, so an
     * upgraded database passes the same schema check. IF NOT EXISTS leaves an existing table as it
     * is.
     */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS `OnlinePlayerStats` (`onlineuid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `onlinewins` TEXT, `onlinelosses` TEXT, `onlinedraws` TEXT)");
        }
    };
}

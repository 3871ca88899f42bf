package com.game.hands.h5_chess.database;

import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
    public abstract SavedGameDao savedGameDao();

    public abstract PlayerStatsDao playerStatsDao();

    public abstract OnlinePlayerStatsDao onlinePlayerStatsDao();

    /**
     * Upgrades version 1 to 2 by adding OnlinePlayerStats. The SQL must stay identical to
     * createAllTables or schema validation fails for upgraded databases.
     */
    public static final c2.a MIGRATION_1_2 = new c2.a(1, 2) {
        @Override
        public void migrate(f2.b_2 db) {
            db.s("CREATE TABLE IF NOT EXISTS `OnlinePlayerStats` (`onlineuid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `onlinewins` TEXT, `onlinelosses` TEXT, `onlinedraws` TEXT)");
        }
    };
}

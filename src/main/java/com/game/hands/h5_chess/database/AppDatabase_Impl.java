package com.game.hands.h5_chess.database;

import android.content.Context;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import proto.encoding.s9;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so the unlocked first check in savedGameDao sees a fully built instance.
   */
  private volatile SavedGameDao _savedGameDao;

  private volatile PlayerStatsDao _playerStatsDao;

  private volatile OnlinePlayerStatsDao _onlinePlayerStatsDao;

  @Override
  public f2.c_2 createOpenHelper(final androidx.room.DatabaseConfiguration config) {
    // Version 2 must equal the target version of MIGRATION_1_2 so that existing version 1 files
    // can upgrade.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(final f2.b_2 db) {
        db.s("CREATE TABLE IF NOT EXISTS `SavedGame` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `game_moves` TEXT, `date` TEXT, `game_over` INTEGER NOT NULL, `is_white_ai` INTEGER NOT NULL, `is_black_ai` INTEGER NOT NULL, `white_player_name` TEXT, `black_player_name` TEXT)");
        db.s("CREATE TABLE IF NOT EXISTS `PlayerStats` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `wins` TEXT, `losses` TEXT, `draws` TEXT)");
        // This statement is repeated in MIGRATION_1_2. Keep both identical so new and upgraded
        // databases pass the same validation.
        db.s("CREATE TABLE IF NOT EXISTS `OnlinePlayerStats` (`onlineuid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `onlinewins` TEXT, `onlinelosses` TEXT, `onlinedraws` TEXT)");
        db.s("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here is the same string passed as the first hash argument below, so
        // change both together.
        db.s("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '05dda45b6208f46168de45ac241201c3')");
      }

      @Override
      public void dropAllTables(final f2.b_2 db) {
        db.s("DROP TABLE IF EXISTS `SavedGame`");
        db.s("DROP TABLE IF EXISTS `PlayerStats`");
        db.s("DROP TABLE IF EXISTS `OnlinePlayerStats`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // only checks that the registered callback is not null
            mCallbacks.get(_i).getClass();
          }
        }
      }

      @Override
      public void onCreate(final f2.b_2 db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).getClass();
            Intrinsics.checkNotNullParameter(db, "db");
          }
        }
      }

      @Override
      public void onOpen(final f2.b_2 db) {
        // mDatabase is set before the invalidation tracker and the callbacks run, so they all see
        // the opened database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).a(db);
          }
        }
      }

      @Override
      public void onPreMigrate(final f2.b_2 db) {
        s9.c(db);
      }

      @Override
      public void onPostMigrate(final f2.b_2 db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final f2.b_2 db) {
        // compares the expected table layouts with the ones found in the database
        final HashMap<String, d2.a.a_2> _columnsSavedGame = new HashMap<String, d2.a.a_2>(8);
        // Each entry mirrors the CREATE TABLE text for SavedGame. Edit them together or validation
        // reports the table as mismatched.
        _columnsSavedGame.put("uid", new d2.a.a_2("uid", "INTEGER", true, 1, null, 1));
        _columnsSavedGame.put("game_moves", new d2.a.a_2("game_moves", "TEXT", false, 0, null, 1));
        _columnsSavedGame.put("date", new d2.a.a_2("date", "TEXT", false, 0, null, 1));
        _columnsSavedGame.put("game_over", new d2.a.a_2("game_over", "INTEGER", true, 0, null, 1));
        _columnsSavedGame.put("is_white_ai", new d2.a.a_2("is_white_ai", "INTEGER", true, 0, null, 1));
        _columnsSavedGame.put("is_black_ai", new d2.a.a_2("is_black_ai", "INTEGER", true, 0, null, 1));
        _columnsSavedGame.put("white_player_name", new d2.a.a_2("white_player_name", "TEXT", false, 0, null, 1));
        _columnsSavedGame.put("black_player_name", new d2.a.a_2("black_player_name", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysSavedGame = new HashSet(0);
        final HashSet _indicesSavedGame = new HashSet(0);
        final d2.a _infoSavedGame = new d2.a("SavedGame", _columnsSavedGame, _foreignKeysSavedGame, _indicesSavedGame);
        final d2.a _existingSavedGame = d2.a.a(db, "SavedGame");
        // Tables are checked in order, and the first mismatch is returned with both the expected
        // and found layouts in its message.
        if (!_infoSavedGame.equals(_existingSavedGame)) {
          return new RoomOpenHelper.ValidationResult("SavedGame(com.game.hands.h5_chess.database.SavedGame).\n"
                  + " Expected:\n" + _infoSavedGame + "\n"
                  + " Found:\n" + _existingSavedGame, false);
        }
        final HashMap<String, d2.a.a_2> _columnsPlayerStats = new HashMap<String, d2.a.a_2>(4);
        _columnsPlayerStats.put("uid", new d2.a.a_2("uid", "INTEGER", true, 1, null, 1));
        _columnsPlayerStats.put("wins", new d2.a.a_2("wins", "TEXT", false, 0, null, 1));
        _columnsPlayerStats.put("losses", new d2.a.a_2("losses", "TEXT", false, 0, null, 1));
        _columnsPlayerStats.put("draws", new d2.a.a_2("draws", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysPlayerStats = new HashSet(0);
        final HashSet _indicesPlayerStats = new HashSet(0);
        final d2.a _infoPlayerStats = new d2.a("PlayerStats", _columnsPlayerStats, _foreignKeysPlayerStats, _indicesPlayerStats);
        final d2.a _existingPlayerStats = d2.a.a(db, "PlayerStats");
        if (!_infoPlayerStats.equals(_existingPlayerStats)) {
          return new RoomOpenHelper.ValidationResult("PlayerStats(com.game.hands.h5_chess.database.PlayerStats).\n"
                  + " Expected:\n" + _infoPlayerStats + "\n"
                  + " Found:\n" + _existingPlayerStats, false);
        }
        final HashMap<String, d2.a.a_2> _columnsOnlinePlayerStats = new HashMap<String, d2.a.a_2>(4);
        _columnsOnlinePlayerStats.put("onlineuid", new d2.a.a_2("onlineuid", "INTEGER", true, 1, null, 1));
        _columnsOnlinePlayerStats.put("onlinewins", new d2.a.a_2("onlinewins", "TEXT", false, 0, null, 1));
        _columnsOnlinePlayerStats.put("onlinelosses", new d2.a.a_2("onlinelosses", "TEXT", false, 0, null, 1));
        _columnsOnlinePlayerStats.put("onlinedraws", new d2.a.a_2("onlinedraws", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysOnlinePlayerStats = new HashSet(0);
        final HashSet _indicesOnlinePlayerStats = new HashSet(0);
        final d2.a _infoOnlinePlayerStats = new d2.a("OnlinePlayerStats", _columnsOnlinePlayerStats, _foreignKeysOnlinePlayerStats, _indicesOnlinePlayerStats);
        final d2.a _existingOnlinePlayerStats = d2.a.a(db, "OnlinePlayerStats");
        if (!_infoOnlinePlayerStats.equals(_existingOnlinePlayerStats)) {
          return new RoomOpenHelper.ValidationResult("OnlinePlayerStats(com.game.hands.h5_chess.database.OnlinePlayerStats).\n"
                  + " Expected:\n" + _infoOnlinePlayerStats + "\n"
                  + " Found:\n" + _existingOnlinePlayerStats, false);
        }
        // Reached only when all three tables match.
        return new RoomOpenHelper.ValidationResult(null, true);
      }
    }, "05dda45b6208f46168de45ac241201c3", "5ce108cd7bd19ee1bd56d8aeee8c85ce");
    final Context _context = config.a;
    Intrinsics.checkNotNullParameter(_context, "context");
    final f2.c_2.b_2 _sqliteConfig = new f2.c_2.b_2(_context, config.b, _openCallback, false);
    return config.c.a(_sqliteConfig);
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // All three tables are listed so observers hear of changes to any of them. No views or shadow
    // tables exist.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "SavedGame","PlayerStats","OnlinePlayerStats");
  }

  @Override
  public void clearAllTables() {
    // Calling this on the main thread throws, since the deletes and vacuum block on disk.
    super.assertNotMainThread();
    final f2.b_2 _db = super.getOpenHelper().w0();
    try {
      // All three deletes share one transaction, so a failure leaves every table unchanged.
      super.beginTransaction();
      _db.s("DELETE FROM `SavedGame`");
      _db.s("DELETE FROM `PlayerStats`");
      _db.s("DELETE FROM `OnlinePlayerStats`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after endTransaction because SQLite rejects VACUUM inside an open transaction. The
      // FULL checkpoint first moves write-ahead log contents into the main file, and its result is
      // closed at once because only the side effect matters.
      _db.A0("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.O()) {
        _db.s("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SavedGameDao.class, SavedGameDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PlayerStatsDao.class, PlayerStatsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(OnlinePlayerStatsDao.class, OnlinePlayerStatsDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<Object>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<Object>> _autoMigrationSpecsSet = new HashSet<Class<Object>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<c2.a> getAutoMigrations(
      final Map<Class<Object>, Object> autoMigrationSpecs) {
    // No auto-migrations are declared, and the spec set above is empty to match.
    final List<c2.a> _autoMigrations = Arrays.asList(new c2.a[0]);
    return _autoMigrations;
  }

  @Override
  public SavedGameDao savedGameDao() {
    if (_savedGameDao != null) {
      return _savedGameDao;
    } else {
      // The lock is taken only while the DAO is still null. The second check stops two threads
      // from each building one.
      synchronized(this) {
        if(_savedGameDao == null) {
          _savedGameDao = new SavedGameDao_Impl(this);
        }
        return _savedGameDao;
      }
    }
  }

  @Override
  public PlayerStatsDao playerStatsDao() {
    if (_playerStatsDao != null) {
      return _playerStatsDao;
    } else {
      // Same double-checked locking as savedGameDao.
      synchronized(this) {
        if(_playerStatsDao == null) {
          _playerStatsDao = new PlayerStatsDao_Impl(this);
        }
        return _playerStatsDao;
      }
    }
  }

  @Override
  public OnlinePlayerStatsDao onlinePlayerStatsDao() {
    if (_onlinePlayerStatsDao != null) {
      return _onlinePlayerStatsDao;
    } else {
      // Same double-checked locking as savedGameDao.
      synchronized(this) {
        if(_onlinePlayerStatsDao == null) {
          _onlinePlayerStatsDao = new OnlinePlayerStatsDao_Impl(this);
        }
        return _onlinePlayerStatsDao;
      }
    }
  }
}

/*
 * Implements the Room database over three tables: SavedGame, PlayerStats and OnlinePlayerStats.
 * createOpenHelper wires a version 2 delegate that creates, drops and validates those tables and
 * starts the invalidation tracker when the database opens. createInvalidationTracker watches the
 * same three tables, and clearAllTables empties them in one transaction. Each DAO accessor builds
 * its DAO once on first use and then returns that same instance, handing it this database.
 */
package com.game.hands.h5_chess.database;

import android.content.Context;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * volatile lets the unlocked null check in savedGameDao see a DAO that another thread finished
   * building under the lock.
   */
  private volatile SavedGameDao _savedGameDao;

  private volatile PlayerStatsDao _playerStatsDao;

  private volatile OnlinePlayerStatsDao _onlinePlayerStatsDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(final androidx.room.DatabaseConfiguration config) {
    // Version 2 is the schema version this delegate creates and validates, the same version
    // MIGRATION_1_2 upgrades to.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // Booleans are stored as INTEGER NOT NULL and strings as nullable TEXT. AUTOINCREMENT on
        // uid means ids of deleted rows are not handed out again.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SavedGame` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `game_moves` TEXT, `date` TEXT, `game_over` INTEGER NOT NULL, `is_white_ai` INTEGER NOT NULL, `is_black_ai` INTEGER NOT NULL, `white_player_name` TEXT, `black_player_name` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `PlayerStats` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `wins` TEXT, `losses` TEXT, `draws` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `OnlinePlayerStats` (`onlineuid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `onlinewins` TEXT, `onlinelosses` TEXT, `onlinedraws` TEXT)");
        // Room keeps the schema identity hash in this table. INSERT OR REPLACE on one fixed id
        // means repeated runs overwrite a single row rather than adding more.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '05dda45b6208f46168de45ac241201c3')");
      }

      // Drops all three tables and only then tells each registered callback about the destructive
      // migration, so callbacks see the emptied schema.
      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `SavedGame`");
        db.execSQL("DROP TABLE IF EXISTS `PlayerStats`");
        db.execSQL("DROP TABLE IF EXISTS `OnlinePlayerStats`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Only forwards to callbacks; the tables themselves are made in createAllTables.
      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      // mDatabase is set before the invalidation tracker and callbacks run, so both can already
      // use the open database.
      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      // Tables are checked in the order SavedGame, PlayerStats, OnlinePlayerStats, and the first
      // mismatch ends the check with a message holding the expected and found layouts. Each Column
      // gives the name, type, not-null flag and primary key position. A column typed INTEGER here
      // but TEXT on disk, or a missing column, makes equals false.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        // compares the expected table layouts with the ones found in the database
        final HashMap<String, TableInfo.Column> _columnsSavedGame = new HashMap<String, TableInfo.Column>(8);
        // uid is the only not-null TEXT-free key: position 1 marks it as the primary key, while
        // the other columns carry position 0.
        _columnsSavedGame.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        _columnsSavedGame.put("game_moves", new TableInfo.Column("game_moves", "TEXT", false, 0, null, 1));
        _columnsSavedGame.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
        _columnsSavedGame.put("game_over", new TableInfo.Column("game_over", "INTEGER", true, 0, null, 1));
        _columnsSavedGame.put("is_white_ai", new TableInfo.Column("is_white_ai", "INTEGER", true, 0, null, 1));
        _columnsSavedGame.put("is_black_ai", new TableInfo.Column("is_black_ai", "INTEGER", true, 0, null, 1));
        _columnsSavedGame.put("white_player_name", new TableInfo.Column("white_player_name", "TEXT", false, 0, null, 1));
        _columnsSavedGame.put("black_player_name", new TableInfo.Column("black_player_name", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysSavedGame = new HashSet(0);
        final HashSet _indicesSavedGame = new HashSet(0);
        final TableInfo _infoSavedGame = new TableInfo("SavedGame", _columnsSavedGame, _foreignKeysSavedGame, _indicesSavedGame);
        final TableInfo _existingSavedGame = TableInfo.read(db, "SavedGame");
        if (!_infoSavedGame.equals(_existingSavedGame)) {
          return new RoomOpenHelper.ValidationResult(false, "SavedGame(com.game.hands.h5_chess.database.SavedGame).\n"
                  + " Expected:\n" + _infoSavedGame + "\n"
                  + " Found:\n" + _existingSavedGame);
        }
        // PlayerStats is only reached once SavedGame has matched.
        final HashMap<String, TableInfo.Column> _columnsPlayerStats = new HashMap<String, TableInfo.Column>(4);
        _columnsPlayerStats.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        _columnsPlayerStats.put("wins", new TableInfo.Column("wins", "TEXT", false, 0, null, 1));
        _columnsPlayerStats.put("losses", new TableInfo.Column("losses", "TEXT", false, 0, null, 1));
        _columnsPlayerStats.put("draws", new TableInfo.Column("draws", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysPlayerStats = new HashSet(0);
        final HashSet _indicesPlayerStats = new HashSet(0);
        final TableInfo _infoPlayerStats = new TableInfo("PlayerStats", _columnsPlayerStats, _foreignKeysPlayerStats, _indicesPlayerStats);
        final TableInfo _existingPlayerStats = TableInfo.read(db, "PlayerStats");
        if (!_infoPlayerStats.equals(_existingPlayerStats)) {
          return new RoomOpenHelper.ValidationResult(false, "PlayerStats(com.game.hands.h5_chess.database.PlayerStats).\n"
                  + " Expected:\n" + _infoPlayerStats + "\n"
                  + " Found:\n" + _existingPlayerStats);
        }
        // The layout here must stay identical to the table MIGRATION_1_2 creates, or upgraded
        // databases fail this check.
        final HashMap<String, TableInfo.Column> _columnsOnlinePlayerStats = new HashMap<String, TableInfo.Column>(4);
        _columnsOnlinePlayerStats.put("onlineuid", new TableInfo.Column("onlineuid", "INTEGER", true, 1, null, 1));
        _columnsOnlinePlayerStats.put("onlinewins", new TableInfo.Column("onlinewins", "TEXT", false, 0, null, 1));
        _columnsOnlinePlayerStats.put("onlinelosses", new TableInfo.Column("onlinelosses", "TEXT", false, 0, null, 1));
        _columnsOnlinePlayerStats.put("onlinedraws", new TableInfo.Column("onlinedraws", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysOnlinePlayerStats = new HashSet(0);
        final HashSet _indicesOnlinePlayerStats = new HashSet(0);
        final TableInfo _infoOnlinePlayerStats = new TableInfo("OnlinePlayerStats", _columnsOnlinePlayerStats, _foreignKeysOnlinePlayerStats, _indicesOnlinePlayerStats);
        final TableInfo _existingOnlinePlayerStats = TableInfo.read(db, "OnlinePlayerStats");
        if (!_infoOnlinePlayerStats.equals(_existingOnlinePlayerStats)) {
          return new RoomOpenHelper.ValidationResult(false, "OnlinePlayerStats(com.game.hands.h5_chess.database.OnlinePlayerStats).\n"
                  + " Expected:\n" + _infoOnlinePlayerStats + "\n"
                  + " Found:\n" + _existingOnlinePlayerStats);
        }
        // Reached only when all three tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "05dda45b6208f46168de45ac241201c3", "5ce108cd7bd19ee1bd56d8aeee8c85ce");
    final Context _context = config.context;
    // A null context throws here, before any helper is built.
    Intrinsics.checkNotNullParameter(_context, "context");
    // The database file name comes from the configuration, and the open callback routes create,
    // upgrade and open events into the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  /**
   * There are no shadow tables or views, so only the three named tables are tracked for change
   * notifications.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "SavedGame","PlayerStats","OnlinePlayerStats");
  }

  /**
   * Must run off the main thread. The three deletes share one transaction, so either all tables
   * are emptied or none are.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `SavedGame`");
      _db.execSQL("DELETE FROM `PlayerStats`");
      _db.execSQL("DELETE FROM `OnlinePlayerStats`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, so the WAL checkpoint happens even if a delete failed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller still holds an
      // outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Maps each DAO to the converter classes it needs. The two shown DAO implementations return
   * empty lists.
   */
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SavedGameDao.class, SavedGameDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PlayerStatsDao.class, PlayerStatsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(OnlinePlayerStatsDao.class, OnlinePlayerStatsDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * No auto-migration specs, so the set is always empty.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * Returns an empty list; no auto-migrations are defined here.
   */
  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  /**
   * Checks without locking first, then re-checks under the lock, so concurrent first calls still
   * create only one SavedGameDao_Impl.
   */
  @Override
  public SavedGameDao savedGameDao() {
    if (_savedGameDao != null) {
      return _savedGameDao;
    } else {
      synchronized(this) {
        if(_savedGameDao == null) {
          _savedGameDao = new SavedGameDao_Impl(this);
        }
        return _savedGameDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern, here for PlayerStatsDao_Impl.
   */
  @Override
  public PlayerStatsDao playerStatsDao() {
    if (_playerStatsDao != null) {
      return _playerStatsDao;
    } else {
      synchronized(this) {
        if(_playerStatsDao == null) {
          _playerStatsDao = new PlayerStatsDao_Impl(this);
        }
        return _playerStatsDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern, here for OnlinePlayerStatsDao_Impl.
   */
  @Override
  public OnlinePlayerStatsDao onlinePlayerStatsDao() {
    if (_onlinePlayerStatsDao != null) {
      return _onlinePlayerStatsDao;
    } else {
      synchronized(this) {
        if(_onlinePlayerStatsDao == null) {
          _onlinePlayerStatsDao = new OnlinePlayerStatsDao_Impl(this);
        }
        return _onlinePlayerStatsDao;
      }
    }
  }
}

/*
 * Runs the PlayerStats queries the same way OnlinePlayerStatsDao_Impl does for its table. The
 * constructor prepares an insert adapter and an update adapter. insertAll and updateStats apply a
 * whole batch in one transaction, and getAll maps every cursor row to a new PlayerStats.
 */
package com.game.hands.h5_chess.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;

import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlayerStatsDao_Impl implements PlayerStatsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PlayerStats> __insertionAdapterOfPlayerStats;

  private final EntityDeletionOrUpdateAdapter<PlayerStats> __updateAdapterOfPlayerStats;

  public PlayerStatsDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // uid 0 is turned into NULL by nullif, so SQLite assigns the next id. Any other uid is
    // inserted as given, and OR ABORT fails the call if that uid already exists.
    this.__insertionAdapterOfPlayerStats = new EntityInsertionAdapter<PlayerStats>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) lets the database generate the id for new rows
        return "INSERT OR ABORT INTO `PlayerStats` (`uid`,`wins`,`losses`,`draws`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final PlayerStats entity) {
        // uid is an int and is always bound; the three text fields may each be bound as NULL.
        statement.bindLong(1, entity.uid);
        if (entity.wins == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.wins);
        }
        if (entity.losses == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.losses);
        }
        if (entity.draws == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.draws);
        }
      }
    };
    // Position 5 repeats uid as the WHERE key, so each object updates only the row with its own
    // uid. Objects whose uid has no row change nothing.
    this.__updateAdapterOfPlayerStats = new EntityDeletionOrUpdateAdapter<PlayerStats>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `PlayerStats` SET `uid` = ?,`wins` = ?,`losses` = ?,`draws` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final PlayerStats entity) {
        statement.bindLong(1, entity.uid);
        if (entity.wins == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.wins);
        }
        if (entity.losses == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.losses);
        }
        if (entity.draws == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.draws);
        }
        statement.bindLong(5, entity.uid);
      }
    };
  }

  /**
   * The batch either inserts fully or is rolled back by endTransaction when an insert throws.
   */
  @Override
  public void insertAll(final PlayerStats... playerStats) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__insertionAdapterOfPlayerStats.insert(playerStats);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  /**
   * The number of rows handleMultiple changed is dropped, so an update of an unknown uid passes
   * silently.
   */
  @Override
  public void updateStats(final PlayerStats... playerStats) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__updateAdapterOfPlayerStats.handleMultiple(playerStats);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  /**
   * Reads every row with no filter or ordering clause. An empty table gives an empty list.
   */
  @Override
  public List<PlayerStats> getAll() {
    final String _sql = "SELECT * FROM playerstats";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false);
    try {
      // Looking up indexes by name keeps the mapping correct whatever column order SELECT *
      // returns, and throws if a column is absent.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfWins = CursorUtil.getColumnIndexOrThrow(_cursor, "wins");
      final int _cursorIndexOfLosses = CursorUtil.getColumnIndexOrThrow(_cursor, "losses");
      final int _cursorIndexOfDraws = CursorUtil.getColumnIndexOrThrow(_cursor, "draws");
      final List<PlayerStats> _result = new ArrayList<PlayerStats>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PlayerStats _item;
        _item = new PlayerStats();
        _item.uid = _cursor.getInt(_cursorIndexOfUid);
        // A NULL column is kept as a Java null rather than an empty string.
        if (_cursor.isNull(_cursorIndexOfWins)) {
          _item.wins = null;
        } else {
          _item.wins = _cursor.getString(_cursorIndexOfWins);
        }
        if (_cursor.isNull(_cursorIndexOfLosses)) {
          _item.losses = null;
        } else {
          _item.losses = _cursor.getString(_cursorIndexOfLosses);
        }
        if (_cursor.isNull(_cursorIndexOfDraws)) {
          _item.draws = null;
        } else {
          _item.draws = _cursor.getString(_cursorIndexOfDraws);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup runs even when reading fails, returning the query object to its pool.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list: every field maps directly to a SQLite type.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

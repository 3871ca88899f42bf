/*
 * Runs the OnlinePlayerStats queries through two statement adapters built once in the constructor:
 * one for inserts and one for updates. insertAll and updateStats each wrap a batch in a
 * transaction, so a failing row rolls back the whole call. getAll reads every row through a cursor
 * and copies each column into a new OnlinePlayerStats.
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

public final class OnlinePlayerStatsDao_Impl implements OnlinePlayerStatsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<OnlinePlayerStats> __insertionAdapterOfOnlinePlayerStats;

  private final EntityDeletionOrUpdateAdapter<OnlinePlayerStats> __updateAdapterOfOnlinePlayerStats;

  public OnlinePlayerStatsDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // Binds positions 1 to 4 in column order. For example, onlineuid 0 becomes NULL through
    // nullif, so SQLite picks a new id. onlineuid 5 inserts with id 5, and OR ABORT fails if that
    // id already exists.
    this.__insertionAdapterOfOnlinePlayerStats = new EntityInsertionAdapter<OnlinePlayerStats>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) lets the database generate the id for new rows
        return "INSERT OR ABORT INTO `OnlinePlayerStats` (`onlineuid`,`onlinewins`,`onlinelosses`,`onlinedraws`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final OnlinePlayerStats entity) {
        // onlineuid is a primitive int, so it is always bound as a number and never as NULL.
        statement.bindLong(1, entity.onlineuid);
        // Null strings are bound as SQL NULL, which the nullable TEXT columns accept.
        if (entity.onlinewins == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.onlinewins);
        }
        if (entity.onlinelosses == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.onlinelosses);
        }
        if (entity.onlinedraws == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.onlinedraws);
        }
      }
    };
    // The id is bound twice: position 1 rewrites the column and position 5 selects the row. Both
    // positions get the same value, so the id never changes. An id with no matching row updates
    // nothing.
    this.__updateAdapterOfOnlinePlayerStats = new EntityDeletionOrUpdateAdapter<OnlinePlayerStats>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `OnlinePlayerStats` SET `onlineuid` = ?,`onlinewins` = ?,`onlinelosses` = ?,`onlinedraws` = ? WHERE `onlineuid` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final OnlinePlayerStats entity) {
        statement.bindLong(1, entity.onlineuid);
        if (entity.onlinewins == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.onlinewins);
        }
        if (entity.onlinelosses == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.onlinelosses);
        }
        if (entity.onlinedraws == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.onlinedraws);
        }
        statement.bindLong(5, entity.onlineuid);
      }
    };
  }

  /**
   * Rejects calls from inside a suspending transaction. Without setTransactionSuccessful,
   * endTransaction rolls back, so a duplicate id aborts every row in the batch.
   */
  @Override
  public void insertAll(final OnlinePlayerStats... playerStats) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__insertionAdapterOfOnlinePlayerStats.insert(playerStats);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  /**
   * The count of updated rows from handleMultiple is discarded, so callers cannot tell whether any
   * row matched.
   */
  @Override
  public void updateStats(final OnlinePlayerStats... playerStats) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__updateAdapterOfOnlinePlayerStats.handleMultiple(playerStats);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  /**
   * The query has no parameters, hence 0 bind slots. An empty table yields an empty list rather
   * than null.
   */
  @Override
  public List<OnlinePlayerStats> getAll() {
    final String _sql = "SELECT * FROM onlineplayerstats";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false);
    try {
      // Column indexes are looked up once by name before the loop. A missing column throws here
      // instead of misreading a row.
      final int _cursorIndexOfOnlineuid = CursorUtil.getColumnIndexOrThrow(_cursor, "onlineuid");
      final int _cursorIndexOfOnlinewins = CursorUtil.getColumnIndexOrThrow(_cursor, "onlinewins");
      final int _cursorIndexOfOnlinelosses = CursorUtil.getColumnIndexOrThrow(_cursor, "onlinelosses");
      final int _cursorIndexOfOnlinedraws = CursorUtil.getColumnIndexOrThrow(_cursor, "onlinedraws");
      // The list is sized to the row count up front.
      final List<OnlinePlayerStats> _result = new ArrayList<OnlinePlayerStats>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final OnlinePlayerStats _item;
        _item = new OnlinePlayerStats();
        // getInt reads the id as a 32-bit int, matching the int field.
        _item.onlineuid = _cursor.getInt(_cursorIndexOfOnlineuid);
        if (_cursor.isNull(_cursorIndexOfOnlinewins)) {
          _item.onlinewins = null;
        } else {
          _item.onlinewins = _cursor.getString(_cursorIndexOfOnlinewins);
        }
        if (_cursor.isNull(_cursorIndexOfOnlinelosses)) {
          _item.onlinelosses = null;
        } else {
          _item.onlinelosses = _cursor.getString(_cursorIndexOfOnlinelosses);
        }
        if (_cursor.isNull(_cursorIndexOfOnlinedraws)) {
          _item.onlinedraws = null;
        } else {
          _item.onlinedraws = _cursor.getString(_cursorIndexOfOnlinedraws);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed, because all fields are int or String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

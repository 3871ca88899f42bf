/*
 * Maps SavedGame objects to rows of the SavedGame table and back for Room. The constructor builds
 * one insert and one delete statement adapter on the shared database, and insertAll and delete run
 * them inside their own transactions. get and getAll run SELECT queries and copy each column into
 * a new SavedGame, with the three flags stored as 1 or 0 and read back as nonzero or zero.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class SavedGameDao_Impl implements SavedGameDao {
  // Every call goes through this database; each write opens and ends its own transaction on it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SavedGame> __insertionAdapterOfSavedGame;

  private final EntityDeletionOrUpdateAdapter<SavedGame> __deletionAdapterOfSavedGame;

  public SavedGameDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSavedGame = new EntityInsertionAdapter<SavedGame>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL instead of 0 in uid, so a fresh SavedGame left at uid 0 is
        // written without that value; OR ABORT makes a constraint conflict throw instead of
        // replacing the row.
        return "INSERT OR ABORT INTO `SavedGame` (`uid`,`game_moves`,`date`,`game_over`,`is_white_ai`,`is_black_ai`,`white_player_name`,`black_player_name`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SavedGame value) {
        // Placeholders are 1-based and follow the column order written in the INSERT above.
        stmt.bindLong(1, value.uid);
        if (value.gameMoves == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.gameMoves);
        }
        if (value.date == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.date);
        }
        final int _tmp;
        // Booleans are stored as 1 or 0; get and getAll read any nonzero value back as true.
        _tmp = value.isGameOver ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isWhiteAI ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isBlackAI ? 1 : 0;
        stmt.bindLong(6, _tmp_2);
        if (value.whitePlayerName == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.whitePlayerName);
        }
        if (value.blackPlayerName == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.blackPlayerName);
        }
      }
    };
    this.__deletionAdapterOfSavedGame = new EntityDeletionOrUpdateAdapter<SavedGame>(__db) {
      @Override
      public String createQuery() {
        // Only uid is matched, so the other fields of the passed object play no part in which row
        // goes.
        return "DELETE FROM `SavedGame` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SavedGame value) {
        stmt.bindLong(1, value.uid);
      }
    };
  }

  // Every field maps straight to an integer or text column, so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final SavedGame... savedGames) {
    // Room's check that this blocking call is not made inside a suspending transaction; it throws
    // if it is.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities go in one transaction: if any insert aborts, setTransactionSuccessful is
      // skipped and endTransaction rolls back the whole batch; an empty array commits nothing.
      __insertionAdapterOfSavedGame.insert(savedGames);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final SavedGame savedGame) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A uid with no matching row deletes nothing and raises no error.
      __deletionAdapterOfSavedGame.handle(savedGame);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public SavedGame get(final String uid) {
    // A null uid binds NULL, and uid = NULL matches no row in SQL, so the method then returns
    // null.
    final String _sql = "SELECT * FROM savedgame WHERE uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (uid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, uid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Indexes are looked up once by name before reading rows; a missing column throws here.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfGameMoves = CursorUtil.getColumnIndexOrThrow(_cursor, "game_moves");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfIsGameOver = CursorUtil.getColumnIndexOrThrow(_cursor, "game_over");
      final int _cursorIndexOfIsWhiteAI = CursorUtil.getColumnIndexOrThrow(_cursor, "is_white_ai");
      final int _cursorIndexOfIsBlackAI = CursorUtil.getColumnIndexOrThrow(_cursor, "is_black_ai");
      final int _cursorIndexOfWhitePlayerName = CursorUtil.getColumnIndexOrThrow(_cursor, "white_player_name");
      final int _cursorIndexOfBlackPlayerName = CursorUtil.getColumnIndexOrThrow(_cursor, "black_player_name");
      final SavedGame _result;
      // Only the first matching row is used; with none, the method returns null rather than
      // throwing.
      if (_cursor.moveToFirst()) {
        _result = new SavedGame();
        _result.uid = _cursor.getInt(_cursorIndexOfUid);
        if (_cursor.isNull(_cursorIndexOfGameMoves)) {
          _result.gameMoves = null;
        } else {
          _result.gameMoves = _cursor.getString(_cursorIndexOfGameMoves);
        }
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _result.date = null;
        } else {
          _result.date = _cursor.getString(_cursorIndexOfDate);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsGameOver);
        _result.isGameOver = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsWhiteAI);
        _result.isWhiteAI = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsBlackAI);
        _result.isBlackAI = _tmp_2 != 0;
        if (_cursor.isNull(_cursorIndexOfWhitePlayerName)) {
          _result.whitePlayerName = null;
        } else {
          _result.whitePlayerName = _cursor.getString(_cursorIndexOfWhitePlayerName);
        }
        if (_cursor.isNull(_cursorIndexOfBlackPlayerName)) {
          _result.blackPlayerName = null;
        } else {
          _result.blackPlayerName = _cursor.getString(_cursorIndexOfBlackPlayerName);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs even when mapping throws, closing the cursor and handing the statement back to Room's
      // query pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SavedGame> getAll() {
    final String _sql = "SELECT * FROM savedgame";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfGameMoves = CursorUtil.getColumnIndexOrThrow(_cursor, "game_moves");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfIsGameOver = CursorUtil.getColumnIndexOrThrow(_cursor, "game_over");
      final int _cursorIndexOfIsWhiteAI = CursorUtil.getColumnIndexOrThrow(_cursor, "is_white_ai");
      final int _cursorIndexOfIsBlackAI = CursorUtil.getColumnIndexOrThrow(_cursor, "is_black_ai");
      final int _cursorIndexOfWhitePlayerName = CursorUtil.getColumnIndexOrThrow(_cursor, "white_player_name");
      final int _cursorIndexOfBlackPlayerName = CursorUtil.getColumnIndexOrThrow(_cursor, "black_player_name");
      // The list is sized to the row count up front, so an empty table yields an empty list, never
      // null.
      final List<SavedGame> _result = new ArrayList<SavedGame>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once in query order.
      while (_cursor.moveToNext()) {
        final SavedGame _item;
        _item = new SavedGame();
        _item.uid = _cursor.getInt(_cursorIndexOfUid);
        if (_cursor.isNull(_cursorIndexOfGameMoves)) {
          _item.gameMoves = null;
        } else {
          _item.gameMoves = _cursor.getString(_cursorIndexOfGameMoves);
        }
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _item.date = null;
        } else {
          _item.date = _cursor.getString(_cursorIndexOfDate);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsGameOver);
        _item.isGameOver = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsWhiteAI);
        _item.isWhiteAI = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsBlackAI);
        _item.isBlackAI = _tmp_2 != 0;
        if (_cursor.isNull(_cursorIndexOfWhitePlayerName)) {
          _item.whitePlayerName = null;
        } else {
          _item.whitePlayerName = _cursor.getString(_cursorIndexOfWhitePlayerName);
        }
        if (_cursor.isNull(_cursorIndexOfBlackPlayerName)) {
          _item.blackPlayerName = null;
        } else {
          _item.blackPlayerName = _cursor.getString(_cursorIndexOfBlackPlayerName);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

/*
 * Stores and reads Monitoring rows in the SQLite table monitorizations through Room, turning each
 * row into a Monitoring object and back again. Writes (insert, delete, sync-action update) each
 * run inside their own database transaction, which is committed only when the statement finishes
 * without an exception. Reads build a RoomSQLiteQuery, bind the watch or monitoring id, walk the
 * cursor column by column into Monitoring objects, and close the cursor and release the query in a
 * finally block. The syncAction column goes through a shared Converters instance in both
 * directions. Several queries filter on the literal texts 'NONE' and 'DELETE', so the converter's
 * text for those SyncAction values must match those literals.
 */
package com.seltalio.icairos.watch.data.local;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.seltalio.icairos.base.data.local.Converters;
import com.seltalio.icairos.watch.domain.model.Monitoring;
import com.seltalio.icairos.watch.domain.model.SyncAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements MonitoringDao; each instance is bound to one RoomDatabase, and all of its adapters
 * and shared statements are created once in the constructor and reused for every call.
 */
public final class MonitoringDao_Impl implements MonitoringDao {
  /**
   * Database that every method uses for queries, transaction control and the
   * suspending-transaction check.
   */
  private final RoomDatabase __db;

  /**
   * Upsert adapter that compiles the INSERT OR REPLACE statement once and binds a Monitoring's
   * eleven columns on each use.
   */
  private final EntityInsertionAdapter<Monitoring> __insertionAdapterOfMonitoring;

  /**
   * Used both when writing syncAction (SyncAction to String) and when reading it back (String to
   * SyncAction), so any change to its mapping changes what the 'NONE' and 'DELETE' filters match.
   */
  private final Converters __converters = new Converters();

  /**
   * Deletes one row, matched only on the id of the Monitoring passed in.
   */
  private final EntityDeletionOrUpdateAdapter<Monitoring> __deletionAdapterOfMonitoring;

  /**
   * Reusable compiled statement that deletes by id; acquire and release must be paired so the
   * statement can be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteWatchMonitoring;

  /**
   * Reusable statement that deletes a watch's rows, limited to those whose syncAction is 'NONE'.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllMonitoringsFrom;

  /**
   * Reusable statement that sets syncAction on the single row matched by id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateWatchMonitorizationSynchronizationAction;

  /**
   * Only builds the statement holders; none of the SQL is compiled until an adapter or statement
   * is first used.
   */
  public MonitoringDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMonitoring = new EntityInsertionAdapter<Monitoring>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE turns a conflicting insert into a replacement, so saving a Monitoring whose
        // key already exists overwrites that row and does not fail.
        return "INSERT OR REPLACE INTO `monitorizations` (`syncAction`,`id`,`watchId`,`userStartDate`,`userEndDate`,`startDate`,`endDate`,`startingPhoto`,`endPhoto`,`state`,`difference`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Monitoring value) {
        // Slot 1 is syncAction because it is first in the column list; each bind index below must
        // keep matching the column order in createQuery, or values land in the wrong columns.
        final String _tmp = __converters.fromSyncActionToInt(value.getSyncAction());
        if (_tmp == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, _tmp);
        }
        if (value.getId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getId());
        }
        if (value.getWatchId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getWatchId());
        }
        // The date, state and difference getters are bound with bindLong directly with no null
        // branch, unlike the String fields, which bind SQL NULL when null.
        statement.bindLong(4, value.getUserStartDate());
        statement.bindLong(5, value.getUserEndDate());
        statement.bindLong(6, value.getStartDate());
        statement.bindLong(7, value.getEndDate());
        if (value.getStartingPhoto() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getStartingPhoto());
        }
        if (value.getEndPhoto() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getEndPhoto());
        }
        statement.bindLong(10, value.getState());
        statement.bindLong(11, value.getDifference());
      }
    };
    this.__deletionAdapterOfMonitoring = new EntityDeletionOrUpdateAdapter<Monitoring>(__db) {
      @Override
      public String createQuery() {
        // The id is the only bound value, so two Monitoring objects with the same id delete the
        // same row, whatever their other fields hold.
        return "DELETE FROM `monitorizations` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Monitoring value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
      }
    };
    // Deletes by id, the same as the deletion adapter, but takes a bare String id and not a whole
    // Monitoring.
    this.__preparedStmtOfDeleteWatchMonitoring = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM monitorizations WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllMonitoringsFrom = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Rows with any other syncAction are left in place, so changes still waiting to be
        // synchronized survive this bulk delete.
        final String _query = "DELETE FROM monitorizations WHERE watchId = ? AND syncAction = 'NONE'";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateWatchMonitorizationSynchronizationAction = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter 1 is the new syncAction text and parameter 2 is matched against id, not
        // against watchId.
        final String _query = "UPDATE monitorizations SET syncAction = ? WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one row and returns the row id SQLite reports for it; on an exception the
   * transaction is not marked successful, so endTransaction rolls it back.
   */
  @Override
  public long saveItem(final Monitoring data) {
    // Room check that throws if a suspending transaction is open on this database and the calling
    // thread is not inside it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfMonitoring.insertAndReturnId(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes the whole list in one transaction, so either every item is stored or, when any insert
   * throws, none of them are.
   */
  @Override
  public List<Long> saveItems(final List<? extends Monitoring> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one row id per input item, in the same order as the list.
      List<Long> _result = __insertionAdapterOfMonitoring.insertAndReturnIdsList(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns how many rows the delete removed, 0 when no row has that id and 1 when one does.
   */
  @Override
  public int deleteItem(final Monitoring data) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle binds the id and runs the DELETE, adding its affected-row count to the total that
      // starts at 0.
      _total +=__deletionAdapterOfMonitoring.handle(data);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the number of rows deleted; a null id is bound as SQL NULL, and since id = NULL is
   * never true in SQL, that deletes nothing and returns 0.
   */
  @Override
  public int deleteWatchMonitoring(final String monitoringId) {
    __db.assertNotSuspendingTransaction();
    // Binding happens before beginTransaction, so the statement must be released in the finally
    // block below whatever path the method takes.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWatchMonitoring.acquire();
    int _argIndex = 1;
    if (monitoringId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, monitoringId);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the count of changed rows, which is passed straight back to
      // the caller.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the shared statement is not reused by another caller
      // while this transaction is still open.
      __preparedStmtOfDeleteWatchMonitoring.release(_stmt);
    }
  }

  /**
   * Removes every already-synchronized row of one watch; a null watchId matches no row, because
   * watchId = NULL never holds in SQL.
   */
  @Override
  public void deleteAllMonitoringsFrom(final String watchId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllMonitoringsFrom.acquire();
    int _argIndex = 1;
    if (watchId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, watchId);
    }
    __db.beginTransaction();
    try {
      // The affected-row count is discarded because this method returns void.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllMonitoringsFrom.release(_stmt);
    }
  }

  /**
   * Changes syncAction for the row whose id equals the value passed as watchId; no other column is
   * touched.
   */
  @Override
  public void updateWatchMonitorizationSynchronizationAction(final String watchId,
      final SyncAction monitorizationSynchronizationAction) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWatchMonitorizationSynchronizationAction.acquire();
    int _argIndex = 1;
    // The SyncAction is turned into its stored text before binding, and a null result from the
    // converter is bound as SQL NULL.
    final String _tmp = __converters.fromSyncActionToInt(monitorizationSynchronizationAction);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    // The second placeholder is the id in the WHERE clause, so the argument order must stay action
    // first, id second.
    _argIndex = 2;
    if (watchId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, watchId);
    }
    // A single UPDATE still gets its own transaction so it either commits fully or rolls back if
    // the statement throws.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateWatchMonitorizationSynchronizationAction.release(_stmt);
    }
  }

  /**
   * Returns the watch's monitorings that are not marked for deletion, newest startDate first; for
   * example, startDates 1000 and 2000 come back as 2000 then 1000, and an unknown watch gives an
   * empty list.
   */
  @Override
  public List<Monitoring> loadWatchMonitorings(final String watchId) {
    // Because != is used, a row whose syncAction is NULL is also left out, since NULL compared
    // with anything is not true in SQL.
    final String _sql = "SELECT * FROM monitorizations WHERE watchId = ? AND syncAction != 'DELETE' ORDER BY startDate DESC";
    // The 1 is the number of bind arguments; the pooled query must be released in the finally
    // block so it can be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (watchId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, watchId);
    }
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, so it stays open until the finally
    // block closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each index is looked up once, before the loop, and throws if the result set lacks that
      // column, so a missing column fails here and not halfway through the rows.
      final int _cursorIndexOfSyncAction = CursorUtil.getColumnIndexOrThrow(_cursor, "syncAction");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "watchId");
      final int _cursorIndexOfUserStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "userStartDate");
      final int _cursorIndexOfUserEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "userEndDate");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfStartingPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "startingPhoto");
      final int _cursorIndexOfEndPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "endPhoto");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfDifference = CursorUtil.getColumnIndexOrThrow(_cursor, "difference");
      // Sized to the row count so that adding every row never makes the list grow.
      final List<Monitoring> _result = new ArrayList<Monitoring>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpWatchId;
        _tmpWatchId = _cursor.getString(_cursorIndexOfWatchId);
        final long _tmpUserStartDate;
        _tmpUserStartDate = _cursor.getLong(_cursorIndexOfUserStartDate);
        final long _tmpUserEndDate;
        _tmpUserEndDate = _cursor.getLong(_cursorIndexOfUserEndDate);
        final long _tmpStartDate;
        _tmpStartDate = _cursor.getLong(_cursorIndexOfStartDate);
        final long _tmpEndDate;
        _tmpEndDate = _cursor.getLong(_cursorIndexOfEndDate);
        final String _tmpStartingPhoto;
        _tmpStartingPhoto = _cursor.getString(_cursorIndexOfStartingPhoto);
        final String _tmpEndPhoto;
        _tmpEndPhoto = _cursor.getString(_cursorIndexOfEndPhoto);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        final long _tmpDifference;
        _tmpDifference = _cursor.getLong(_cursorIndexOfDifference);
        // syncAction is not a constructor argument, so the object is built from the other ten
        // columns and the action is set right after.
        final Monitoring _item = new Monitoring(_tmpId,_tmpWatchId,_tmpUserStartDate,_tmpUserEndDate,_tmpStartDate,_tmpEndDate,_tmpStartingPhoto,_tmpEndPhoto,_tmpState,_tmpDifference);
        final String _tmpSyncAction;
        _tmpSyncAction = _cursor.getString(_cursorIndexOfSyncAction);
        _item.setSyncAction(__converters.fromIntToSyncAction(_tmpSyncAction));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, on both the normal and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a watch's rows whose state is exactly 4 and whose syncAction is 'NONE', newest
   * startDate first, so a finished row still waiting to sync is left out.
   */
  @Override
  public List<Monitoring> loadClosedWatchMonitorings(final String watchId) {
    // A row with state 4 but syncAction 'UPDATE' or 'DELETE' is excluded; only fully synchronized
    // rows qualify.
    final String _sql = "SELECT * FROM monitorizations WHERE watchId = ? AND state = 4 AND syncAction = 'NONE' ORDER BY startDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (watchId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, watchId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSyncAction = CursorUtil.getColumnIndexOrThrow(_cursor, "syncAction");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "watchId");
      final int _cursorIndexOfUserStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "userStartDate");
      final int _cursorIndexOfUserEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "userEndDate");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfStartingPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "startingPhoto");
      final int _cursorIndexOfEndPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "endPhoto");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfDifference = CursorUtil.getColumnIndexOrThrow(_cursor, "difference");
      final List<Monitoring> _result = new ArrayList<Monitoring>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpWatchId;
        _tmpWatchId = _cursor.getString(_cursorIndexOfWatchId);
        final long _tmpUserStartDate;
        _tmpUserStartDate = _cursor.getLong(_cursorIndexOfUserStartDate);
        final long _tmpUserEndDate;
        _tmpUserEndDate = _cursor.getLong(_cursorIndexOfUserEndDate);
        final long _tmpStartDate;
        _tmpStartDate = _cursor.getLong(_cursorIndexOfStartDate);
        final long _tmpEndDate;
        _tmpEndDate = _cursor.getLong(_cursorIndexOfEndDate);
        final String _tmpStartingPhoto;
        _tmpStartingPhoto = _cursor.getString(_cursorIndexOfStartingPhoto);
        final String _tmpEndPhoto;
        _tmpEndPhoto = _cursor.getString(_cursorIndexOfEndPhoto);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        final long _tmpDifference;
        _tmpDifference = _cursor.getLong(_cursorIndexOfDifference);
        final Monitoring _item = new Monitoring(_tmpId,_tmpWatchId,_tmpUserStartDate,_tmpUserEndDate,_tmpStartDate,_tmpEndDate,_tmpStartingPhoto,_tmpEndPhoto,_tmpState,_tmpDifference);
        final String _tmpSyncAction;
        _tmpSyncAction = _cursor.getString(_cursorIndexOfSyncAction);
        _item.setSyncAction(__converters.fromIntToSyncAction(_tmpSyncAction));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns at most one row of the watch whose state is 0, 1, 2 or 3, or null when none exists.
   */
  @Override
  public Monitoring loadStartedWatchMonitoring(final String watchId) {
    // For an integer state, > -1 and < 4 keeps only 0 through 3; for example, 4 and -1 both fail.
    // This query does not filter on syncAction, so a row marked 'DELETE' can still be returned.
    final String _sql = "SELECT * FROM monitorizations WHERE watchId == ? AND state > -1 AND state < 4 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (watchId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, watchId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSyncAction = CursorUtil.getColumnIndexOrThrow(_cursor, "syncAction");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "watchId");
      final int _cursorIndexOfUserStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "userStartDate");
      final int _cursorIndexOfUserEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "userEndDate");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfStartingPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "startingPhoto");
      final int _cursorIndexOfEndPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "endPhoto");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfDifference = CursorUtil.getColumnIndexOrThrow(_cursor, "difference");
      final Monitoring _result;
      // With LIMIT 1 and no ORDER BY, if several rows are in progress SQLite chooses which one
      // comes back.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpWatchId;
        _tmpWatchId = _cursor.getString(_cursorIndexOfWatchId);
        final long _tmpUserStartDate;
        _tmpUserStartDate = _cursor.getLong(_cursorIndexOfUserStartDate);
        final long _tmpUserEndDate;
        _tmpUserEndDate = _cursor.getLong(_cursorIndexOfUserEndDate);
        final long _tmpStartDate;
        _tmpStartDate = _cursor.getLong(_cursorIndexOfStartDate);
        final long _tmpEndDate;
        _tmpEndDate = _cursor.getLong(_cursorIndexOfEndDate);
        final String _tmpStartingPhoto;
        _tmpStartingPhoto = _cursor.getString(_cursorIndexOfStartingPhoto);
        final String _tmpEndPhoto;
        _tmpEndPhoto = _cursor.getString(_cursorIndexOfEndPhoto);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        final long _tmpDifference;
        _tmpDifference = _cursor.getLong(_cursorIndexOfDifference);
        _result = new Monitoring(_tmpId,_tmpWatchId,_tmpUserStartDate,_tmpUserEndDate,_tmpStartDate,_tmpEndDate,_tmpStartingPhoto,_tmpEndPhoto,_tmpState,_tmpDifference);
        final String _tmpSyncAction;
        _tmpSyncAction = _cursor.getString(_cursorIndexOfSyncAction);
        _result.setSyncAction(__converters.fromIntToSyncAction(_tmpSyncAction));
      } else {
        // No matching row gives null, so callers must check the result before use.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up a single row by id, whatever its state or syncAction, and returns null when the id is
   * absent or null.
   */
  @Override
  public Monitoring loadWatchMonitoring(final String monitoringId) {
    final String _sql = "SELECT * FROM monitorizations WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (monitoringId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, monitoringId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSyncAction = CursorUtil.getColumnIndexOrThrow(_cursor, "syncAction");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "watchId");
      final int _cursorIndexOfUserStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "userStartDate");
      final int _cursorIndexOfUserEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "userEndDate");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfStartingPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "startingPhoto");
      final int _cursorIndexOfEndPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "endPhoto");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfDifference = CursorUtil.getColumnIndexOrThrow(_cursor, "difference");
      final Monitoring _result;
      // moveToFirst reads only the first row; if several rows shared the id, the rest would be
      // ignored.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpWatchId;
        _tmpWatchId = _cursor.getString(_cursorIndexOfWatchId);
        final long _tmpUserStartDate;
        _tmpUserStartDate = _cursor.getLong(_cursorIndexOfUserStartDate);
        final long _tmpUserEndDate;
        _tmpUserEndDate = _cursor.getLong(_cursorIndexOfUserEndDate);
        final long _tmpStartDate;
        _tmpStartDate = _cursor.getLong(_cursorIndexOfStartDate);
        final long _tmpEndDate;
        _tmpEndDate = _cursor.getLong(_cursorIndexOfEndDate);
        final String _tmpStartingPhoto;
        _tmpStartingPhoto = _cursor.getString(_cursorIndexOfStartingPhoto);
        final String _tmpEndPhoto;
        _tmpEndPhoto = _cursor.getString(_cursorIndexOfEndPhoto);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        final long _tmpDifference;
        _tmpDifference = _cursor.getLong(_cursorIndexOfDifference);
        _result = new Monitoring(_tmpId,_tmpWatchId,_tmpUserStartDate,_tmpUserEndDate,_tmpStartDate,_tmpEndDate,_tmpStartingPhoto,_tmpEndPhoto,_tmpState,_tmpDifference);
        final String _tmpSyncAction;
        _tmpSyncAction = _cursor.getString(_cursorIndexOfSyncAction);
        _result.setSyncAction(__converters.fromIntToSyncAction(_tmpSyncAction));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row, across all watches, whose syncAction is anything other than 'NONE', with no
   * set order.
   */
  @Override
  public List<Monitoring> loadUnsynchronizedMonitoringWatches() {
    // Rows whose syncAction is NULL do not satisfy != 'NONE', so they are never returned here.
    final String _sql = "SELECT * FROM monitorizations WHERE syncAction != 'NONE'";
    // 0 bind arguments, since the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSyncAction = CursorUtil.getColumnIndexOrThrow(_cursor, "syncAction");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "watchId");
      final int _cursorIndexOfUserStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "userStartDate");
      final int _cursorIndexOfUserEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "userEndDate");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfStartingPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "startingPhoto");
      final int _cursorIndexOfEndPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "endPhoto");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfDifference = CursorUtil.getColumnIndexOrThrow(_cursor, "difference");
      final List<Monitoring> _result = new ArrayList<Monitoring>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpWatchId;
        _tmpWatchId = _cursor.getString(_cursorIndexOfWatchId);
        final long _tmpUserStartDate;
        _tmpUserStartDate = _cursor.getLong(_cursorIndexOfUserStartDate);
        final long _tmpUserEndDate;
        _tmpUserEndDate = _cursor.getLong(_cursorIndexOfUserEndDate);
        final long _tmpStartDate;
        _tmpStartDate = _cursor.getLong(_cursorIndexOfStartDate);
        final long _tmpEndDate;
        _tmpEndDate = _cursor.getLong(_cursorIndexOfEndDate);
        final String _tmpStartingPhoto;
        _tmpStartingPhoto = _cursor.getString(_cursorIndexOfStartingPhoto);
        final String _tmpEndPhoto;
        _tmpEndPhoto = _cursor.getString(_cursorIndexOfEndPhoto);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        final long _tmpDifference;
        _tmpDifference = _cursor.getLong(_cursorIndexOfDifference);
        final Monitoring _item = new Monitoring(_tmpId,_tmpWatchId,_tmpUserStartDate,_tmpUserEndDate,_tmpStartDate,_tmpEndDate,_tmpStartingPhoto,_tmpEndPhoto,_tmpState,_tmpDifference);
        final String _tmpSyncAction;
        _tmpSyncAction = _cursor.getString(_cursorIndexOfSyncAction);
        _item.setSyncAction(__converters.fromIntToSyncAction(_tmpSyncAction));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs a query built by the caller and maps each row into a Monitoring; the caller keeps
   * ownership of the query object, which is not released here.
   */
  @Override
  public List<Monitoring> loadItems(SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    // The caller's SQL may return any subset of columns, so this path cannot use the fixed column
    // indexes the other loaders look up.
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final List<Monitoring> _result = new ArrayList<Monitoring>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // The converter looks the column indexes up again for every row, because it takes only a
        // cursor.
        _result.add(__entityCursorConverter_comSeltalioIcairosWatchDomainModelMonitoring(_cursor));
      }
      return _result;
    } finally {
      // Only the cursor is closed; the query object stays with the caller.
      _cursor.close();
    }
  }

  /**
   * Builds one Monitoring from the cursor's current row, filling absent columns with defaults so
   * that partial projections still map.
   */
  private Monitoring __entityCursorConverter_comSeltalioIcairosWatchDomainModelMonitoring(
      Cursor cursor) {
    final Monitoring entity;
    // getColumnIndex returns -1 for a missing column and does not throw, which the -1 checks below
    // rely on.
    final int _cursorIndexOfSyncAction = cursor.getColumnIndex("syncAction");
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfWatchId = cursor.getColumnIndex("watchId");
    final int _cursorIndexOfUserStartDate = cursor.getColumnIndex("userStartDate");
    final int _cursorIndexOfUserEndDate = cursor.getColumnIndex("userEndDate");
    final int _cursorIndexOfStartDate = cursor.getColumnIndex("startDate");
    final int _cursorIndexOfEndDate = cursor.getColumnIndex("endDate");
    final int _cursorIndexOfStartingPhoto = cursor.getColumnIndex("startingPhoto");
    final int _cursorIndexOfEndPhoto = cursor.getColumnIndex("endPhoto");
    final int _cursorIndexOfState = cursor.getColumnIndex("state");
    final int _cursorIndexOfDifference = cursor.getColumnIndex("difference");
    final String _tmpId;
    // A missing String column becomes null and a missing numeric column becomes 0; for example, a
    // query returning only id and state yields those two values with both dates 0 and both photos
    // null.
    if (_cursorIndexOfId == -1) {
      _tmpId = null;
    } else {
      _tmpId = cursor.getString(_cursorIndexOfId);
    }
    final String _tmpWatchId;
    if (_cursorIndexOfWatchId == -1) {
      _tmpWatchId = null;
    } else {
      _tmpWatchId = cursor.getString(_cursorIndexOfWatchId);
    }
    final long _tmpUserStartDate;
    if (_cursorIndexOfUserStartDate == -1) {
      _tmpUserStartDate = 0;
    } else {
      _tmpUserStartDate = cursor.getLong(_cursorIndexOfUserStartDate);
    }
    final long _tmpUserEndDate;
    if (_cursorIndexOfUserEndDate == -1) {
      _tmpUserEndDate = 0;
    } else {
      _tmpUserEndDate = cursor.getLong(_cursorIndexOfUserEndDate);
    }
    final long _tmpStartDate;
    if (_cursorIndexOfStartDate == -1) {
      _tmpStartDate = 0;
    } else {
      _tmpStartDate = cursor.getLong(_cursorIndexOfStartDate);
    }
    final long _tmpEndDate;
    if (_cursorIndexOfEndDate == -1) {
      _tmpEndDate = 0;
    } else {
      _tmpEndDate = cursor.getLong(_cursorIndexOfEndDate);
    }
    final String _tmpStartingPhoto;
    if (_cursorIndexOfStartingPhoto == -1) {
      _tmpStartingPhoto = null;
    } else {
      _tmpStartingPhoto = cursor.getString(_cursorIndexOfStartingPhoto);
    }
    final String _tmpEndPhoto;
    if (_cursorIndexOfEndPhoto == -1) {
      _tmpEndPhoto = null;
    } else {
      _tmpEndPhoto = cursor.getString(_cursorIndexOfEndPhoto);
    }
    final int _tmpState;
    if (_cursorIndexOfState == -1) {
      _tmpState = 0;
    } else {
      _tmpState = cursor.getInt(_cursorIndexOfState);
    }
    final long _tmpDifference;
    if (_cursorIndexOfDifference == -1) {
      _tmpDifference = 0;
    } else {
      _tmpDifference = cursor.getLong(_cursorIndexOfDifference);
    }
    entity = new Monitoring(_tmpId,_tmpWatchId,_tmpUserStartDate,_tmpUserEndDate,_tmpStartDate,_tmpEndDate,_tmpStartingPhoto,_tmpEndPhoto,_tmpState,_tmpDifference);
    // When the result has no syncAction column, setSyncAction is never called, so the object keeps
    // whatever value its constructor gave that field.
    if (_cursorIndexOfSyncAction != -1) {
      final String _tmpSyncAction;
      _tmpSyncAction = cursor.getString(_cursorIndexOfSyncAction);
      entity.setSyncAction(__converters.fromIntToSyncAction(_tmpSyncAction));
    }
    return entity;
  }
}

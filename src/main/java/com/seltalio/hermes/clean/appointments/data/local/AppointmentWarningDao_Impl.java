/*
 * Stores and reads HermesAppointmentWarning rows in HermesAppointmentWarnings through Room,
 * sharing the RoomDatabase held in db. The constructor prepares an insert adapter, a delete
 * adapter and two shared UPDATE statements. saveItem, saveItems and deleteItem hand entities to
 * the adapters. updateStatus and updateAlarmCreatedState each acquire their shared statement, bind
 * a flag plus the key pair, run it in a transaction and then release it. Booleans are written as 1
 * or 0 and read back as true for any nonzero integer. Keyed loads use fixed column indexes, and
 * loadItems maps an arbitrary query by column name.
 */
package com.seltalio.hermes.clean.appointments.data.local;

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

import com.seltalio.hermes.clean.appointments.domain.model.HermesAppointmentWarning;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO over HermesAppointmentWarnings. Each write runs in its own transaction; the two update
 * statements are compiled once and shared across calls.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppointmentWarningDao_Impl implements AppointmentWarningDao {
  private final RoomDatabase db;

  // Compiles its INSERT once and reuses it for every saveItem and saveItems call.
  private final EntityInsertionAdapter<HermesAppointmentWarning> __insertionAdapterOfHermesAppointmentWarning;

  private final EntityDeletionOrUpdateAdapter<HermesAppointmentWarning> __deletionAdapterOfHermesAppointmentWarning;

  // Holds one compiled UPDATE that is reused while free. Each acquire in updateStatus must be
  // paired with a release so the next call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  // Same acquire/release contract as __preparedStmtOfUpdateStatus, for the isAlarmCreated column.
  private final SharedSQLiteStatement __preparedStmtOfUpdateAlarmCreatedState;

  public AppointmentWarningDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfHermesAppointmentWarning = new EntityInsertionAdapter<HermesAppointmentWarning>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE turns saving into an upsert: a row conflicting on a key constraint is
        // replaced by the new values.
        return "INSERT OR REPLACE INTO `HermesAppointmentWarnings` (`appointmentId`,`id`,`advance`,`active`,`isAlarmCreated`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HermesAppointmentWarning value) {
        stmt.bindLong(1, value.getAppointmentId());
        stmt.bindLong(2, value.getId());
        // Positions follow the INSERT column list. advance is bound as an integer, and the two
        // booleans follow as 1 or 0 at positions 4 and 5.
        stmt.bindLong(3, value.getAdvance());
        final int _tmp;
        _tmp = value.getActive() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isAlarmCreated() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
      }
    };
    this.__deletionAdapterOfHermesAppointmentWarning = new EntityDeletionOrUpdateAdapter<HermesAppointmentWarning>(__db) {
      @Override
      public String createQuery() {
        // Matches on id and appointmentId only, so advance and the flags of the passed object do
        // not affect which row goes.
        return "DELETE FROM `HermesAppointmentWarnings` WHERE `id` = ? AND `appointmentId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HermesAppointmentWarning value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getAppointmentId());
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is active, id, appointmentId. updateStatus binds in that order, not in
        // its own parameter order.
        final String _query = "UPDATE HermesAppointmentWarnings SET active = ? WHERE id = ? AND appointmentId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAlarmCreatedState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE HermesAppointmentWarnings SET isAlarmCreated = ? WHERE id = ? AND appointmentId = ?";
        return _query;
      }
    };
  }

  @Override
  public long saveItem(final HermesAppointmentWarning appointmentWarning) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // Returns the inserted rowid, or -1 if no row was inserted. An exception leaves the
      // transaction unmarked, so it rolls back.
      long _result = __insertionAdapterOfHermesAppointmentWarning.insertAndReturnId(appointmentWarning);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public List<Long> saveItems(final List<? extends HermesAppointmentWarning> appointmentWarnings) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // One rowid per element, in order, all committed together or not at all. An empty list
      // returns an empty list.
      List<Long> _result = __insertionAdapterOfHermesAppointmentWarning.insertAndReturnIdsList(appointmentWarnings);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public int deleteItem(final HermesAppointmentWarning appointmentWarning) {
    db.assertNotSuspendingTransaction();
    int _total = 0;
    db.beginTransaction();
    try {
      // Counts rows removed, so 0 means no warning had that id and appointmentId pair.
      _total +=__deletionAdapterOfHermesAppointmentWarning.handle(appointmentWarning);
      db.setTransactionSuccessful();
      return _total;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public int updateStatus(final long appointmentId, final long id, final boolean active) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = active ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, appointmentId);
    // Binding happens before the transaction. The statement is released only after endTransaction,
    // so it stays held until the write is committed or rolled back.
    db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
      // Must run even when the update throws, otherwise the shared statement would stay held.
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  @Override
  public void updateAlarmCreatedState(final long appointmentId, final long id,
      final boolean alarmCreated) {
    db.assertNotSuspendingTransaction();
    // Binds the flag at index 1, id at index 2 and appointmentId at index 3, the same layout as
    // updateStatus.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAlarmCreatedState.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = alarmCreated ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, appointmentId);
    db.beginTransaction();
    try {
      // The affected row count is discarded, so callers cannot tell from this method whether any
      // warning matched.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      // Released in finally for the same reason as in updateStatus.
      __preparedStmtOfUpdateAlarmCreatedState.release(_stmt);
    }
  }

  @Override
  public List<HermesAppointmentWarning> loadWarningsForAppointment(final long appointmentId) {
    final String _sql = "SELECT * FROM HermesAppointmentWarnings WHERE appointmentId = ?";
    // The pooled query is sized for one argument and goes back to the pool in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, appointmentId);
    db.assertNotSuspendingTransaction();
    // No cursor copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Throws at once if SELECT * lacks any of the five mapped columns.
      final int _cursorIndexOfAppointmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "appointmentId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAdvance = CursorUtil.getColumnIndexOrThrow(_cursor, "advance");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfIsAlarmCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "isAlarmCreated");
      final List<HermesAppointmentWarning> _result = new ArrayList<HermesAppointmentWarning>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final HermesAppointmentWarning _item;
        final long _tmpAppointmentId;
        _tmpAppointmentId = _cursor.getLong(_cursorIndexOfAppointmentId);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpAdvance;
        // advance is read as an int, so any stored value is narrowed to 32 bits.
        _tmpAdvance = _cursor.getInt(_cursorIndexOfAdvance);
        final boolean _tmpActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        // Any nonzero stored value reads as true. For example, 1 or 2 gives true, and 0 gives
        // false.
        _tmpActive = _tmp != 0;
        final boolean _tmpIsAlarmCreated;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsAlarmCreated);
        _tmpIsAlarmCreated = _tmp_1 != 0;
        _item = new HermesAppointmentWarning(_tmpAppointmentId,_tmpId,_tmpAdvance,_tmpActive,_tmpIsAlarmCreated);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public HermesAppointmentWarning loadWarningForAppointment(final long id,
      final long appointmentId) {
    // LIMIT 1 reads a single row even if several share the key pair.
    final String _sql = "SELECT * FROM HermesAppointmentWarnings WHERE id = ? AND appointmentId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, appointmentId);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfAppointmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "appointmentId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAdvance = CursorUtil.getColumnIndexOrThrow(_cursor, "advance");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfIsAlarmCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "isAlarmCreated");
      final HermesAppointmentWarning _result;
      // When no row matches, the result is null.
      if (_cursor.moveToFirst()) {
        final long _tmpAppointmentId;
        _tmpAppointmentId = _cursor.getLong(_cursorIndexOfAppointmentId);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpAdvance;
        _tmpAdvance = _cursor.getInt(_cursorIndexOfAdvance);
        final boolean _tmpActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp != 0;
        final boolean _tmpIsAlarmCreated;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsAlarmCreated);
        _tmpIsAlarmCreated = _tmp_1 != 0;
        _result = new HermesAppointmentWarning(_tmpAppointmentId,_tmpId,_tmpAdvance,_tmpActive,_tmpIsAlarmCreated);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<HermesAppointmentWarning> loadItems(final SupportSQLiteQuery query) {
    db.assertNotSuspendingTransaction();
    // Runs the caller's SQL as given. Because its projection may omit columns, rows are mapped by
    // name through __entityFromCursor.
    final Cursor _cursor = DBUtil.query(db, query, false, null);
    try {
      List<HermesAppointmentWarning> result = new ArrayList<HermesAppointmentWarning>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final HermesAppointmentWarning item = __entityFromCursor(_cursor);
        result.add(item);
      }
      return result;
    } finally {
      _cursor.close();
    }
  }

  private HermesAppointmentWarning __entityFromCursor(Cursor cursor) {
    // getColumnIndex yields -1 for a column not in the result, which selects the defaults below
    // instead of throwing.
    int appointmentIdIndex = cursor.getColumnIndex("appointmentId");
    int idIndex = cursor.getColumnIndex("id");
    int advanceIndex = cursor.getColumnIndex("advance");
    int activeIndex = cursor.getColumnIndex("active");
    int isAlarmCreatedIndex = cursor.getColumnIndex("isAlarmCreated");

    // Columns missing from the query result fall back to default values.
    long _appointmentId = (appointmentIdIndex == -1) ? 0L : cursor.getLong(appointmentIdIndex);
    long _id = (idIndex != -1) ? cursor.getLong(idIndex) : 0L;
    int _advance = (advanceIndex == -1) ? 0 : cursor.getInt(advanceIndex);
    // A missing flag column reads as false. For example, SELECT id, advance gives active false,
    // isAlarmCreated false and appointmentId 0.
    boolean _active = (activeIndex == -1) ? false : cursor.getInt(activeIndex) != 0;
    boolean _isAlarmCreated =
        (isAlarmCreatedIndex == -1) ? false : cursor.getInt(isAlarmCreatedIndex) != 0;

    HermesAppointmentWarning item =
        new HermesAppointmentWarning(_appointmentId, _id, _advance, _active, _isAlarmCreated);

    return item;
  }
}

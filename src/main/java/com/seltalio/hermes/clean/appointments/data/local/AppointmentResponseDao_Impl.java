/*
 * Maps HermesAppointmentResponse objects to and from rows of the HermesAppointmentResponses table
 * through Room's adapter and query helpers, all sharing the one RoomDatabase held in db. The
 * constructor builds an insert adapter and a delete adapter once. The save and delete methods hand
 * entities to those adapters. The two keyed loads build pooled, bound queries and read rows by
 * fixed column indexes, while loadItems runs a caller-built query and maps each row by column
 * name, using defaults for absent columns.
 */
package com.seltalio.hermes.clean.appointments.data.local;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.seltalio.hermes.clean.appointments.domain.model.HermesAppointmentResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO over the HermesAppointmentResponses table. Every write runs in its own transaction, and
 * every read closes its cursor in finally, so no call leaves the connection mid-transaction or
 * holds a cursor open.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppointmentResponseDao_Impl implements AppointmentResponseDao {
  private final RoomDatabase db;

  // Compiles its INSERT once from createQuery and reuses it for every saveItem and saveItems call.
  private final EntityInsertionAdapter<HermesAppointmentResponse> __insertionAdapterOfHermesAppointmentResponse;

  private final EntityDeletionOrUpdateAdapter<HermesAppointmentResponse> __deletionAdapterOfHermesAppointmentResponse;

  public AppointmentResponseDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfHermesAppointmentResponse = new EntityInsertionAdapter<HermesAppointmentResponse>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes saving an upsert: a row that conflicts on a key constraint is removed
        // and the new one inserted in its place.
        return "INSERT OR REPLACE INTO `HermesAppointmentResponses` (`appointmentId`,`id`,`name`,`status`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HermesAppointmentResponse value) {
        // Bind positions follow the column list in the INSERT: 1 appointmentId, 2 id, 3 name, 4
        // status. Null strings are bound as SQL NULL rather than passed to bindString.
        stmt.bindLong(1, value.getAppointmentId());
        stmt.bindLong(2, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStatus());
        }
      }
    };
    this.__deletionAdapterOfHermesAppointmentResponse = new EntityDeletionOrUpdateAdapter<HermesAppointmentResponse>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on id and appointmentId only, so the name and status of the passed
        // object have no effect on what is deleted.
        return "DELETE FROM `HermesAppointmentResponses` WHERE `id` = ? AND `appointmentId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HermesAppointmentResponse value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getAppointmentId());
      }
    };
  }

  @Override
  public long saveItem(final HermesAppointmentResponse response) {
    // Room's guard against running this blocking call inside a suspending transaction.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // Returns the rowid of the inserted row, or -1 if the insert did not happen.
      long _result = __insertionAdapterOfHermesAppointmentResponse.insertAndReturnId(response);
      // Marking success before endTransaction is what commits. If the insert throws, finally ends
      // the transaction unmarked and it rolls back.
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public List<Long> saveItems(final List<? extends HermesAppointmentResponse> responses) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // Yields one rowid per input, in list order, all inside one transaction, so a failure part
      // way through keeps none of the inserts. An empty input gives an empty list.
      List<Long> _result = __insertionAdapterOfHermesAppointmentResponse.insertAndReturnIdsList(responses);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public int deleteItem(final HermesAppointmentResponse response) {
    db.assertNotSuspendingTransaction();
    int _total = 0;
    db.beginTransaction();
    try {
      // handle returns the number of rows deleted, which is 0 when no row has that id and
      // appointmentId pair.
      _total +=__deletionAdapterOfHermesAppointmentResponse.handle(response);
      db.setTransactionSuccessful();
      return _total;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public List<HermesAppointmentResponse> loadResponsesForAppointment(final long appointmentId) {
    final String _sql = "SELECT * FROM HermesAppointmentResponses WHERE appointmentId = ?";
    // Takes a query sized for one argument from Room's shared pool. The release in finally returns
    // it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, appointmentId);
    db.assertNotSuspendingTransaction();
    // false asks for no copy of the cursor, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Throws if SELECT * lacks one of the mapped columns, so a mismatch between schema and
      // entity fails at once.
      final int _cursorIndexOfAppointmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "appointmentId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      // Sizing the list to the row count avoids regrowing it while rows are added.
      final List<HermesAppointmentResponse> _result = new ArrayList<HermesAppointmentResponse>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final HermesAppointmentResponse _item;
        final long _tmpAppointmentId;
        _tmpAppointmentId = _cursor.getLong(_cursorIndexOfAppointmentId);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        // getString gives null for a NULL column, so a null name written by bind reads back as
        // null.
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item = new HermesAppointmentResponse(_tmpAppointmentId,_tmpId,_tmpName,_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public HermesAppointmentResponse loadResponseForAppointment(final long id,
      final long appointmentId) {
    // With LIMIT 1, at most one row is read even if several rows share the key pair.
    final String _sql = "SELECT * FROM HermesAppointmentResponses WHERE id = ? AND appointmentId = ? LIMIT 1";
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
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final HermesAppointmentResponse _result;
      // False when no row matches, in which case the method returns null rather than throwing.
      if (_cursor.moveToFirst()) {
        final long _tmpAppointmentId;
        _tmpAppointmentId = _cursor.getLong(_cursorIndexOfAppointmentId);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _result = new HermesAppointmentResponse(_tmpAppointmentId,_tmpId,_tmpName,_tmpStatus);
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
  public List<HermesAppointmentResponse> loadItems(final SupportSQLiteQuery query) {
    db.assertNotSuspendingTransaction();
    // Runs whatever SQL the caller built. Its projection may differ from the table's, which is why
    // rows go through __entityFromCursor.
    final Cursor _cursor = DBUtil.query(db, query, false, null);
    try {
      List<HermesAppointmentResponse> result = new ArrayList<HermesAppointmentResponse>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final HermesAppointmentResponse item = __entityFromCursor(_cursor);
        result.add(item);
      }
      return result;
    } finally {
      _cursor.close();
    }
  }

  private HermesAppointmentResponse __entityFromCursor(Cursor cursor) {
    // getColumnIndex returns -1 for an absent column instead of throwing. For example, SELECT id,
    // name yields appointmentId 0 and status null, with id and name read from the row.
    int appointmentIdIndex = cursor.getColumnIndex("appointmentId");
    int idIndex = cursor.getColumnIndex("id");
    int nameIndex = cursor.getColumnIndex("name");
    int statusIndex = cursor.getColumnIndex("status");

    // Columns missing from the query result fall back to default values.
    long _appointmentId = (appointmentIdIndex == -1) ? 0L : cursor.getLong(appointmentIdIndex);
    long _id = (idIndex != -1) ? cursor.getLong(idIndex) : 0L;
    String _name = (nameIndex == -1) ? null : cursor.getString(nameIndex);
    String _status = (statusIndex == -1) ? null : cursor.getString(statusIndex);

    HermesAppointmentResponse item =
        new HermesAppointmentResponse(_appointmentId, _id, _name, _status);

    return item;
  }
}

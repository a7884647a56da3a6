/*
 * Stores HermesChannel objects in the `channels` table of a Room database and reads them back.
 * Writes go through an insertion adapter, a deletion adapter or one of four reusable SQL
 * statements. Each write runs inside its own transaction, which is rolled back if an exception
 * skips setTransactionSuccessful. Reads map each cursor row column by column into a new
 * HermesChannel. Both writing and reading go through one Converters instance that turns Date
 * values into Long timestamps and back. Boolean fields are stored as 1 or 0.
 */
package com.seltalio.hermes.clean.inbox.data.local;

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

import com.seltalio.hermes.clean.base.data.local.Converters;
import com.seltalio.hermes.clean.inbox.domain.model.HermesChannel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class ChannelDao_Impl implements ChannelDao {
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR REPLACE, so a row that clashes with an existing row on a unique constraint
   * replaces it instead of failing the insert.
   */
  private final EntityInsertionAdapter<HermesChannel> __insertionAdapterOfHermesChannel;

  /**
   * Shared by every bind and every read, so a Date is written and read back through the same pair
   * of conversions.
   */
  private final Converters __converters = new Converters();

  /**
   * Deletes by the `id` column alone; no other field of the passed object affects which row goes.
   */
  private final EntityDeletionOrUpdateAdapter<HermesChannel> __deletionAdapterOfHermesChannel;

  /**
   * The four statements below are compiled once and reused: each caller acquires one, binds it,
   * executes it and releases it.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateChannel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteChannel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSynchronizedChannels;

  public ChannelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHermesChannel = new EntityInsertionAdapter<HermesChannel>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indices 1 to 8 used in bind below; reordering one
        // without the other would store values in the wrong columns.
        return "INSERT OR REPLACE INTO `channels` (`id`,`name`,`contentOwnerId`,`entityId`,`lastMessageDate`,`lastMessageText`,`isClosed`,`isSynchronized`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, HermesChannel value) {
        // Each nullable String or Long is bound as SQL NULL when absent, because bindString and
        // bindLong take only non-null values.
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getName());
        }
        if (value.getContentOwnerId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, value.getContentOwnerId());
        }
        if (value.getEntityId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, value.getEntityId());
        }
        final Long _tmp;
        // The Date is turned into a Long by the converter first; a null result is stored as NULL.
        _tmp = __converters.fromDateToTimestamp(value.getLastMessageDate());
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp);
        }
        if (value.getLastMessageText() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getLastMessageText());
        }
        // isClosed is a nullable Boolean, so three states survive: true becomes 1, false becomes
        // 0, null becomes NULL.
        final Integer _tmp_1;
        if (value.isClosed() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.isClosed() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp_1);
        }
        final int _tmp_2;
        // isSynchronized is a primitive and is always written as exactly 1 or 0, which is what the
        // `isSynchronized = 1` delete depends on.
        _tmp_2 = value.isSynchronized() ? 1 : 0;
        statement.bindLong(8, _tmp_2);
      }
    };
    this.__deletionAdapterOfHermesChannel = new EntityDeletionOrUpdateAdapter<HermesChannel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `channels` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, HermesChannel value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          // Only the id is bound. A null id binds NULL, and `id = NULL` matches no row, so nothing
          // is deleted.
          statement.bindString(1, value.getId());
        }
      }
    };
    this.__preparedStmtOfUpdateChannel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes only the last message date and text; the parameters are bound as date (1), text
        // (2) and id (3) in updateChannel.
        final String _query = "UPDATE channels SET lastMessageDate = ?, lastMessageText = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteChannel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM channels WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM channels";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSynchronizedChannels = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches only rows whose flag was stored as 1, so rows saved with isSynchronized false
        // (0) are kept.
        final String _query = "DELETE FROM channels WHERE isSynchronized = 1";
        return _query;
      }
    };
  }

  @Override
  public long saveItem(final HermesChannel item) {
    // Blocking transaction calls below must not run inside a suspending Room transaction, so this
    // check comes before any database work.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite rowid of the written row.
      long _result = __insertionAdapterOfHermesChannel.insertAndReturnId(item);
      // Marking success before endTransaction commits the insert; if insertAndReturnId throws, the
      // finally block ends the transaction unmarked and it rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> saveItems(final List<? extends HermesChannel> item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All items are inserted in one transaction, so a failure on any item rolls back the whole
      // list. The returned ids follow the input order.
      List<Long> _result = __insertionAdapterOfHermesChannel.insertAndReturnIdsList(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteItem(final HermesChannel item) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted: 0 when no row has that id, otherwise 1 per
      // matching row.
      _total +=__deletionAdapterOfHermesChannel.handle(item);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateChannel(final String id, final Date date, final String preview) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is released in the finally block below so it can be reused even when
    // execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChannel.acquire();
    int _argIndex = 1;
    final Long _tmp;
    // A null date converts to null and clears the stored lastMessageDate by binding NULL.
    _tmp = __converters.fromDateToTimestamp(date);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (preview == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, preview);
    }
    _argIndex = 3;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // The affected-row count is discarded, so an id with no matching row silently changes
      // nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateChannel.release(_stmt);
    }
  }

  @Override
  public int deleteChannel(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChannel.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // Returns the number of rows deleted, which is 0 for an unknown or null id.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteChannel.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row regardless of its synchronized state.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteSynchronizedChannels() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSynchronizedChannels.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSynchronizedChannels.release(_stmt);
    }
  }

  @Override
  public List<HermesChannel> loadChannels() {
    // SQLite sorts NULL below every number, so with DESC the channels whose lastMessageDate is
    // NULL come last.
    final String _sql = "SELECT * FROM channels ORDER BY lastMessageDate DESC";
    // The second argument is the number of bind parameters, and this query takes none.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column lookups throw if a column is missing, unlike the lenient helper used by loadItems,
      // which falls back to defaults.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfContentOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentOwnerId");
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
      final int _cursorIndexOfLastMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageDate");
      final int _cursorIndexOfLastMessageText = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageText");
      final int _cursorIndexOfIsClosed = CursorUtil.getColumnIndexOrThrow(_cursor, "isClosed");
      final int _cursorIndexOfIsSynchronized = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynchronized");
      // The list is sized to the row count up front so it does not need to grow while rows are
      // added.
      final List<HermesChannel> _result = new ArrayList<HermesChannel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final HermesChannel _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final Long _tmpContentOwnerId;
        // The isNull check comes first because getLong on a NULL column would return 0. Without
        // it, a channel with no owner would read back with owner id 0 instead of null.
        if (_cursor.isNull(_cursorIndexOfContentOwnerId)) {
          _tmpContentOwnerId = null;
        } else {
          _tmpContentOwnerId = _cursor.getLong(_cursorIndexOfContentOwnerId);
        }
        final Long _tmpEntityId;
        if (_cursor.isNull(_cursorIndexOfEntityId)) {
          _tmpEntityId = null;
        } else {
          _tmpEntityId = _cursor.getLong(_cursorIndexOfEntityId);
        }
        final Date _tmpLastMessageDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfLastMessageDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfLastMessageDate);
        }
        // A NULL column reaches the converter as null and becomes a null Date.
        _tmpLastMessageDate = __converters.fromTimestampToDate(_tmp);
        final String _tmpLastMessageText;
        _tmpLastMessageText = _cursor.getString(_cursorIndexOfLastMessageText);
        final Boolean _tmpIsClosed;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsClosed)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsClosed);
        }
        // Any non-zero value reads as true, for example 2 becomes true, 0 becomes false and NULL
        // stays null.
        _tmpIsClosed = _tmp_1 == null ? null : _tmp_1 != 0;
        final boolean _tmpIsSynchronized;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSynchronized);
        // Read without a null check, matching the write side, which always stores 1 or 0.
        _tmpIsSynchronized = _tmp_2 != 0;
        _item = new HermesChannel(_tmpId,_tmpName,_tmpContentOwnerId,_tmpEntityId,_tmpLastMessageDate,_tmpLastMessageText,_tmpIsClosed,_tmpIsSynchronized);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public HermesChannel loadChannelDetail(final String id) {
    final String _sql = "SELECT * FROM channels WHERE id = ?";
    // Prepared with one bind slot for the id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      // A null id binds NULL, and `id = NULL` matches nothing, so the method then returns null.
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfContentOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentOwnerId");
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
      final int _cursorIndexOfLastMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageDate");
      final int _cursorIndexOfLastMessageText = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageText");
      final int _cursorIndexOfIsClosed = CursorUtil.getColumnIndexOrThrow(_cursor, "isClosed");
      final int _cursorIndexOfIsSynchronized = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynchronized");
      final HermesChannel _result;
      // Only the first row is used. When no row matches, the result is null, so callers must
      // handle a missing channel.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final Long _tmpContentOwnerId;
        if (_cursor.isNull(_cursorIndexOfContentOwnerId)) {
          _tmpContentOwnerId = null;
        } else {
          _tmpContentOwnerId = _cursor.getLong(_cursorIndexOfContentOwnerId);
        }
        final Long _tmpEntityId;
        if (_cursor.isNull(_cursorIndexOfEntityId)) {
          _tmpEntityId = null;
        } else {
          _tmpEntityId = _cursor.getLong(_cursorIndexOfEntityId);
        }
        final Date _tmpLastMessageDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfLastMessageDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfLastMessageDate);
        }
        _tmpLastMessageDate = __converters.fromTimestampToDate(_tmp);
        final String _tmpLastMessageText;
        _tmpLastMessageText = _cursor.getString(_cursorIndexOfLastMessageText);
        final Boolean _tmpIsClosed;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsClosed)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsClosed);
        }
        _tmpIsClosed = _tmp_1 == null ? null : _tmp_1 != 0;
        final boolean _tmpIsSynchronized;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSynchronized);
        _tmpIsSynchronized = _tmp_2 != 0;
        _result = new HermesChannel(_tmpId,_tmpName,_tmpContentOwnerId,_tmpEntityId,_tmpLastMessageDate,_tmpLastMessageText,_tmpIsClosed,_tmpIsSynchronized);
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
  public List<HermesChannel> loadItems(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final List<HermesChannel> _result = new ArrayList<HermesChannel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final HermesChannel _item;
        _item = __entityCursorConverter_comSeltalioHermesCleanInboxDomainModelHermesChannel(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Only the cursor is closed here; the query object came from the caller and is not released
      // by this method.
      _cursor.close();
    }
  }

  /**
   * Maps the cursor's current row into a HermesChannel. getColumnIndex returns -1 for a column the
   * query did not select, and each field then falls back to a default instead of throwing.
   */
  private HermesChannel __entityCursorConverter_comSeltalioHermesCleanInboxDomainModelHermesChannel(
      Cursor cursor) {
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfContentOwnerId = cursor.getColumnIndex("contentOwnerId");
    final int _cursorIndexOfEntityId = cursor.getColumnIndex("entityId");
    final int _cursorIndexOfLastMessageDate = cursor.getColumnIndex("lastMessageDate");
    final int _cursorIndexOfLastMessageText = cursor.getColumnIndex("lastMessageText");
    final int _cursorIndexOfIsClosed = cursor.getColumnIndex("isClosed");
    final int _cursorIndexOfIsSynchronized = cursor.getColumnIndex("isSynchronized");

    final String _tmpId;
    // An absent id column yields a null id rather than an error.
    if (_cursorIndexOfId == -1) {
        _tmpId = null;
    } else {
        _tmpId = cursor.getString(_cursorIndexOfId);
    }
    final String _tmpName;
    if (_cursorIndexOfName == -1) {
      _tmpName = null;
    } else {
      _tmpName = cursor.getString(_cursorIndexOfName);
    }
    final Long _tmpContentOwnerId;
    // The -1 test comes first, so isNull is never called with an invalid index.
    if (_cursorIndexOfContentOwnerId == -1 || cursor.isNull(_cursorIndexOfContentOwnerId)) {
      _tmpContentOwnerId = null;
    } else {
      _tmpContentOwnerId = cursor.getLong(_cursorIndexOfContentOwnerId);
    }
    final Long _tmpEntityId;
    if (_cursorIndexOfEntityId == -1 || cursor.isNull(_cursorIndexOfEntityId)) {
      _tmpEntityId = null;
    } else {
      _tmpEntityId = cursor.getLong(_cursorIndexOfEntityId);
    }
    final Date _tmpLastMessageDate;
    // Absent and NULL both end as a null Date, but only a present column is passed through the
    // converter.
    if (_cursorIndexOfLastMessageDate == -1) {
      _tmpLastMessageDate = null;
    } else {
      final Long _tmp;
      if (cursor.isNull(_cursorIndexOfLastMessageDate)) {
        _tmp = null;
      } else {
      _tmp = cursor.getLong(_cursorIndexOfLastMessageDate);
      }
      _tmpLastMessageDate = __converters.fromTimestampToDate(_tmp);
    }
    final String _tmpLastMessageText;
    if (_cursorIndexOfLastMessageText == -1) {
      _tmpLastMessageText = null;
    } else {
      _tmpLastMessageText = cursor.getString(_cursorIndexOfLastMessageText);
    }
    final Boolean _tmpIsClosed;
    // An absent column gives null, the same result as a stored NULL.
    if (_cursorIndexOfIsClosed == -1) {
      _tmpIsClosed = null;
    } else {
      final Integer _tmp_1;
      if (cursor.isNull(_cursorIndexOfIsClosed)) {
        _tmp_1 = null;
      } else {
        _tmp_1 = cursor.getInt(_cursorIndexOfIsClosed);
      }
      _tmpIsClosed = _tmp_1 == null ? null : _tmp_1 != 0;
    }
    final boolean _tmpIsSynchronized;
    if (_cursorIndexOfIsSynchronized == -1) {
      // The primitive field cannot hold null, so an absent column defaults to false.
      _tmpIsSynchronized = false;
    } else {
      _tmpIsSynchronized = cursor.getInt(_cursorIndexOfIsSynchronized) != 0;
    }
    // The arguments follow the same order as the constructor calls in loadChannels and
    // loadChannelDetail.
    return new HermesChannel(_tmpId,_tmpName,_tmpContentOwnerId,_tmpEntityId,_tmpLastMessageDate,_tmpLastMessageText,_tmpIsClosed,_tmpIsSynchronized);
  }
}

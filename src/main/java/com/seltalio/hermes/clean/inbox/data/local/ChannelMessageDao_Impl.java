/*
 * Stores and reads channel messages in the SQLite table channelMessages through Room, mapping the
 * twelve fields of HermesChannelMessage to twelve columns. Each write asserts it is not inside a
 * suspending transaction, then runs in its own transaction on the shared RoomDatabase; it marks
 * success only after the statement finishes and ends the transaction in a finally block, so a
 * failure rolls back. Reusable statements are acquired, bound, executed and released, while reads
 * bind a pooled query, walk the cursor and turn stored numbers back into Date, Long and Boolean
 * values. One Converters instance handles the Date-to-long mapping in both directions.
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
import com.seltalio.hermes.clean.inbox.domain.model.HermesChannelMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements ChannelMessageDao against a single RoomDatabase; every method blocks the calling
 * thread until its SQL has run.
 */
@SuppressWarnings("unchecked")
public final class ChannelMessageDao_Impl implements ChannelMessageDao {
  /**
   * Database that owns every transaction, statement and cursor used below.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole message row with INSERT OR REPLACE, so an insert that conflicts with an
   * existing key or unique constraint replaces that row instead of failing.
   */
  private final EntityInsertionAdapter<HermesChannelMessage> __insertionAdapterOfHermesChannelMessage;

  /**
   * Shared by the insert and delete binders and by all three read paths, so the stored date format
   * depends on this one class.
   */
  private final Converters __converters = new Converters();

  /**
   * Deletes by date alone: every row whose stored timestamp equals the message's date is removed,
   * whatever its id or channel.
   */
  private final EntityDeletionOrUpdateAdapter<HermesChannelMessage> __deletionAdapterOfHermesChannelMessage;

  /**
   * Shared statements are compiled once and reused; each caller must acquire one and release it
   * when done.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetChannelMessageAsRead;

  private final SharedSQLiteStatement __preparedStmtOfUpdateChannelMessagesIds;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds the adapters and shared statements once; each supplies its SQL through createQuery.
   */
  public ChannelMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHermesChannelMessage = new EntityInsertionAdapter<HermesChannelMessage>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `channelMessages` (`id`,`channelId`,`date`,`subject`,`text`,`emitterId`,`emitterName`,`receiverId`,`receiverName`,`isRead`,`isMine`,`isSynchronized`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HermesChannelMessage value) {
        // Parameter positions 1 to 12 must follow the column order in the INSERT text above; every
        // nullable field binds NULL rather than a default.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getChannelId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChannelId());
        }
        // A null date becomes NULL; otherwise the Converters timestamp is stored as an integer.
        final Long _tmp = __converters.fromDateToTimestamp(value.getDate());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getSubject() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSubject());
        }
        if (value.getText() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getText());
        }
        if (value.getEmitterId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getEmitterId());
        }
        if (value.getEmitterName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEmitterName());
        }
        if (value.getReceiverId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getReceiverId());
        }
        if (value.getReceiverName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getReceiverName());
        }
        // isRead is a nullable Boolean, so it keeps three states in the column: 1 for true, 0 for
        // false, NULL for unknown.
        final Integer _tmp_1;
        if (value.isRead() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.isRead() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_1);
        }
        // isMine and isSynchronized are bound with no null check and always as 1 or 0.
        final int _tmp_2 = value.isMine() ? 1 : 0;
        stmt.bindLong(11, _tmp_2);
        final int _tmp_3 = value.isSynchronized() ? 1 : 0;
        stmt.bindLong(12, _tmp_3);
      }
    };
    this.__deletionAdapterOfHermesChannelMessage = new EntityDeletionOrUpdateAdapter<HermesChannelMessage>(__db) {
      @Override
      public String createQuery() {
        // With a null date the parameter is NULL, and in SQL date = NULL is never true, so nothing
        // is deleted and the count is 0.
        return "DELETE FROM `channelMessages` WHERE `date` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HermesChannelMessage value) {
        final Long _tmp = __converters.fromDateToTimestamp(value.getDate());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, _tmp);
        }
      }
    };
    this.__preparedStmtOfSetChannelMessageAsRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets the flag to 1 whether it was 0 or NULL before; a second call on the same row still
        // counts that row as changed.
        final String _query = "UPDATE channelMessages SET isRead = 1 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateChannelMessagesIds = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Moves every message of one channel to another channel id in a single statement.
        final String _query = "UPDATE channelMessages SET channelId = ? WHERE channelId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from channelMessages";
        return _query;
      }
    };
  }

  /**
   * Returns the row id SQLite reports for the inserted or replacing row; if the insert throws,
   * endTransaction rolls it back.
   */
  @Override
  public long saveItem(HermesChannelMessage channelMessage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfHermesChannelMessage.insertAndReturnId(channelMessage);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> saveItems(List<? extends HermesChannelMessage> channelMessages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfHermesChannelMessage.insertAndReturnIdsList(channelMessages);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns how many rows were removed, which can be more than one because rows are matched by
   * date, or 0 when none match.
   */
  @Override
  public int deleteItem(HermesChannelMessage channelMessage) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle binds the message's date and returns the number of rows the DELETE affected.
      _total +=__deletionAdapterOfHermesChannelMessage.handle(channelMessage);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int setChannelMessageAsRead(final long channelMessageId) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction starts and released in the
    // finally block after it ends, so it is handed back for reuse even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetChannelMessageAsRead.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, channelMessageId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetChannelMessageAsRead.release(_stmt);
    }
  }

  /**
   * Returns how many messages were moved; for example, five rows under oldChannelId give 5.
   */
  @Override
  public int updateChannelMessagesIds(String oldChannelId, final String newChannelId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChannelMessagesIds.acquire();
    // newChannelId fills parameter 1 because the SET clause comes first in the SQL, and
    // oldChannelId fills parameter 2 for the WHERE clause, the reverse of the argument order.
    int _argIndex = 1;
    if (newChannelId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newChannelId);
    }
    _argIndex = 2;
    // A null oldChannelId binds NULL, and channelId = NULL matches no row, so nothing changes and
    // 0 is returned.
    if (oldChannelId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, oldChannelId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateChannelMessagesIds.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<HermesChannelMessage> loadChannelMessages(String channelIdItem) {
    final String _sql = "SELECT * FROM channelMessages WHERE channelId = ? ORDER BY date";
    // The pooled query is sized for one argument and released in the finally block once the cursor
    // is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (channelIdItem == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelIdItem);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once before the loop; the OrThrow variant fails fast if the
      // table lacks a column the entity needs.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfEmitterId = CursorUtil.getColumnIndexOrThrow(_cursor, "emitterId");
      final int _cursorIndexOfEmitterName = CursorUtil.getColumnIndexOrThrow(_cursor, "emitterName");
      final int _cursorIndexOfReceiverId = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverId");
      final int _cursorIndexOfReceiverName = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverName");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfIsMine = CursorUtil.getColumnIndexOrThrow(_cursor, "isMine");
      final int _cursorIndexOfIsSynchronized = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynchronized");
      // Presizing to the row count avoids regrowing the list while rows are copied.
      final List<HermesChannelMessage> _result = new ArrayList<HermesChannelMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HermesChannelMessage _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpChannelId;
        _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
        final Date _tmpDate;
        final Long _tmp;
        // getLong cannot report a NULL column, so the null check comes first to keep a missing
        // date as null instead of a bogus timestamp.
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDate);
        }
        _tmpDate = __converters.fromTimestampToDate(_tmp);
        final String _tmpSubject;
        _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        final Long _tmpEmitterId;
        // Ids are Long objects, so a NULL column stays null rather than becoming 0.
        if (_cursor.isNull(_cursorIndexOfEmitterId)) {
          _tmpEmitterId = null;
        } else {
          _tmpEmitterId = _cursor.getLong(_cursorIndexOfEmitterId);
        }
        final String _tmpEmitterName;
        _tmpEmitterName = _cursor.getString(_cursorIndexOfEmitterName);
        final Long _tmpReceiverId;
        if (_cursor.isNull(_cursorIndexOfReceiverId)) {
          _tmpReceiverId = null;
        } else {
          _tmpReceiverId = _cursor.getLong(_cursorIndexOfReceiverId);
        }
        final String _tmpReceiverName;
        _tmpReceiverName = _cursor.getString(_cursorIndexOfReceiverName);
        final Boolean _tmpIsRead;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsRead)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead);
        }
        // NULL maps to null, 0 to false and any other value to true; a stored 2, for example,
        // reads as true.
        _tmpIsRead = _tmp_1 == null ? null : _tmp_1 != 0;
        final boolean _tmpIsMine;
        final int _tmp_2;
        // isMine and isSynchronized are read with no null check; any non-zero value gives true.
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsMine);
        _tmpIsMine = _tmp_2 != 0;
        final boolean _tmpIsSynchronized;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsSynchronized);
        _tmpIsSynchronized = _tmp_3 != 0;
        // Constructor arguments follow the column order of the table, id first and isSynchronized
        // last.
        _item = new HermesChannelMessage(_tmpId,_tmpChannelId,_tmpDate,_tmpSubject,_tmpText,_tmpEmitterId,_tmpEmitterName,_tmpReceiverId,_tmpReceiverName,_tmpIsRead,_tmpIsMine,_tmpIsSynchronized);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor before releasing the query frees the query for reuse only after the
      // rows have been read.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public HermesChannelMessage loadChannelMessage(long localId) {
    // LIMIT 1 together with moveToFirst means only the first matching row is ever read.
    final String _sql = "SELECT * FROM channelMessages WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound as an integer, so the comparison follows SQLite's type rules for the id
    // column.
    _statement.bindLong(_argIndex, localId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfEmitterId = CursorUtil.getColumnIndexOrThrow(_cursor, "emitterId");
      final int _cursorIndexOfEmitterName = CursorUtil.getColumnIndexOrThrow(_cursor, "emitterName");
      final int _cursorIndexOfReceiverId = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverId");
      final int _cursorIndexOfReceiverName = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverName");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfIsMine = CursorUtil.getColumnIndexOrThrow(_cursor, "isMine");
      final int _cursorIndexOfIsSynchronized = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynchronized");
      final HermesChannelMessage _result;
      // moveToFirst is false on an empty result, which leads to the null return below.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpChannelId;
        _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
        final Date _tmpDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDate);
        }
        _tmpDate = __converters.fromTimestampToDate(_tmp);
        final String _tmpSubject;
        _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        final Long _tmpEmitterId;
        if (_cursor.isNull(_cursorIndexOfEmitterId)) {
          _tmpEmitterId = null;
        } else {
          _tmpEmitterId = _cursor.getLong(_cursorIndexOfEmitterId);
        }
        final String _tmpEmitterName;
        _tmpEmitterName = _cursor.getString(_cursorIndexOfEmitterName);
        final Long _tmpReceiverId;
        if (_cursor.isNull(_cursorIndexOfReceiverId)) {
          _tmpReceiverId = null;
        } else {
          _tmpReceiverId = _cursor.getLong(_cursorIndexOfReceiverId);
        }
        final String _tmpReceiverName;
        _tmpReceiverName = _cursor.getString(_cursorIndexOfReceiverName);
        final Boolean _tmpIsRead;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsRead)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead);
        }
        _tmpIsRead = _tmp_1 == null ? null : _tmp_1 != 0;
        final boolean _tmpIsMine;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsMine);
        _tmpIsMine = _tmp_2 != 0;
        final boolean _tmpIsSynchronized;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsSynchronized);
        _tmpIsSynchronized = _tmp_3 != 0;
        _result = new HermesChannelMessage(_tmpId,_tmpChannelId,_tmpDate,_tmpSubject,_tmpText,_tmpEmitterId,_tmpEmitterName,_tmpReceiverId,_tmpReceiverName,_tmpIsRead,_tmpIsMine,_tmpIsSynchronized);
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
  public List<HermesChannelMessage> loadItems(SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    // The caller owns the query object, so only the cursor is closed here and the query is not
    // released.
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final List<HermesChannelMessage> _result = new ArrayList<HermesChannelMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HermesChannelMessage _item;
        _item = __entityCursorConverter_comSeltalioHermesCleanInboxDomainModelHermesChannelMessage(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * Looks up each column by name with getColumnIndex, which gives -1 when a column is absent.
   * Absent object fields become null and absent flags become false. For example, a query that
   * selects only id and text yields messages with those two fields set, a null date and isMine
   * false.
   */
  private HermesChannelMessage __entityCursorConverter_comSeltalioHermesCleanInboxDomainModelHermesChannelMessage(
      Cursor cursor) {
    // Indexes are looked up again for every row because this converter takes only the cursor and
    // keeps no state between calls.
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfChannelId = cursor.getColumnIndex("channelId");
    final int _cursorIndexOfDate = cursor.getColumnIndex("date");
    final int _cursorIndexOfSubject = cursor.getColumnIndex("subject");
    final int _cursorIndexOfText = cursor.getColumnIndex("text");
    final int _cursorIndexOfEmitterId = cursor.getColumnIndex("emitterId");
    final int _cursorIndexOfEmitterName = cursor.getColumnIndex("emitterName");
    final int _cursorIndexOfReceiverId = cursor.getColumnIndex("receiverId");
    final int _cursorIndexOfReceiverName = cursor.getColumnIndex("receiverName");
    final int _cursorIndexOfIsRead = cursor.getColumnIndex("isRead");
    final int _cursorIndexOfIsMine = cursor.getColumnIndex("isMine");
    final int _cursorIndexOfIsSynchronized = cursor.getColumnIndex("isSynchronized");
    final HermesChannelMessage _entity;
    final String _tmpId;
    if (_cursorIndexOfId == -1) {
      _tmpId = null;
    } else {
      _tmpId = cursor.getString(_cursorIndexOfId);
    }
    final String _tmpChannelId;
    if (_cursorIndexOfChannelId == -1) {
      _tmpChannelId = null;
    } else {
      _tmpChannelId = cursor.getString(_cursorIndexOfChannelId);
    }
    final Date _tmpDate;
    // Date needs two checks: the column may be absent (-1) or present but NULL; both lead to a
    // null Date.
    if (_cursorIndexOfDate == -1) {
      _tmpDate = null;
    } else {
      final Long _tmp;
      if (cursor.isNull(_cursorIndexOfDate)) {
        _tmp = null;
      } else {
        _tmp = cursor.getLong(_cursorIndexOfDate);
      }
      _tmpDate = __converters.fromTimestampToDate(_tmp);
    }
    final String _tmpSubject;
    if (_cursorIndexOfSubject == -1) {
      _tmpSubject = null;
    } else {
      _tmpSubject = cursor.getString(_cursorIndexOfSubject);
    }
    final String _tmpText;
    if (_cursorIndexOfText == -1) {
      _tmpText = null;
    } else {
      _tmpText = cursor.getString(_cursorIndexOfText);
    }
    final Long _tmpEmitterId;
    // The EmitterId and ReceiverId columns, if present, are still checked for NULL so a stored
    // NULL does not read as 0.
    if (_cursorIndexOfEmitterId == -1) {
      _tmpEmitterId = null;
    } else {
      if (cursor.isNull(_cursorIndexOfEmitterId)) {
        _tmpEmitterId = null;
      } else {
        _tmpEmitterId = cursor.getLong(_cursorIndexOfEmitterId);
      }
    }
    final String _tmpEmitterName;
    if (_cursorIndexOfEmitterName == -1) {
      _tmpEmitterName = null;
    } else {
      _tmpEmitterName = cursor.getString(_cursorIndexOfEmitterName);
    }
    final Long _tmpReceiverId;
    if (_cursorIndexOfReceiverId == -1) {
      _tmpReceiverId = null;
    } else {
      if (cursor.isNull(_cursorIndexOfReceiverId)) {
        _tmpReceiverId = null;
      } else {
        _tmpReceiverId = cursor.getLong(_cursorIndexOfReceiverId);
      }
    }
    final String _tmpReceiverName;
    if (_cursorIndexOfReceiverName == -1) {
      _tmpReceiverName = null;
    } else {
      _tmpReceiverName = cursor.getString(_cursorIndexOfReceiverName);
    }
    final Boolean _tmpIsRead;
    // An absent isRead column gives null, the same as a NULL value, so the caller cannot tell the
    // two cases apart.
    if (_cursorIndexOfIsRead == -1) {
      _tmpIsRead = null;
    } else {
      final Integer _tmp_1;
      if (cursor.isNull(_cursorIndexOfIsRead)) {
        _tmp_1 = null;
      } else {
        _tmp_1 = cursor.getInt(_cursorIndexOfIsRead);
      }
      _tmpIsRead = _tmp_1 == null ? null : _tmp_1 != 0;
    }
    final boolean _tmpIsMine;
    // Primitive flags cannot be null, so a column absent from the query defaults to false.
    if (_cursorIndexOfIsMine == -1) {
      _tmpIsMine = false;
    } else {
      final int _tmp_2;
      _tmp_2 = cursor.getInt(_cursorIndexOfIsMine);
      _tmpIsMine = _tmp_2 != 0;
    }
    final boolean _tmpIsSynchronized;
    if (_cursorIndexOfIsSynchronized == -1) {
      _tmpIsSynchronized = false;
    } else {
      final int _tmp_3;
      _tmp_3 = cursor.getInt(_cursorIndexOfIsSynchronized);
      _tmpIsSynchronized = _tmp_3 != 0;
    }
    // Every mapped row yields a new HermesChannelMessage built from these values, even when the
    // query supplied none of its columns.
    _entity = new HermesChannelMessage(_tmpId,_tmpChannelId,_tmpDate,_tmpSubject,_tmpText,_tmpEmitterId,_tmpEmitterName,_tmpReceiverId,_tmpReceiverName,_tmpIsRead,_tmpIsMine,_tmpIsSynchronized);
    return _entity;
  }
}

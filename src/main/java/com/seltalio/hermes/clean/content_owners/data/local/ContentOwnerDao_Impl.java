/*
 * Maps HermesContentOwner objects to and from rows of the `contentowner` table through Room,
 * implementing ContentOwnerDao. The constructor builds three reusable statements: an
 * insert-or-replace adapter, a delete-by-id adapter and a delete-by-token statement. The write
 * methods use them inside a transaction. The read methods run SELECT queries and turn each cursor
 * row into a HermesContentOwner with the same column-by-column conversion. All parts share one
 * Converters instance, which turns the Date and HermesEntity fields into storable values and back,
 * while the Boolean flags are kept as 1, 0 or NULL.
 */
package com.seltalio.hermes.clean.content_owners.data.local;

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
import com.seltalio.hermes.clean.content_owners.domain.model.HermesContentOwner;
import com.seltalio.hermes.clean.entities.domain.model.HermesEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Every public method is blocking and runs on the calling thread; each one first calls
 * assertNotSuspendingTransaction, Room's guard against making such a call from inside a suspending
 * transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ContentOwnerDao_Impl implements ContentOwnerDao {
  // Database that every statement, query and transaction in this class runs against; it is passed
  // to each adapter so they compile their SQL on it.
  private final RoomDatabase __db;

  // Compiled once and reused by saveItem and saveItems, so the column list and the bind positions
  // below stay paired for every insert.
  private final EntityInsertionAdapter<HermesContentOwner> __insertionAdapterOfHermesContentOwner;

  // Removes by the `id` value alone, so the other fields of the object passed to deleteItem play
  // no part in which row goes.
  private final EntityDeletionOrUpdateAdapter<HermesContentOwner> __deletionAdapterOfHermesContentOwner;

  // Shared compiled statement for removeContentOwner; it must be acquired before binding and
  // released after use so later calls can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfRemoveContentOwner;

  // One Converters instance serves both writing (Date to Long, HermesEntity to String) and reading
  // (the reverse), so a change to it alters how both sides encode.
  private final Converters __converters = new Converters();

  // The statements are only defined here; each adapter or shared statement compiles its SQL when
  // first used, not in the constructor.
  public ContentOwnerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHermesContentOwner = new EntityInsertionAdapter<HermesContentOwner>(__db) {
      @Override
      public String createQuery() {
        // The 17 column names must stay in the same order as the bind indexes 1 to 17 in bind()
        // below and as the constructor arguments used when reading; reordering one without the
        // others would write values into the wrong columns. With OR REPLACE, a row that conflicts
        // is replaced rather than making the insert fail.
        return "INSERT OR REPLACE INTO `contentowner` (`id`,`name`,`lastName`,`alias`,`token`,`signDate`,`phoneNumber`,`dni`,`email`,`address`,`locality`,`validated`,`active`,`deleted`,`entity`,`color`,`textColor`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HermesContentOwner value) {
        // The id is a primitive long, so it is always bound; every other field is checked for null
        // and bound as SQL NULL when absent.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLastName());
        }
        if (value.getAlias() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAlias());
        }
        if (value.getToken() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getToken());
        }
        // signDate is first passed through the converter, and whatever Long it returns is stored;
        // a null result is written as SQL NULL.
        final Long _tmp;
        _tmp = __converters.fromDateToTimestamp(value.getSignDate());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPhoneNumber());
        }
        if (value.getDni() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDni());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEmail());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAddress());
        }
        if (value.getLocality() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLocality());
        }
        // Nullable Booleans are kept three-valued: true is stored as 1, false as 0 and null as
        // NULL, so an unknown flag is not read back as false. The same pattern repeats for active
        // (13) and deleted (14).
        final Integer _tmp_1;
        final Boolean _tmp_2;
        _tmp_2 = value.getValidated();
        if (_tmp_2 == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _tmp_2 ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_1);
        }
        final Integer _tmp_3;
        final Boolean _tmp_4;
        _tmp_4 = value.getActive();
        if (_tmp_4 == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _tmp_4 ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_3);
        }
        final Integer _tmp_5;
        final Boolean _tmp_6;
        _tmp_6 = value.getDeleted();
        if (_tmp_6 == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _tmp_6 ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_5);
        }
        // The nested HermesEntity is kept in a single text column as the String the converter
        // produces; reads rebuild it with fromStringToHermesEntity.
        final String _tmp_7;
        _tmp_7 = __converters.fromHermesEntityToString(value.getEntity());
        if (_tmp_7 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_7);
        }
        if (value.getColor() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getColor());
        }
        if (value.getTextColor() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getTextColor());
        }
      }
    };
    this.__deletionAdapterOfHermesContentOwner = new EntityDeletionOrUpdateAdapter<HermesContentOwner>(__db) {
      @Override
      public String createQuery() {
        // Only the `id` is bound, so any object whose id matches a row deletes that row, even if
        // its other fields differ.
        return "DELETE FROM `contentowner` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HermesContentOwner value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfRemoveContentOwner = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM contentowner WHERE contentowner.token = ?";
        return _query;
      }
    };
  }

  // Runs the insert in its own transaction and returns the row id that insertAndReturnId reports
  // for the written row.
  @Override
  public long saveItem(HermesContentOwner item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfHermesContentOwner.insertAndReturnId(item);
      // Marking success before endTransaction is what commits; if the insert throws, this line is
      // skipped and endTransaction rolls the write back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // In finally so the transaction is always closed, whether the insert succeeded or threw.
      __db.endTransaction();
    }
  }

  // All items are written in one transaction, so if any insert throws, none of them are kept.
  @Override
  public List<Long> saveItems(List<? extends HermesContentOwner> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The returned list holds one row id for each item, in the order of the input list; an empty
      // input gives an empty list and writes nothing.
      List<Long> _result = __insertionAdapterOfHermesContentOwner.insertAndReturnIdsList(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns how many rows the adapter removed: 1 when a row with the item's id existed and 0 when
  // none did.
  @Override
  public int deleteItem(HermesContentOwner item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __deletionAdapterOfHermesContentOwner.handle(item);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every row whose token equals the argument and returns how many rows went. A null token
  // is bound as NULL, and in SQL `token = NULL` is never true, so that call removes nothing and
  // returns 0.
  @Override
  public int removeContentOwner(final String contentOwnerToken) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before binding, because binding writes into that one
    // reusable compiled statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveContentOwner.acquire();
    int _argIndex = 1;
    if (contentOwnerToken == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, contentOwnerToken);
    }
    // The transaction starts only after binding; executeUpdateDelete then runs inside it and
    // returns the count of deleted rows.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the statement is handed back only once its work is
      // committed or rolled back.
      __preparedStmtOfRemoveContentOwner.release(_stmt);
    }
  }

  // Reads every row with no filter and no ORDER BY, so the list order is whatever order the
  // database returns; an empty table gives an empty list, not null.
  @Override
  public List<HermesContentOwner> loadContentOwners() {
    final String _sql = "SELECT * FROM contentowner";
    // The second argument is the number of bind arguments, zero here; the acquired query must be
    // released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false and null arguments request no copy of the cursor and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow makes a missing column fail at once, unlike the lenient lookup in
      // the helper used by loadItems.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
      final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfSignDate = CursorUtil.getColumnIndexOrThrow(_cursor, "signDate");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
      final int _cursorIndexOfDni = CursorUtil.getColumnIndexOrThrow(_cursor, "dni");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
      final int _cursorIndexOfValidated = CursorUtil.getColumnIndexOrThrow(_cursor, "validated");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfEntity = CursorUtil.getColumnIndexOrThrow(_cursor, "entity");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "textColor");
      // The list is sized from the cursor's row count so it does not need to grow while the rows
      // are added.
      final List<HermesContentOwner> _result = new ArrayList<HermesContentOwner>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final HermesContentOwner _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpLastName;
        _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        final String _tmpAlias;
        _tmpAlias = _cursor.getString(_cursorIndexOfAlias);
        final String _tmpToken;
        _tmpToken = _cursor.getString(_cursorIndexOfToken);
        final Long _tmp;
        // isNull is checked first because getLong would read a NULL as 0; with the check, a
        // missing signDate reaches the converter as null rather than as epoch 0.
        if (_cursor.isNull(_cursorIndexOfSignDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfSignDate);
        }
        final Date _tmpSignDate;
        _tmpSignDate = __converters.fromTimestampToDate(_tmp);
        final String _tmpPhoneNumber;
        _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        final String _tmpDni;
        _tmpDni = _cursor.getString(_cursorIndexOfDni);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        final String _tmpLocality;
        _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        final Boolean _tmpValidated;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfValidated)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfValidated);
        }
        if (_tmp_1 == null) {
          _tmpValidated = null;
        } else {
          // Any non-zero integer counts as true, so a stored 2 reads back as true, while only 0
          // reads back as false.
          _tmpValidated = _tmp_1 != 0;
        }
        final Boolean _tmpActive;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfActive);
        }
        if (_tmp_2 == null) {
          _tmpActive = null;
        } else {
          _tmpActive = _tmp_2 != 0;
        }
        final Boolean _tmpDeleted;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfDeleted)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfDeleted);
        }
        if (_tmp_3 == null) {
          _tmpDeleted = null;
        } else {
          _tmpDeleted = _tmp_3 != 0;
        }
        // The entity column is read as a String, possibly null, and turned back into a
        // HermesEntity by the shared converter.
        final HermesEntity _tmpEntity;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfEntity);
        _tmpEntity = __converters.fromStringToHermesEntity(_tmp_4);
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        final String _tmpTextColor;
        _tmpTextColor = _cursor.getString(_cursorIndexOfTextColor);
        // The 17 values must match the constructor's parameter order, the same order as the INSERT
        // column list.
        _item = new HermesContentOwner(_tmpId,_tmpName,_tmpLastName,_tmpAlias,_tmpToken,_tmpSignDate,_tmpPhoneNumber,_tmpDni,_tmpEmail,_tmpAddress,_tmpLocality,_tmpValidated,_tmpActive,_tmpDeleted,_tmpEntity,_tmpColor,_tmpTextColor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, and both happen even when building a
      // row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up by token and returns only the first matching row; if several rows share the token,
  // which one comes first is not fixed because there is no ORDER BY. A null token binds NULL,
  // which never matches, so that call returns null.
  @Override
  public HermesContentOwner loadContentOwner(final String contentOwnerToken) {
    final String _sql = "SELECT * FROM contentowner WHERE contentowner.token = ?";
    // One bind argument is declared to match the single placeholder in the WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (contentOwnerToken == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contentOwnerToken);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
      final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfSignDate = CursorUtil.getColumnIndexOrThrow(_cursor, "signDate");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
      final int _cursorIndexOfDni = CursorUtil.getColumnIndexOrThrow(_cursor, "dni");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
      final int _cursorIndexOfValidated = CursorUtil.getColumnIndexOrThrow(_cursor, "validated");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfEntity = CursorUtil.getColumnIndexOrThrow(_cursor, "entity");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "textColor");
      final HermesContentOwner _result;
      // moveToFirst returns false on an empty result, which leads to the null return below instead
      // of an exception.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpLastName;
        _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        final String _tmpAlias;
        _tmpAlias = _cursor.getString(_cursorIndexOfAlias);
        final String _tmpToken;
        _tmpToken = _cursor.getString(_cursorIndexOfToken);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfSignDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfSignDate);
        }
        final Date _tmpSignDate;
        _tmpSignDate = __converters.fromTimestampToDate(_tmp);
        final String _tmpPhoneNumber;
        _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        final String _tmpDni;
        _tmpDni = _cursor.getString(_cursorIndexOfDni);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        final String _tmpLocality;
        _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        final Boolean _tmpValidated;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfValidated)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfValidated);
        }
        // The nullable Integer is mapped in one step: null stays null, 0 becomes false and any
        // other value becomes true, as in loadContentOwners.
        _tmpValidated = _tmp_1 == null ? null : _tmp_1 != 0;
        final Boolean _tmpActive;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfActive);
        }
        _tmpActive = _tmp_2 == null ? null : _tmp_2 != 0;
        final Boolean _tmpDeleted;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfDeleted)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfDeleted);
        }
        _tmpDeleted = _tmp_3 == null ? null : _tmp_3 != 0;
        final HermesEntity _tmpEntity;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfEntity);
        _tmpEntity = __converters.fromStringToHermesEntity(_tmp_4);
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        final String _tmpTextColor;
        _tmpTextColor = _cursor.getString(_cursorIndexOfTextColor);
        _result = new HermesContentOwner(_tmpId,_tmpName,_tmpLastName,_tmpAlias,_tmpToken,_tmpSignDate,_tmpPhoneNumber,_tmpDni,_tmpEmail,_tmpAddress,_tmpLocality,_tmpValidated,_tmpActive,_tmpDeleted,_tmpEntity,_tmpColor,_tmpTextColor);
      } else {
        // No matching row gives null, so callers must check the result before using it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same row conversion as the token lookup, but matched on id; since the id is a primitive it is
  // always bound, and an unknown id returns null.
  @Override
  public HermesContentOwner loadContentOwner(final long contentOwnerId) {
    final String _sql = "SELECT * FROM contentowner WHERE contentowner.id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contentOwnerId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
      final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfSignDate = CursorUtil.getColumnIndexOrThrow(_cursor, "signDate");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
      final int _cursorIndexOfDni = CursorUtil.getColumnIndexOrThrow(_cursor, "dni");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
      final int _cursorIndexOfValidated = CursorUtil.getColumnIndexOrThrow(_cursor, "validated");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfEntity = CursorUtil.getColumnIndexOrThrow(_cursor, "entity");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "textColor");
      final HermesContentOwner _result;
      // Only the first row is converted; an empty cursor yields null.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpLastName;
        _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        final String _tmpAlias;
        _tmpAlias = _cursor.getString(_cursorIndexOfAlias);
        final String _tmpToken;
        _tmpToken = _cursor.getString(_cursorIndexOfToken);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfSignDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfSignDate);
        }
        final Date _tmpSignDate;
        _tmpSignDate = __converters.fromTimestampToDate(_tmp);
        final String _tmpPhoneNumber;
        _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        final String _tmpDni;
        _tmpDni = _cursor.getString(_cursorIndexOfDni);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        final String _tmpLocality;
        _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        final Boolean _tmpValidated;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfValidated)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfValidated);
        }
        _tmpValidated = _tmp_1 == null ? null : _tmp_1 != 0;
        final Boolean _tmpActive;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfActive);
        }
        _tmpActive = _tmp_2 == null ? null : _tmp_2 != 0;
        final Boolean _tmpDeleted;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfDeleted)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfDeleted);
        }
        _tmpDeleted = _tmp_3 == null ? null : _tmp_3 != 0;
        final HermesEntity _tmpEntity;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfEntity);
        _tmpEntity = __converters.fromStringToHermesEntity(_tmp_4);
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        final String _tmpTextColor;
        _tmpTextColor = _cursor.getString(_cursorIndexOfTextColor);
        _result = new HermesContentOwner(_tmpId,_tmpName,_tmpLastName,_tmpAlias,_tmpToken,_tmpSignDate,_tmpPhoneNumber,_tmpDni,_tmpEmail,_tmpAddress,_tmpLocality,_tmpValidated,_tmpActive,_tmpDeleted,_tmpEntity,_tmpColor,_tmpTextColor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Runs a caller-supplied query, so the SQL, its arguments and the columns it returns are all up
  // to the caller. Unlike the fixed queries, the result columns are not known in advance, so each
  // row goes through the lenient converter below.
  @Override
  public List<HermesContentOwner> loadItems(SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    // The caller's query object is not released here; its lifecycle stays with the caller, and
    // only the cursor is closed.
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final List<HermesContentOwner> result = new ArrayList<HermesContentOwner>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final HermesContentOwner _item;
        _item = __entityCursorConverter_comSeltalioHermesCleanContentOwnersDomainModelHermesContentOwner(_cursor);
        result.add(_item);
      }
      return result;
    } finally {
      _cursor.close();
    }
  }

  // Builds one HermesContentOwner from the cursor's current row without moving the cursor. Column
  // indexes are looked up again on every call with getColumnIndex, which returns -1 for a column
  // not in the result instead of throwing.
  private HermesContentOwner __entityCursorConverter_comSeltalioHermesCleanContentOwnersDomainModelHermesContentOwner(
      Cursor cursor) {
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfLastName = cursor.getColumnIndex("lastName");
    final int _cursorIndexOfAlias = cursor.getColumnIndex("alias");
    final int _cursorIndexOfToken = cursor.getColumnIndex("token");
    final int _cursorIndexOfSignDate = cursor.getColumnIndex("signDate");
    final int _cursorIndexOfPhoneNumber = cursor.getColumnIndex("phoneNumber");
    final int _cursorIndexOfDni = cursor.getColumnIndex("dni");
    final int _cursorIndexOfEmail = cursor.getColumnIndex("email");
    final int _cursorIndexOfAddress = cursor.getColumnIndex("address");
    final int _cursorIndexOfLocality = cursor.getColumnIndex("locality");
    final int _cursorIndexOfValidated = cursor.getColumnIndex("validated");
    final int _cursorIndexOfActive = cursor.getColumnIndex("active");
    final int _cursorIndexOfDeleted = cursor.getColumnIndex("deleted");
    final int _cursorIndexOfEntity = cursor.getColumnIndex("entity");
    final int _cursorIndexOfColor = cursor.getColumnIndex("color");
    final int _cursorIndexOfTextColor = cursor.getColumnIndex("textColor");

    final HermesContentOwner _entity;

    final long _tmpId;
    // A column left out of the query gives a default instead of an error: 0 for the id and null
    // for every other field. For example, a query selecting only `name` returns owners with id 0
    // and all other fields null.
    if (_cursorIndexOfId == -1) {
      _tmpId = 0;
    } else {
      _tmpId = cursor.getLong(_cursorIndexOfId);
    }
    final String _tmpName;
    if (_cursorIndexOfName == -1) {
      _tmpName = null;
    } else {
      _tmpName = cursor.getString(_cursorIndexOfName);
    }
    final String _tmpLastName;
    if (_cursorIndexOfLastName == -1) {
      _tmpLastName = null;
    } else {
      _tmpLastName = cursor.getString(_cursorIndexOfLastName);
    }
    final String _tmpAlias;
    if (_cursorIndexOfAlias == -1) {
      _tmpAlias = null;
    } else {
      _tmpAlias = cursor.getString(_cursorIndexOfAlias);
    }
    final String _tmpToken;
    if (_cursorIndexOfToken == -1) {
      _tmpToken = null;
    } else {
      _tmpToken = cursor.getString(_cursorIndexOfToken);
    }
    final Date _tmpSignDate;
    // Two different cases both give null here: the signDate column is absent, or it is present but
    // holds NULL; in the second case the null is still passed through the converter.
    if (_cursorIndexOfSignDate == -1) {
      _tmpSignDate = null;
    } else {
      final Long _tmp;
      if (cursor.isNull(_cursorIndexOfSignDate)) {
        _tmp = null;
      } else {
        _tmp = cursor.getLong(_cursorIndexOfSignDate);
      }
      _tmpSignDate = __converters.fromTimestampToDate(_tmp);
    }
    final String _tmpPhoneNumber;
    if (_cursorIndexOfPhoneNumber == -1) {
      _tmpPhoneNumber = null;
    } else {
      _tmpPhoneNumber = cursor.getString(_cursorIndexOfPhoneNumber);
    }
    final String _tmpDni;
    if (_cursorIndexOfDni == -1) {
      _tmpDni = null;
    } else {
      _tmpDni = cursor.getString(_cursorIndexOfDni);
    }
    final String _tmpEmail;
    if (_cursorIndexOfEmail == -1) {
      _tmpEmail = null;
    } else {
      _tmpEmail = cursor.getString(_cursorIndexOfEmail);
    }
    final String _tmpAddress;
    if (_cursorIndexOfAddress == -1) {
      _tmpAddress = null;
    } else {
      _tmpAddress = cursor.getString(_cursorIndexOfAddress);
    }
    final String _tmpLocality;
    if (_cursorIndexOfLocality == -1) {
      _tmpLocality = null;
    } else {
      _tmpLocality = cursor.getString(_cursorIndexOfLocality);
    }
    final Boolean _tmpValidated;
    // The flags carry the same two-level check: no column gives null; a column holding NULL gives
    // null; otherwise 0 gives false and any other value gives true.
    if (_cursorIndexOfValidated == -1) {
      _tmpValidated = null;
    } else {
      final Integer _tmp_1;
      if (cursor.isNull(_cursorIndexOfValidated)) {
        _tmp_1 = null;
      } else {
        _tmp_1 = cursor.getInt(_cursorIndexOfValidated);
      }
      _tmpValidated = _tmp_1 == null ? null : _tmp_1 != 0;
    }
    final Boolean _tmpActive;
    if (_cursorIndexOfActive == -1) {
      _tmpActive = null;
    } else {
      final Integer _tmp_2;
      if (cursor.isNull(_cursorIndexOfActive)) {
        _tmp_2 = null;
      } else {
        _tmp_2 = cursor.getInt(_cursorIndexOfActive);
      }
      _tmpActive = _tmp_2 == null ? null : _tmp_2 != 0;
    }
    final Boolean _tmpDeleted;
    if (_cursorIndexOfDeleted == -1) {
      _tmpDeleted = null;
    } else {
      final Integer _tmp_3;
      if (cursor.isNull(_cursorIndexOfDeleted)) {
        _tmp_3 = null;
      } else {
        _tmp_3 = cursor.getInt(_cursorIndexOfDeleted);
      }
      _tmpDeleted = _tmp_3 == null ? null : _tmp_3 != 0;
    }
    final HermesEntity _tmpEntity;
    if (_cursorIndexOfEntity == -1) {
      _tmpEntity = null;
    } else {
      final String _tmp_4;
      _tmp_4 = cursor.getString(_cursorIndexOfEntity);
      _tmpEntity = __converters.fromStringToHermesEntity(_tmp_4);
    }
    final String _tmpColor;
    if (_cursorIndexOfColor == -1) {
      _tmpColor = null;
    } else {
      _tmpColor = cursor.getString(_cursorIndexOfColor);
    }
    final String _tmpTextColor;
    if (_cursorIndexOfTextColor == -1) {
      _tmpTextColor = null;
    } else {
      _tmpTextColor = cursor.getString(_cursorIndexOfTextColor);
    }
    // The constructor arguments follow the same order as in the fixed queries, so a field added to
    // HermesContentOwner must be added here and in both adapters.
    _entity = new HermesContentOwner(_tmpId,_tmpName,_tmpLastName,_tmpAlias,_tmpToken,_tmpSignDate,_tmpPhoneNumber,_tmpDni,_tmpEmail,_tmpAddress,_tmpLocality,_tmpValidated,_tmpActive,_tmpDeleted,_tmpEntity,_tmpColor,_tmpTextColor);
    return _entity;
  }
}

/*
 * Stores and reads Picture rows in the pictures table through a Room database, keyed by the
 * picture string together with its resourceId. Two prepared-statement adapters are built once in
 * the constructor, and each save or delete runs one of them in its own transaction. Read methods
 * map cursor rows to new Picture objects, either from a fixed query by resource id or from any
 * query the caller supplies. Each write and read first calls assertNotSuspendingTransaction on the
 * database.
 */
package com.seltalio.hermes.clean.resource_repository.data.local;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.seltalio.hermes.clean.resource_repository.domain.model.HermesResource.Picture;

import java.util.ArrayList;
import java.util.List;

public final class PicturesDao_Impl implements PicturesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Picture> __insertionAdapterOfPicture;

  private final EntityDeletionOrUpdateAdapter<Picture> __deletionAdapterOfPicture;

  public PicturesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPicture = new EntityInsertionAdapter<Picture>(__db) {
      @Override
      public String createQuery() {
        // No id column is written, so the returned value is SQLite's row id; OR REPLACE overwrites
        // any row that clashes on a unique constraint of the table.
        return "INSERT OR REPLACE INTO `pictures` (`picture`,`resourceId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Picture value) {
        // A null picture string is bound as SQL NULL, because bindString does not take null.
        if (value.getPicture() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPicture());
        }
        stmt.bindLong(2, value.getResourceId());
      }
    };
    this.__deletionAdapterOfPicture = new EntityDeletionOrUpdateAdapter<Picture>(__db) {
      @Override
      public String createQuery() {
        // Both columns must match. With a null picture the test picture = NULL is never true in
        // SQL, so nothing is deleted and deleteItem returns 0.
        return "DELETE FROM `pictures` WHERE `picture` = ? AND `resourceId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Picture value) {
        if (value.getPicture() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPicture());
        }
        stmt.bindLong(2, value.getResourceId());
      }
    };
  }

  @Override
  public long saveItem(final Picture item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The insert is committed only if this call returns without throwing; the finally block ends
      // the transaction either way.
      long _result = __insertionAdapterOfPicture.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> saveItems(final List<? extends Picture> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the whole list, so an exception partway leaves none of these items
      // saved; ids are returned in input order.
      List<Long> _result = __insertionAdapterOfPicture.insertAndReturnIdsList(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteItem(final Picture item) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // The count is 0 or more depending on how many rows match both picture and resourceId.
      _total +=__deletionAdapterOfPicture.handle(item);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Picture> loadPicturesForResource(final long resourceId) {
    final String _sql = "SELECT * FROM pictures WHERE resourceId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Placeholder indexes start at 1, so the single resourceId argument binds to index 1.
    _statement.bindLong(_argIndex, resourceId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // SELECT * always returns these columns, and getColumnIndexOrThrow throws rather than
      // reading a wrong column if the table lacks one.
      final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
      final List<Picture> _result = new ArrayList<Picture>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Picture _item;
        final String _tmpPicture;
        // A NULL picture column reads back as a null string, which Picture receives unchanged.
        _tmpPicture = _cursor.getString(_cursorIndexOfPicture);
        final long _tmpResourceId;
        _tmpResourceId = _cursor.getLong(_cursorIndexOfResourceId);
        _item = new Picture(_tmpPicture,_tmpResourceId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement goes back to the pool only after the cursor is closed, even if reading a row
      // threw.
      _statement.release();
    }
  }

  @Override
  public List<Picture> loadItems(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    // The caller's query runs as given, and its columns are matched by name in the converter
    // below.
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final List<Picture> _result = new ArrayList<Picture>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comSeltalioHermesCleanResourceRepositoryDomainModelHermesResourcePicture(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * A column missing from the caller's query gets a default instead of an error: null for picture,
   * 0 for resourceId. For example, SELECT picture FROM pictures gives Picture(picture, 0) for each
   * row.
   */
  private Picture __entityCursorConverter_comSeltalioHermesCleanResourceRepositoryDomainModelHermesResourcePicture(
      final Cursor cursor) {
    final int _cursorIndexOfPicture = cursor.getColumnIndex("picture");
    final int _cursorIndexOfResourceId = cursor.getColumnIndex("resourceId");
    final com.seltalio.hermes.clean.resource_repository.domain.model.HermesResource.Picture _entity;
    final String _tmpPicture;
    if (_cursorIndexOfPicture == -1) {
      _tmpPicture = null;
    } else {
      _tmpPicture = cursor.getString(_cursorIndexOfPicture);
    }
    final long _tmpResourceId;
    if (_cursorIndexOfResourceId == -1) {
      _tmpResourceId = 0;
    } else {
      _tmpResourceId = cursor.getLong(_cursorIndexOfResourceId);
    }
    _entity = new com.seltalio.hermes.clean.resource_repository.domain.model.HermesResource.Picture(_tmpPicture,_tmpResourceId);
    return _entity;
  }
}

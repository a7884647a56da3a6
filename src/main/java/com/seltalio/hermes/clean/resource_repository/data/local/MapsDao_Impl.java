/*
 * Stores and reads HermesMap rows in the maps table through a Room database. The constructor
 * builds two prepared-statement adapters once, and every save and delete call runs one of them
 * inside its own transaction. Read methods run SQL directly and turn each cursor row into a new
 * HermesMap. Each write and read first calls assertNotSuspendingTransaction on the database.
 * loadMapsForResource binds a resource id into a fixed query, while loadItems takes any query from
 * the caller and matches columns by name, allowing missing ones.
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

import com.seltalio.hermes.clean.resource_repository.domain.model.HermesMap;

import java.util.ArrayList;
import java.util.List;

public final class MapsDao_Impl implements MapsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<HermesMap> __insertionAdapterOfHermesMap;

  private final EntityDeletionOrUpdateAdapter<HermesMap> __deletionAdapterOfHermesMap;

  public MapsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHermesMap = new EntityInsertionAdapter<HermesMap>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means saving a map whose id already exists overwrites that row instead
        // of failing with a constraint error.
        return "INSERT OR REPLACE INTO `maps` (`id`,`resourceId`,`map`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HermesMap value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getResourceId());
        // A null map is bound as SQL NULL here, because bindString does not take null.
        if (value.getMap() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMap());
        }
      }
    };
    this.__deletionAdapterOfHermesMap = new EntityDeletionOrUpdateAdapter<HermesMap>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on id alone, so the resourceId and map of the passed object play no
        // part in which row is removed.
        return "DELETE FROM `maps` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HermesMap value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public long saveItem(final HermesMap item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the written row, and the write is committed only if this call
      // does not throw.
      long _result = __insertionAdapterOfHermesMap.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> saveItems(final List<? extends HermesMap> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All items are written in one transaction, so a failure partway rolls back the earlier
      // inserts too; ids come back in input order.
      List<Long> _result = __insertionAdapterOfHermesMap.insertAndReturnIdsList(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteItem(final HermesMap item) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted: 0 when no row has this id, 1 when one did.
      _total +=__deletionAdapterOfHermesMap.handle(item);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      // Ending without setTransactionSuccessful, as happens when handle throws, rolls the
      // transaction back.
      __db.endTransaction();
    }
  }

  @Override
  public List<HermesMap> loadMapsForResource(final long resourceId) {
    final String _sql = "SELECT * FROM maps WHERE resourceId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, resourceId);
    __db.assertNotSuspendingTransaction();
    // false asks for the cursor as returned rather than a copied one, and null means the query
    // cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
      final int _cursorIndexOfMap = CursorUtil.getColumnIndexOrThrow(_cursor, "map");
      // getCount sizes the list up front; an empty result gives an empty list, never null.
      final List<HermesMap> _result = new ArrayList<HermesMap>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HermesMap _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpResourceId;
        _tmpResourceId = _cursor.getLong(_cursorIndexOfResourceId);
        final String _tmpMap;
        // A NULL map column reads back as a null string.
        _tmpMap = _cursor.getString(_cursorIndexOfMap);
        _item = new HermesMap(_tmpId,_tmpResourceId,_tmpMap);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the shared pool it came from in
      // acquire, so the statement must not be used after this point.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<HermesMap> loadItems(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final List<HermesMap> _result = new ArrayList<HermesMap>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comSeltalioHermesCleanResourceRepositoryDomainModelHermesMap(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * getColumnIndex returns -1 for a column the query did not select, and that field then gets a
   * default. For example, SELECT id FROM maps gives HermesMap(id, 0, null) for each row.
   */
  private HermesMap __entityCursorConverter_comSeltalioHermesCleanResourceRepositoryDomainModelHermesMap(
      final Cursor cursor) {
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfResourceId = cursor.getColumnIndex("resourceId");
    final int _cursorIndexOfMap = cursor.getColumnIndex("map");
    final com.seltalio.hermes.clean.resource_repository.domain.model.HermesMap _entity;
    final long _tmpId;
    if (_cursorIndexOfId == -1) {
      _tmpId = 0;
    } else {
      _tmpId = cursor.getLong(_cursorIndexOfId);
    }
    final long _tmpResourceId;
    if (_cursorIndexOfResourceId == -1) {
      _tmpResourceId = 0;
    } else {
      _tmpResourceId = cursor.getLong(_cursorIndexOfResourceId);
    }
    final String _tmpMap;
    if (_cursorIndexOfMap == -1) {
      _tmpMap = null;
    } else {
      _tmpMap = cursor.getString(_cursorIndexOfMap);
    }
    _entity = new com.seltalio.hermes.clean.resource_repository.domain.model.HermesMap(_tmpId,_tmpResourceId,_tmpMap);
    return _entity;
  }
}

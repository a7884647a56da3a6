/*
 * Reads and writes Watch objects in the watches table of a SQLite database through the Room
 * runtime. The constructor prepares one insert adapter, one delete-by-id adapter and five reusable
 * UPDATE or DELETE statements, all on the same database. The public methods reuse these inside
 * short transactions of their own. Writes turn each Watch getter into one bound parameter:
 * nullable flags become NULL, 1 or 0, and two fields go through a shared Converters instance.
 * Reads walk a cursor and call the matching setters. The list queries and bulk deletes select rows
 * by isDesired and by the stored syncAction text, so those two columns decide where a watch
 * appears and when it may be removed.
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
import com.seltalio.icairos.watch.domain.model.SyncAction;
import com.seltalio.icairos.watch.domain.model.Watch;

import java.util.ArrayList;
import java.util.List;

/**
 * Every public method first calls assertNotSuspendingTransaction, which throws when a
 * coroutine-based transaction is open on this database. These blocking calls must therefore be
 * made outside such a transaction. Each write wraps itself in a transaction of its own and commits
 * only if no exception escapes. Reads run without a transaction and always close their cursor in a
 * finally block, even when a column lookup throws.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WatchDao_Impl implements WatchDao {
  // Single database handle shared by every adapter and statement built in the constructor. The
  // write methods call beginTransaction, setTransactionSuccessful and endTransaction on it, and
  // the read methods pass it to DBUtil.query. All of them therefore share its transaction state,
  // and a read sees rows committed by an earlier write made through this object.
  private final RoomDatabase __db;

  // Adapter that owns the 57-column INSERT OR REPLACE statement; saveItem and saveItems are its
  // only callers here. It is built on Room's shared-statement mechanism, so the compiled statement
  // is reused across calls instead of being prepared again each time.
  private final EntityInsertionAdapter<Watch> __insertionAdapterOfWatch;

  // One converter instance used by the insert binding, by the sync-action update and by every read
  // path. The text written for a sync action or a uses list is therefore produced and parsed by
  // the same object, and changing its format affects rows already stored as well as new ones.
  private final Converters __converters = new Converters();

  // Adapter for the delete-by-id statement used by deleteItem. It binds only the id of the Watch
  // passed in and ignores every other field of that object. A stale or partly filled Watch still
  // deletes the row whose id matches.
  private final EntityDeletionOrUpdateAdapter<Watch> __deletionAdapterOfWatch;

  // Compiled bulk delete for non-desired rows whose stored sync action is 'NONE'. Like the four
  // statement fields after it, it is borrowed with acquire and must be handed back with release
  // after use. The method that uses it does this in a finally block, so the statement stays
  // available for the next call even after a failure.
  private final SharedSQLiteStatement __preparedStmtOfDeleteCollectionWatches;

  // Counterpart of the previous statement for rows flagged as desired. The two statements differ
  // only in the isDesired value they match; both require the action text 'NONE'.
  private final SharedSQLiteStatement __preparedStmtOfDeleteDesiredWatches;

  // Two-parameter UPDATE that writes the monitoring flag of one row. setMonitoring binds the flag
  // first and the id second, matching the placeholder order in the SQL.
  private final SharedSQLiteStatement __preparedStmtOfSetMonitoring;

  // UPDATE of the order column for one id, used by updateWatchOrder. It changes only that row, so
  // the order values of all other rows stay as they were.
  private final SharedSQLiteStatement __preparedStmtOfUpdateWatchOrder;

  // UPDATE of the stored sync action text for one id. The value bound here is what the load
  // queries and the two bulk deletes later compare against the literals 'NONE' and 'DELETE'.
  private final SharedSQLiteStatement __preparedStmtOfUpdateWatchSynchronizationAction;

  // Builds every adapter and statement against the database passed in. Each createQuery only
  // returns SQL text; Room compiles a statement when it is first acquired. All members are final
  // and assigned here, so the object is fully wired once the constructor returns.
  public WatchDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWatch = new EntityInsertionAdapter<Watch>(__db) {
      @Override
      public String createQuery() {
        // Column names and placeholders pair up by position: placeholder n receives whatever bind
        // passes for index n. With OR REPLACE, SQLite first deletes any existing row that collides
        // on a primary key or unique constraint and then inserts this one. Saving a Watch whose
        // key already exists therefore overwrites every column, including those the caller left
        // null.
        return "INSERT OR REPLACE INTO `watches` (`uses`,`syncAction`,`isDesired`,`id`,`bandWidth`,`bandColor`,`bandMaterial`,`gmt`,`bezel`,`hasCase`,`caseMaterial`,`caliper`,`caliperType`,`canChangeDateQuickly`,`chronoCertificate`,`masterChronoCertificate`,`buckle`,`screwCrown`,`chronograph`,`dayNight`,`diameter`,`sphere`,`moonPhase`,`purchaseDate`,`firstBuyDate`,`worldHours`,`hasPowerReserve`,`hourIndicator`,`lightIndexes`,`dialMaterial`,`brand`,`model`,`state`,`serial`,`order`,`others`,`papers`,`purchasePrice`,`listPrice`,`reference`,`powerReserve`,`waterResistance`,`health`,`limitedSeries`,`transparencyTop`,`marketValue`,`heliumVentilation`,`sold`,`isMonitoring`,`annualCalendar`,`perpetualCalendar`,`timeEquation`,`rotatingBezel`,`dateFunction`,`creationDate`,`soldDate`,`salePrice`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Watch value) {
        final String _tmp;
        // The uses list is flattened to one string by the converter, and a null string from it is
        // stored as SQL NULL. The loaders feed the column text back through the converter's
        // reverse method, so both directions must agree on the format.
        _tmp = __converters.fromLongListToString(value.getUses());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final String _tmp_1;
        // The sync action is stored as the text returned by the converter. The bulk deletes and
        // list queries compare this column with the literals 'NONE' and 'DELETE', so whether a row
        // is kept, listed or skipped depends on the exact text written here.
        _tmp_1 = __converters.fromSyncActionToInt(value.getSyncAction());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        final int _tmp_2;
        // isDesired is a primitive, so it is always bound as 1 or 0 and never as NULL. Every row
        // written here therefore falls under exactly one of the isDesired = 0 and isDesired = 1
        // filters used by the collection and desired queries.
        _tmp_2 = value.isDesired() ? 1 : 0;
        stmt.bindLong(3, _tmp_2);
        // The id is what the other methods match on: the delete adapter, the three single-row
        // UPDATEs and loadWatchDetail all filter by it. A null id is stored as NULL. In SQL, a
        // comparison with NULL is never true, so such a row can never be reached by any of those
        // id-based calls.
        if (value.getId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getId());
        }
        if (value.getBandWidth() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getBandWidth());
        }
        if (value.getBandColor() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBandColor());
        }
        if (value.getBandMaterial() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBandMaterial());
        }
        final Integer _tmp_3;
        // Nullable flags are stored three ways: null becomes NULL, true becomes 1 and false
        // becomes 0. For example, getGmt() returning false binds 0, and the loaders read 0 back as
        // false. Only a null getter value produces a NULL, which reads back as null. The same
        // two-step pattern repeats for every Boolean field below.
        if (value.getGmt() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getGmt() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_3);
        }
        if (value.getBezel() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getBezel());
        }
        final Integer _tmp_4;
        // hasCase follows the same three-way pattern. Leaving it null keeps "unknown" distinct
        // from false after a round trip through the table.
        if (value.getHasCase() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getHasCase() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_4);
        }
        if (value.getCaseMaterial() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCaseMaterial());
        }
        // Plain string fields such as caliper need only a null check before bindString. No
        // intermediate variable is needed because bindString takes the String as is.
        if (value.getCaliper() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCaliper());
        }
        if (value.getCaliperType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCaliperType());
        }
        final Integer _tmp_5;
        if (value.getCanChangeDateQuickly() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.getCanChangeDateQuickly() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_5);
        }
        final Integer _tmp_6;
        if (value.getChronoCertificate() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = value.getChronoCertificate() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_6);
        }
        final Integer _tmp_7;
        if (value.getMasterChronoCertificate() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = value.getMasterChronoCertificate() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_7);
        }
        if (value.getBuckle() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getBuckle());
        }
        final Integer _tmp_8;
        if (value.getScrewCrown() == null) {
          _tmp_8 = null;
        } else {
          _tmp_8 = value.getScrewCrown() ? 1 : 0;
        }
        if (_tmp_8 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_8);
        }
        final Integer _tmp_9;
        if (value.getChronograph() == null) {
          _tmp_9 = null;
        } else {
          _tmp_9 = value.getChronograph() ? 1 : 0;
        }
        if (_tmp_9 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_9);
        }
        final Integer _tmp_10;
        if (value.getDayNight() == null) {
          _tmp_10 = null;
        } else {
          _tmp_10 = value.getDayNight() ? 1 : 0;
        }
        if (_tmp_10 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_10);
        }
        // The diameter is bound with bindDouble, so a value such as 40.5 is stored as a REAL. The
        // loaders use getDouble after an isNull check, giving back 40.5 or null.
        if (value.getDiameter() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindDouble(21, value.getDiameter());
        }
        if (value.getSphere() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getSphere());
        }
        final Integer _tmp_11;
        if (value.getMoonPhase() == null) {
          _tmp_11 = null;
        } else {
          _tmp_11 = value.getMoonPhase() ? 1 : 0;
        }
        if (_tmp_11 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, _tmp_11);
        }
        // Purchase and first-buy dates are stored as the exact strings the Watch holds. Nothing
        // here parses or formats them, so the stored format is whatever the caller supplied.
        if (value.getPurchaseDate() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getPurchaseDate());
        }
        if (value.getFirstBuyDate() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getFirstBuyDate());
        }
        final Integer _tmp_12;
        if (value.getWorldHours() == null) {
          _tmp_12 = null;
        } else {
          _tmp_12 = value.getWorldHours() ? 1 : 0;
        }
        if (_tmp_12 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, _tmp_12);
        }
        final Integer _tmp_13;
        if (value.getHasPowerReserve() == null) {
          _tmp_13 = null;
        } else {
          _tmp_13 = value.getHasPowerReserve() ? 1 : 0;
        }
        if (_tmp_13 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, _tmp_13);
        }
        if (value.getHourIndicator() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getHourIndicator());
        }
        final Integer _tmp_14;
        if (value.getLightIndexes() == null) {
          _tmp_14 = null;
        } else {
          _tmp_14 = value.getLightIndexes() ? 1 : 0;
        }
        if (_tmp_14 == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, _tmp_14);
        }
        if (value.getDialMaterial() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getDialMaterial());
        }
        if (value.getBrand() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getBrand());
        }
        if (value.getModel() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getModel());
        }
        if (value.getState() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getState());
        }
        if (value.getSerial() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getSerial());
        }
        // The order value is an Integer widened to long for bindLong, and a null order is stored
        // as NULL. The collection and desired queries sort by this column in ascending order, and
        // SQLite places NULL before any number. Watches without an order therefore appear at the
        // start of those lists.
        if (value.getOrder() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, value.getOrder());
        }
        if (value.getOthers() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getOthers());
        }
        final Integer _tmp_15;
        if (value.getPapers() == null) {
          _tmp_15 = null;
        } else {
          _tmp_15 = value.getPapers() ? 1 : 0;
        }
        if (_tmp_15 == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindLong(37, _tmp_15);
        }
        // The purchase price drives loadCollectionWatchesByPrice. A watch saved with a null price
        // is stored as NULL and never satisfies that query's range test, whatever bounds are
        // given.
        if (value.getPurchasePrice() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindDouble(38, value.getPurchasePrice());
        }
        if (value.getListPrice() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindDouble(39, value.getListPrice());
        }
        if (value.getReference() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getReference());
        }
        // powerReserve and health are Integers stored with bindLong. A null from either getter
        // becomes NULL and reads back as null, because the loaders check isNull before calling
        // getInt.
        if (value.getPowerReserve() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindLong(41, value.getPowerReserve());
        }
        if (value.getWaterResistance() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getWaterResistance());
        }
        if (value.getHealth() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindLong(43, value.getHealth());
        }
        final Integer _tmp_16;
        if (value.getLimitedSeries() == null) {
          _tmp_16 = null;
        } else {
          _tmp_16 = value.getLimitedSeries() ? 1 : 0;
        }
        if (_tmp_16 == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindLong(44, _tmp_16);
        }
        final Integer _tmp_17;
        if (value.getTransparencyTop() == null) {
          _tmp_17 = null;
        } else {
          _tmp_17 = value.getTransparencyTop() ? 1 : 0;
        }
        if (_tmp_17 == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindLong(45, _tmp_17);
        }
        // The market value is another nullable Double. It is bound as REAL when present and as
        // NULL otherwise, mirroring the price columns.
        if (value.getMarketValue() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindDouble(46, value.getMarketValue());
        }
        final Integer _tmp_18;
        if (value.getHeliumVentilation() == null) {
          _tmp_18 = null;
        } else {
          _tmp_18 = value.getHeliumVentilation() ? 1 : 0;
        }
        if (_tmp_18 == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindLong(47, _tmp_18);
        }
        final Integer _tmp_19;
        if (value.getSold() == null) {
          _tmp_19 = null;
        } else {
          _tmp_19 = value.getSold() ? 1 : 0;
        }
        if (_tmp_19 == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindLong(48, _tmp_19);
        }
        final int _tmp_20;
        // isMonitoring, like isDesired, is a primitive and is always bound as 0 or 1.
        // setMonitoring later rewrites only this column for a single id, so the rest of the row
        // keeps what this insert stored.
        _tmp_20 = value.isMonitoring() ? 1 : 0;
        stmt.bindLong(49, _tmp_20);
        final Integer _tmp_21;
        if (value.getAnnualCalendar() == null) {
          _tmp_21 = null;
        } else {
          _tmp_21 = value.getAnnualCalendar() ? 1 : 0;
        }
        if (_tmp_21 == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindLong(50, _tmp_21);
        }
        final Integer _tmp_22;
        if (value.getPerpetualCalendar() == null) {
          _tmp_22 = null;
        } else {
          _tmp_22 = value.getPerpetualCalendar() ? 1 : 0;
        }
        if (_tmp_22 == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindLong(51, _tmp_22);
        }
        final Integer _tmp_23;
        if (value.getTimeEquation() == null) {
          _tmp_23 = null;
        } else {
          _tmp_23 = value.getTimeEquation() ? 1 : 0;
        }
        if (_tmp_23 == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindLong(52, _tmp_23);
        }
        final Integer _tmp_24;
        if (value.getRotatingBezel() == null) {
          _tmp_24 = null;
        } else {
          _tmp_24 = value.getRotatingBezel() ? 1 : 0;
        }
        if (_tmp_24 == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindLong(53, _tmp_24);
        }
        final Integer _tmp_25;
        if (value.getDateFunction() == null) {
          _tmp_25 = null;
        } else {
          _tmp_25 = value.getDateFunction() ? 1 : 0;
        }
        if (_tmp_25 == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindLong(54, _tmp_25);
        }
        // creationDate and soldDate are plain strings, stored as is. As with the purchase dates,
        // their format is whatever the Watch carries.
        if (value.getCreationDate() == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindString(55, value.getCreationDate());
        }
        if (value.getSoldDate() == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindString(56, value.getSoldDate());
        }
        // salePrice is parameter 57, matching the final column and the final placeholder of the
        // INSERT. A field added later must extend the column list, the placeholders and this
        // method together.
        if (value.getSalePrice() == null) {
          stmt.bindNull(57);
        } else {
          stmt.bindDouble(57, value.getSalePrice());
        }
      }
    };
    // Adapter for the DELETE used by deleteItem. Its handle call binds one Watch, runs the
    // statement and returns the number of rows removed.
    this.__deletionAdapterOfWatch = new EntityDeletionOrUpdateAdapter<Watch>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `watches` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Watch value) {
        // A Watch with a null id binds NULL, which matches no row. In that case handle reports 0
        // and nothing is deleted.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // Removes non-desired rows only when their sync action text is exactly 'NONE'. Rows holding
    // any other action text, or a NULL action, survive the call, because the equality test is not
    // true for them.
    this.__preparedStmtOfDeleteCollectionWatches = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM watches WHERE isDesired = 0 AND syncAction = 'NONE'";
        return _query;
      }
    };
    // Applies the same rule to rows with isDesired = 1: only those whose action is 'NONE' are
    // removed, and non-desired rows are never touched by this statement.
    this.__preparedStmtOfDeleteDesiredWatches = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM watches WHERE isDesired = 1 AND syncAction = 'NONE'";
        return _query;
      }
    };
    // The first placeholder takes the flag and the second the id. setMonitoring binds them in that
    // order; swapping the binds would write the id into isMonitoring and search by the flag.
    this.__preparedStmtOfSetMonitoring = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE watches SET isMonitoring = ? WHERE id = ?";
        return _query;
      }
    };
    // order is wrapped in backticks because ORDER is an SQL keyword; without the quoting the
    // statement would not parse.
    this.__preparedStmtOfUpdateWatchOrder = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE watches SET `order` = ? WHERE id = ?";
        return _query;
      }
    };
    // Only the syncAction column changes. Every other column of the row, including isDesired and
    // order, keeps its current value.
    this.__preparedStmtOfUpdateWatchSynchronizationAction = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE watches SET syncAction = ? WHERE id = ?";
        return _query;
      }
    };
  }

  // Runs the single insert inside its own transaction and returns what insertAndReturnId reports,
  // which is the rowid of the inserted row. The transaction is marked successful only after the
  // insert returns. If the insert throws, that marking is skipped and endTransaction rolls the
  // insert back.
  @Override
  public long saveItem(final Watch watch) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfWatch.insertAndReturnId(watch);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction runs on every path. It commits when setTransactionSuccessful was reached
      // and rolls back otherwise, so a failed save leaves the table as it was.
      __db.endTransaction();
    }
  }

  // Inserts every element of the list under one transaction, so either all rows are written or, if
  // any insert throws, none are. The returned list holds one rowid per element in input order. An
  // empty list executes no insert and returns an empty list.
  @Override
  public List<Long> saveItems(final List<? extends Watch> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfWatch.insertAndReturnIdsList(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns how many rows the delete removed: 0 when no row has the Watch's id, otherwise the
  // count SQLite reports. _total starts at 0 and adds the single handle result before the
  // transaction commits.
  @Override
  public int deleteItem(final Watch watch) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __deletionAdapterOfWatch.handle(watch);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Borrows the shared statement before starting the transaction and hands it back only after
  // endTransaction, inside the finally block. The statement is therefore released even when the
  // delete throws. Nothing is bound because the query has no parameters, and the number of deleted
  // rows is not returned.
  @Override
  public void deleteCollectionWatches() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCollectionWatches.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, but the count is discarded.
      // Callers cannot tell whether anything matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCollectionWatches.release(_stmt);
    }
  }

  // Same sequence as deleteCollectionWatches, using the desired-row statement. Calling both
  // methods clears every row whose action is 'NONE', while rows holding any other action remain in
  // the table.
  @Override
  public void deleteDesiredWatches() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDesiredWatches.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteDesiredWatches.release(_stmt);
    }
  }

  // Binds the flag as 1 for true and 0 for false, then the id, before the transaction begins. For
  // example, passing true for an existing id sets isMonitoring to 1 on that row, and every loader
  // reads that back as true.
  @Override
  public void setMonitoring(final String id, final boolean monitoring) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetMonitoring.acquire();
    int _argIndex = 1;
    final int _tmp = monitoring ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // A null id binds NULL, so the UPDATE matches no row. The call then completes without changing
    // anything, and no count is reported back.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    // The update runs in its own transaction, and the statement is released in the finally block
    // after endTransaction, whether or not the update succeeded.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetMonitoring.release(_stmt);
    }
  }

  // Sets the order value of one row only. The collection and desired lists sort by this column,
  // but no other row is shifted. Moving a watch from position 3 to position 1 therefore needs a
  // separate call for each watch whose position changes. Two rows given the same value keep an
  // order that SQL does not define.
  @Override
  public void updateWatchOrder(final String watchId, final int newOrder) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWatchOrder.acquire();
    int _argIndex = 1;
    // newOrder is an int bound with bindLong. It is stored as an integer, so a negative value such
    // as -1 sorts before 0 in the ascending list queries.
    _stmt.bindLong(_argIndex, newOrder);
    _argIndex = 2;
    if (watchId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, watchId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateWatchOrder.release(_stmt);
    }
  }

  // Rewrites the sync action text of one row through the same converter the insert uses. The row
  // then enters or leaves the list queries and bulk deletes according to that text. For example,
  // an action stored as 'DELETE' hides the row from both watch lists but still lists it as
  // unsynchronized.
  @Override
  public void updateWatchSynchronizationAction(final String watchId, final SyncAction action) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWatchSynchronizationAction.acquire();
    int _argIndex = 1;
    final String _tmp;
    _tmp = __converters.fromSyncActionToInt(action);
    // If the converter yields null, the column becomes NULL. A NULL action makes both `!=
    // 'DELETE'` and `= 'NONE'` unknown rather than true. Such a row is then skipped by the list
    // queries, by the unsynchronized query and by both bulk deletes, and stays reachable only
    // through loadWatchDetail.
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    // A null watchId binds NULL, which matches no row, so the action is not stored anywhere.
    if (watchId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, watchId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateWatchSynchronizationAction.release(_stmt);
    }
  }

  // Returns the non-desired watches whose action text is not 'DELETE', sorted by order in
  // ascending order. Rows with a NULL order come first, and rows with a NULL action are excluded
  // because the inequality is not true for NULL. The read runs without a transaction. An empty
  // table yields an empty list, never null.
  @Override
  public List<Watch> loadCollectionWatches() {
    final String _sql = "SELECT * FROM watches WHERE isDesired = 0 AND syncAction != 'DELETE' ORDER BY `order`";
    // Takes a pooled query object sized for zero arguments. It must be released in the finally
    // block so the pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is not copied into memory (false), and no cancellation signal is passed (null).
    // Rows are read straight from the database cursor while the loop runs.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once, before the loop, and reused for every row.
      // getColumnIndexOrThrow throws if the result lacks any expected column. The finally block
      // still closes the cursor in that case.
      final int _cursorIndexOfUses = CursorUtil.getColumnIndexOrThrow(_cursor, "uses");
      final int _cursorIndexOfSyncAction = CursorUtil.getColumnIndexOrThrow(_cursor, "syncAction");
      final int _cursorIndexOfDesired = CursorUtil.getColumnIndexOrThrow(_cursor, "isDesired");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBandWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "bandWidth");
      final int _cursorIndexOfBandColor = CursorUtil.getColumnIndexOrThrow(_cursor, "bandColor");
      final int _cursorIndexOfBandMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "bandMaterial");
      final int _cursorIndexOfGmt = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt");
      final int _cursorIndexOfBezel = CursorUtil.getColumnIndexOrThrow(_cursor, "bezel");
      final int _cursorIndexOfHasCase = CursorUtil.getColumnIndexOrThrow(_cursor, "hasCase");
      final int _cursorIndexOfCaseMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "caseMaterial");
      final int _cursorIndexOfCaliper = CursorUtil.getColumnIndexOrThrow(_cursor, "caliper");
      final int _cursorIndexOfCaliberType = CursorUtil.getColumnIndexOrThrow(_cursor, "caliperType");
      final int _cursorIndexOfCanChangeDateQuickly = CursorUtil.getColumnIndexOrThrow(_cursor, "canChangeDateQuickly");
      final int _cursorIndexOfChronoCertificate = CursorUtil.getColumnIndexOrThrow(_cursor, "chronoCertificate");
      final int _cursorIndexOfMasterChronoCertificate = CursorUtil.getColumnIndexOrThrow(_cursor, "masterChronoCertificate");
      final int _cursorIndexOfBuckle = CursorUtil.getColumnIndexOrThrow(_cursor, "buckle");
      final int _cursorIndexOfScrewCrown = CursorUtil.getColumnIndexOrThrow(_cursor, "screwCrown");
      final int _cursorIndexOfChronograph = CursorUtil.getColumnIndexOrThrow(_cursor, "chronograph");
      final int _cursorIndexOfDayNight = CursorUtil.getColumnIndexOrThrow(_cursor, "dayNight");
      final int _cursorIndexOfDiameter = CursorUtil.getColumnIndexOrThrow(_cursor, "diameter");
      final int _cursorIndexOfSphere = CursorUtil.getColumnIndexOrThrow(_cursor, "sphere");
      final int _cursorIndexOfMoonPhase = CursorUtil.getColumnIndexOrThrow(_cursor, "moonPhase");
      final int _cursorIndexOfPurchaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseDate");
      final int _cursorIndexOfFirstBuyDate = CursorUtil.getColumnIndexOrThrow(_cursor, "firstBuyDate");
      final int _cursorIndexOfWorldHours = CursorUtil.getColumnIndexOrThrow(_cursor, "worldHours");
      final int _cursorIndexOfHasPowerReserve = CursorUtil.getColumnIndexOrThrow(_cursor, "hasPowerReserve");
      final int _cursorIndexOfHourIndicator = CursorUtil.getColumnIndexOrThrow(_cursor, "hourIndicator");
      final int _cursorIndexOfLightIndexes = CursorUtil.getColumnIndexOrThrow(_cursor, "lightIndexes");
      final int _cursorIndexOfDialMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "dialMaterial");
      final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "serial");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfOthers = CursorUtil.getColumnIndexOrThrow(_cursor, "others");
      final int _cursorIndexOfPapers = CursorUtil.getColumnIndexOrThrow(_cursor, "papers");
      final int _cursorIndexOfPurchasePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "purchasePrice");
      final int _cursorIndexOfListPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "listPrice");
      final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
      final int _cursorIndexOfPowerReserve = CursorUtil.getColumnIndexOrThrow(_cursor, "powerReserve");
      final int _cursorIndexOfWaterResistance = CursorUtil.getColumnIndexOrThrow(_cursor, "waterResistance");
      final int _cursorIndexOfHealth = CursorUtil.getColumnIndexOrThrow(_cursor, "health");
      final int _cursorIndexOfLimitedSeries = CursorUtil.getColumnIndexOrThrow(_cursor, "limitedSeries");
      final int _cursorIndexOfTransparencyTop = CursorUtil.getColumnIndexOrThrow(_cursor, "transparencyTop");
      final int _cursorIndexOfMarketValue = CursorUtil.getColumnIndexOrThrow(_cursor, "marketValue");
      final int _cursorIndexOfHeliumVentilation = CursorUtil.getColumnIndexOrThrow(_cursor, "heliumVentilation");
      final int _cursorIndexOfSold = CursorUtil.getColumnIndexOrThrow(_cursor, "sold");
      final int _cursorIndexOfIsMonitoring = CursorUtil.getColumnIndexOrThrow(_cursor, "isMonitoring");
      final int _cursorIndexOfAnnualCalendar = CursorUtil.getColumnIndexOrThrow(_cursor, "annualCalendar");
      final int _cursorIndexOfPerpetualCalendar = CursorUtil.getColumnIndexOrThrow(_cursor, "perpetualCalendar");
      final int _cursorIndexOfTimeEquation = CursorUtil.getColumnIndexOrThrow(_cursor, "timeEquation");
      final int _cursorIndexOfRotatingBezel = CursorUtil.getColumnIndexOrThrow(_cursor, "rotatingBezel");
      final int _cursorIndexOfDateFunction = CursorUtil.getColumnIndexOrThrow(_cursor, "dateFunction");
      final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
      final int _cursorIndexOfSoldDate = CursorUtil.getColumnIndexOrThrow(_cursor, "soldDate");
      final int _cursorIndexOfSalePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "salePrice");
      // The list is presized to the cursor's row count, so it holds exactly the rows returned. A
      // query matching nothing gives an empty list.
      final List<Watch> _result = new ArrayList<Watch>(_cursor.getCount());
      // moveToNext starts before the first row, so the first call positions on row one. Each pass
      // builds one fresh Watch and fills every field from the current row.
      while (_cursor.moveToNext()) {
        final Watch _item;
        _item = new Watch();
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfUses);
        // The stored text is turned back into the uses list by the converter's reverse method. A
        // NULL column is handed to it as whatever getString returns for NULL.
        _item.setUses(__converters.fromStringToLongList(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfSyncAction);
        // The stored action text is mapped back to a SyncAction by the converter. This is the same
        // text the list filters compare against.
        _item.setSyncAction(__converters.fromIntToSyncAction(_tmp_1));
        final boolean _tmpDesired;
        final int _tmp_2;
        // isDesired is read with getInt and no isNull check, then any nonzero value becomes true.
        // The insert always writes 0 or 1 here.
        _tmp_2 = _cursor.getInt(_cursorIndexOfDesired);
        _tmpDesired = _tmp_2 != 0;
        _item.setDesired(_tmpDesired);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Double _tmpBandWidth;
        // Doubles need the isNull check because getDouble returns a primitive and cannot express
        // "no value". A NULL bandWidth therefore reaches the Watch as null rather than as a
        // number.
        if (_cursor.isNull(_cursorIndexOfBandWidth)) {
          _tmpBandWidth = null;
        } else {
          _tmpBandWidth = _cursor.getDouble(_cursorIndexOfBandWidth);
        }
        _item.setBandWidth(_tmpBandWidth);
        final String _tmpBandColor;
        _tmpBandColor = _cursor.getString(_cursorIndexOfBandColor);
        _item.setBandColor(_tmpBandColor);
        final String _tmpBandMaterial;
        _tmpBandMaterial = _cursor.getString(_cursorIndexOfBandMaterial);
        _item.setBandMaterial(_tmpBandMaterial);
        final Boolean _tmpGmt;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfGmt)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfGmt);
        }
        // A NULL column yields null, 0 yields false, and any other integer yields true. For
        // example, a stored 2 would be read as true.
        _tmpGmt = _tmp_3 == null ? null : _tmp_3 != 0;
        _item.setGmt(_tmpGmt);
        final String _tmpBezel;
        _tmpBezel = _cursor.getString(_cursorIndexOfBezel);
        _item.setBezel(_tmpBezel);
        final Boolean _tmpHasCase;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfHasCase)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfHasCase);
        }
        _tmpHasCase = _tmp_4 == null ? null : _tmp_4 != 0;
        _item.setHasCase(_tmpHasCase);
        final String _tmpCases;
        _tmpCases = _cursor.getString(_cursorIndexOfCaseMaterial);
        _item.setCaseMaterial(_tmpCases);
        final String _tmpCaliber;
        _tmpCaliber = _cursor.getString(_cursorIndexOfCaliper);
        _item.setCaliper(_tmpCaliber);
        final String _tmpCaliberType;
        _tmpCaliberType = _cursor.getString(_cursorIndexOfCaliberType);
        _item.setCaliperType(_tmpCaliberType);
        final Boolean _tmpCanChangeDateQuickly;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfCanChangeDateQuickly)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfCanChangeDateQuickly);
        }
        _tmpCanChangeDateQuickly = _tmp_5 == null ? null : _tmp_5 != 0;
        _item.setCanChangeDateQuickly(_tmpCanChangeDateQuickly);
        final Boolean _tmpChronoCertificate;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfChronoCertificate)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfChronoCertificate);
        }
        _tmpChronoCertificate = _tmp_6 == null ? null : _tmp_6 != 0;
        _item.setChronoCertificate(_tmpChronoCertificate);
        final Boolean _tmpMasterChronoCertificate;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfMasterChronoCertificate)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfMasterChronoCertificate);
        }
        _tmpMasterChronoCertificate = _tmp_7 == null ? null : _tmp_7 != 0;
        _item.setMasterChronoCertificate(_tmpMasterChronoCertificate);
        final String _tmpBuckle;
        _tmpBuckle = _cursor.getString(_cursorIndexOfBuckle);
        _item.setBuckle(_tmpBuckle);
        final Boolean _tmpScrewCrown;
        final Integer _tmp_8;
        if (_cursor.isNull(_cursorIndexOfScrewCrown)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getInt(_cursorIndexOfScrewCrown);
        }
        _tmpScrewCrown = _tmp_8 == null ? null : _tmp_8 != 0;
        _item.setScrewCrown(_tmpScrewCrown);
        final Boolean _tmpChronograph;
        final Integer _tmp_9;
        if (_cursor.isNull(_cursorIndexOfChronograph)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getInt(_cursorIndexOfChronograph);
        }
        _tmpChronograph = _tmp_9 == null ? null : _tmp_9 != 0;
        _item.setChronograph(_tmpChronograph);
        final Boolean _tmpDayNight;
        final Integer _tmp_10;
        if (_cursor.isNull(_cursorIndexOfDayNight)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getInt(_cursorIndexOfDayNight);
        }
        _tmpDayNight = _tmp_10 == null ? null : _tmp_10 != 0;
        _item.setDayNight(_tmpDayNight);
        final Double _tmpDiameter;
        if (_cursor.isNull(_cursorIndexOfDiameter)) {
          _tmpDiameter = null;
        } else {
          _tmpDiameter = _cursor.getDouble(_cursorIndexOfDiameter);
        }
        _item.setDiameter(_tmpDiameter);
        final String _tmpSphere;
        _tmpSphere = _cursor.getString(_cursorIndexOfSphere);
        _item.setSphere(_tmpSphere);
        final Boolean _tmpMoonPhase;
        final Integer _tmp_11;
        if (_cursor.isNull(_cursorIndexOfMoonPhase)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getInt(_cursorIndexOfMoonPhase);
        }
        _tmpMoonPhase = _tmp_11 == null ? null : _tmp_11 != 0;
        _item.setMoonPhase(_tmpMoonPhase);
        final String _tmpPurchaseDate;
        _tmpPurchaseDate = _cursor.getString(_cursorIndexOfPurchaseDate);
        _item.setPurchaseDate(_tmpPurchaseDate);
        final String _tmpFirstBuyDate;
        _tmpFirstBuyDate = _cursor.getString(_cursorIndexOfFirstBuyDate);
        _item.setFirstBuyDate(_tmpFirstBuyDate);
        final Boolean _tmpWorldHours;
        final Integer _tmp_12;
        if (_cursor.isNull(_cursorIndexOfWorldHours)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getInt(_cursorIndexOfWorldHours);
        }
        _tmpWorldHours = _tmp_12 == null ? null : _tmp_12 != 0;
        _item.setWorldHours(_tmpWorldHours);
        final Boolean _tmpHasPowerReserve;
        final Integer _tmp_13;
        if (_cursor.isNull(_cursorIndexOfHasPowerReserve)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getInt(_cursorIndexOfHasPowerReserve);
        }
        _tmpHasPowerReserve = _tmp_13 == null ? null : _tmp_13 != 0;
        _item.setHasPowerReserve(_tmpHasPowerReserve);
        final String _tmpHourIndicator;
        _tmpHourIndicator = _cursor.getString(_cursorIndexOfHourIndicator);
        _item.setHourIndicator(_tmpHourIndicator);
        final Boolean _tmpLightIndexes;
        final Integer _tmp_14;
        if (_cursor.isNull(_cursorIndexOfLightIndexes)) {
          _tmp_14 = null;
        } else {
          _tmp_14 = _cursor.getInt(_cursorIndexOfLightIndexes);
        }
        _tmpLightIndexes = _tmp_14 == null ? null : _tmp_14 != 0;
        _item.setLightIndexes(_tmpLightIndexes);
        final String _tmpDialMaterial;
        _tmpDialMaterial = _cursor.getString(_cursorIndexOfDialMaterial);
        _item.setDialMaterial(_tmpDialMaterial);
        final String _tmpBrand;
        _tmpBrand = _cursor.getString(_cursorIndexOfBrand);
        _item.setBrand(_tmpBrand);
        final String _tmpModel;
        _tmpModel = _cursor.getString(_cursorIndexOfModel);
        _item.setModel(_tmpModel);
        final String _tmpState;
        _tmpState = _cursor.getString(_cursorIndexOfState);
        _item.setState(_tmpState);
        final String _tmpSerial;
        _tmpSerial = _cursor.getString(_cursorIndexOfSerial);
        _item.setSerial(_tmpSerial);
        final Integer _tmpOrder;
        // The order is read as an Integer. NULL stays null, so a Watch loaded without an order
        // still reports none rather than 0.
        if (_cursor.isNull(_cursorIndexOfOrder)) {
          _tmpOrder = null;
        } else {
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        }
        _item.setOrder(_tmpOrder);
        final String _tmpOthers;
        _tmpOthers = _cursor.getString(_cursorIndexOfOthers);
        _item.setOthers(_tmpOthers);
        final Boolean _tmpPapers;
        final Integer _tmp_15;
        if (_cursor.isNull(_cursorIndexOfPapers)) {
          _tmp_15 = null;
        } else {
          _tmp_15 = _cursor.getInt(_cursorIndexOfPapers);
        }
        _tmpPapers = _tmp_15 == null ? null : _tmp_15 != 0;
        _item.setPapers(_tmpPapers);
        final Double _tmpPurchasePrice;
        if (_cursor.isNull(_cursorIndexOfPurchasePrice)) {
          _tmpPurchasePrice = null;
        } else {
          _tmpPurchasePrice = _cursor.getDouble(_cursorIndexOfPurchasePrice);
        }
        _item.setPurchasePrice(_tmpPurchasePrice);
        final Double _tmpListPrice;
        if (_cursor.isNull(_cursorIndexOfListPrice)) {
          _tmpListPrice = null;
        } else {
          _tmpListPrice = _cursor.getDouble(_cursorIndexOfListPrice);
        }
        _item.setListPrice(_tmpListPrice);
        final String _tmpReference;
        _tmpReference = _cursor.getString(_cursorIndexOfReference);
        _item.setReference(_tmpReference);
        final Integer _tmpPowerReserve;
        if (_cursor.isNull(_cursorIndexOfPowerReserve)) {
          _tmpPowerReserve = null;
        } else {
          _tmpPowerReserve = _cursor.getInt(_cursorIndexOfPowerReserve);
        }
        _item.setPowerReserve(_tmpPowerReserve);
        final String _tmpWaterResistance;
        _tmpWaterResistance = _cursor.getString(_cursorIndexOfWaterResistance);
        _item.setWaterResistance(_tmpWaterResistance);
        final Integer _tmpHealth;
        if (_cursor.isNull(_cursorIndexOfHealth)) {
          _tmpHealth = null;
        } else {
          _tmpHealth = _cursor.getInt(_cursorIndexOfHealth);
        }
        _item.setHealth(_tmpHealth);
        final Boolean _tmpLimitedSeries;
        final Integer _tmp_16;
        if (_cursor.isNull(_cursorIndexOfLimitedSeries)) {
          _tmp_16 = null;
        } else {
          _tmp_16 = _cursor.getInt(_cursorIndexOfLimitedSeries);
        }
        _tmpLimitedSeries = _tmp_16 == null ? null : _tmp_16 != 0;
        _item.setLimitedSeries(_tmpLimitedSeries);
        final Boolean _tmpTransparencyTop;
        final Integer _tmp_17;
        if (_cursor.isNull(_cursorIndexOfTransparencyTop)) {
          _tmp_17 = null;
        } else {
          _tmp_17 = _cursor.getInt(_cursorIndexOfTransparencyTop);
        }
        _tmpTransparencyTop = _tmp_17 == null ? null : _tmp_17 != 0;
        _item.setTransparencyTop(_tmpTransparencyTop);
        final Double _tmpMarketValue;
        if (_cursor.isNull(_cursorIndexOfMarketValue)) {
          _tmpMarketValue = null;
        } else {
          _tmpMarketValue = _cursor.getDouble(_cursorIndexOfMarketValue);
        }
        _item.setMarketValue(_tmpMarketValue);
        final Boolean _tmpHeliumVentilation;
        final Integer _tmp_18;
        if (_cursor.isNull(_cursorIndexOfHeliumVentilation)) {
          _tmp_18 = null;
        } else {
          _tmp_18 = _cursor.getInt(_cursorIndexOfHeliumVentilation);
        }
        _tmpHeliumVentilation = _tmp_18 == null ? null : _tmp_18 != 0;
        _item.setHeliumVentilation(_tmpHeliumVentilation);
        final Boolean _tmpSold;
        final Integer _tmp_19;
        if (_cursor.isNull(_cursorIndexOfSold)) {
          _tmp_19 = null;
        } else {
          _tmp_19 = _cursor.getInt(_cursorIndexOfSold);
        }
        _tmpSold = _tmp_19 == null ? null : _tmp_19 != 0;
        _item.setSold(_tmpSold);
        final boolean _tmpIsMonitoring;
        final int _tmp_20;
        _tmp_20 = _cursor.getInt(_cursorIndexOfIsMonitoring);
        _tmpIsMonitoring = _tmp_20 != 0;
        // isMonitoring is primitive on the Watch, so it is read without an isNull check and only
        // nonzero counts as true.
        _item.setMonitoring(_tmpIsMonitoring);
        final Boolean _tmpAnnualCalendar;
        final Integer _tmp_21;
        if (_cursor.isNull(_cursorIndexOfAnnualCalendar)) {
          _tmp_21 = null;
        } else {
          _tmp_21 = _cursor.getInt(_cursorIndexOfAnnualCalendar);
        }
        _tmpAnnualCalendar = _tmp_21 == null ? null : _tmp_21 != 0;
        _item.setAnnualCalendar(_tmpAnnualCalendar);
        final Boolean _tmpPerpetualCalendar;
        final Integer _tmp_22;
        if (_cursor.isNull(_cursorIndexOfPerpetualCalendar)) {
          _tmp_22 = null;
        } else {
          _tmp_22 = _cursor.getInt(_cursorIndexOfPerpetualCalendar);
        }
        _tmpPerpetualCalendar = _tmp_22 == null ? null : _tmp_22 != 0;
        _item.setPerpetualCalendar(_tmpPerpetualCalendar);
        final Boolean _tmpTimeEquation;
        final Integer _tmp_23;
        if (_cursor.isNull(_cursorIndexOfTimeEquation)) {
          _tmp_23 = null;
        } else {
          _tmp_23 = _cursor.getInt(_cursorIndexOfTimeEquation);
        }
        _tmpTimeEquation = _tmp_23 == null ? null : _tmp_23 != 0;
        _item.setTimeEquation(_tmpTimeEquation);
        final Boolean _tmpRotatingBezel;
        final Integer _tmp_24;
        if (_cursor.isNull(_cursorIndexOfRotatingBezel)) {
          _tmp_24 = null;
        } else {
          _tmp_24 = _cursor.getInt(_cursorIndexOfRotatingBezel);
        }
        _tmpRotatingBezel = _tmp_24 == null ? null : _tmp_24 != 0;
        _item.setRotatingBezel(_tmpRotatingBezel);
        final Boolean _tmpDateFunction;
        final Integer _tmp_25;
        if (_cursor.isNull(_cursorIndexOfDateFunction)) {
          _tmp_25 = null;
        } else {
          _tmp_25 = _cursor.getInt(_cursorIndexOfDateFunction);
        }
        _tmpDateFunction = _tmp_25 == null ? null : _tmp_25 != 0;
        _item.setDateFunction(_tmpDateFunction);
        final String _tmpCreationDate;
        _tmpCreationDate = _cursor.getString(_cursorIndexOfCreationDate);
        _item.setCreationDate(_tmpCreationDate);
        final String _tmpSoldDate;
        _tmpSoldDate = _cursor.getString(_cursorIndexOfSoldDate);
        _item.setSoldDate(_tmpSoldDate);
        final Double _tmpSalePrice;
        if (_cursor.isNull(_cursorIndexOfSalePrice)) {
          _tmpSalePrice = null;
        } else {
          _tmpSalePrice = _cursor.getDouble(_cursorIndexOfSalePrice);
        }
        _item.setSalePrice(_tmpSalePrice);
        // The filled Watch is appended in cursor order, which here is ascending order because of
        // the query's ORDER BY.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released. Both steps sit in finally, so
      // they run even when row mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns non-desired watches not marked 'DELETE' whose purchase price lies in the closed range
  // [minPrice, maxPrice], highest price first. With bounds 1000 and 5000, prices 1000 and 5000 are
  // included and 999.99 is not. If minPrice is greater than maxPrice, no row can match and the
  // list is empty. Rows with a NULL price never satisfy the comparisons.
  @Override
  public List<Watch> loadCollectionWatchesByPrice(final double minPrice, final double maxPrice) {
    final String _sql = "SELECT * FROM watches WHERE isDesired = 0 AND syncAction != 'DELETE' AND purchasePrice >= ? AND purchasePrice <= ? ORDER BY purchasePrice DESC";
    // The pooled query is sized for the two price placeholders. It is released after the cursor is
    // closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // minPrice fills the lower-bound placeholder and maxPrice the upper one. Swapping them would
    // turn any normal range into an empty result.
    _statement.bindDouble(_argIndex, minPrice);
    _argIndex = 2;
    _statement.bindDouble(_argIndex, maxPrice);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once per call, as in loadCollectionWatches. A missing
      // column throws before any Watch is built.
      final int _cursorIndexOfUses = CursorUtil.getColumnIndexOrThrow(_cursor, "uses");
      final int _cursorIndexOfSyncAction = CursorUtil.getColumnIndexOrThrow(_cursor, "syncAction");
      final int _cursorIndexOfDesired = CursorUtil.getColumnIndexOrThrow(_cursor, "isDesired");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBandWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "bandWidth");
      final int _cursorIndexOfBandColor = CursorUtil.getColumnIndexOrThrow(_cursor, "bandColor");
      final int _cursorIndexOfBandMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "bandMaterial");
      final int _cursorIndexOfGmt = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt");
      final int _cursorIndexOfBezel = CursorUtil.getColumnIndexOrThrow(_cursor, "bezel");
      final int _cursorIndexOfHasCase = CursorUtil.getColumnIndexOrThrow(_cursor, "hasCase");
      final int _cursorIndexOfCaseMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "caseMaterial");
      final int _cursorIndexOfCaliper = CursorUtil.getColumnIndexOrThrow(_cursor, "caliper");
      final int _cursorIndexOfCaliberType = CursorUtil.getColumnIndexOrThrow(_cursor, "caliperType");
      final int _cursorIndexOfCanChangeDateQuickly = CursorUtil.getColumnIndexOrThrow(_cursor, "canChangeDateQuickly");
      final int _cursorIndexOfChronoCertificate = CursorUtil.getColumnIndexOrThrow(_cursor, "chronoCertificate");
      final int _cursorIndexOfMasterChronoCertificate = CursorUtil.getColumnIndexOrThrow(_cursor, "masterChronoCertificate");
      final int _cursorIndexOfBuckle = CursorUtil.getColumnIndexOrThrow(_cursor, "buckle");
      final int _cursorIndexOfScrewCrown = CursorUtil.getColumnIndexOrThrow(_cursor, "screwCrown");
      final int _cursorIndexOfChronograph = CursorUtil.getColumnIndexOrThrow(_cursor, "chronograph");
      final int _cursorIndexOfDayNight = CursorUtil.getColumnIndexOrThrow(_cursor, "dayNight");
      final int _cursorIndexOfDiameter = CursorUtil.getColumnIndexOrThrow(_cursor, "diameter");
      final int _cursorIndexOfSphere = CursorUtil.getColumnIndexOrThrow(_cursor, "sphere");
      final int _cursorIndexOfMoonPhase = CursorUtil.getColumnIndexOrThrow(_cursor, "moonPhase");
      final int _cursorIndexOfPurchaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseDate");
      final int _cursorIndexOfFirstBuyDate = CursorUtil.getColumnIndexOrThrow(_cursor, "firstBuyDate");
      final int _cursorIndexOfWorldHours = CursorUtil.getColumnIndexOrThrow(_cursor, "worldHours");
      final int _cursorIndexOfHasPowerReserve = CursorUtil.getColumnIndexOrThrow(_cursor, "hasPowerReserve");
      final int _cursorIndexOfHourIndicator = CursorUtil.getColumnIndexOrThrow(_cursor, "hourIndicator");
      final int _cursorIndexOfLightIndexes = CursorUtil.getColumnIndexOrThrow(_cursor, "lightIndexes");
      final int _cursorIndexOfDialMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "dialMaterial");
      final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "serial");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfOthers = CursorUtil.getColumnIndexOrThrow(_cursor, "others");
      final int _cursorIndexOfPapers = CursorUtil.getColumnIndexOrThrow(_cursor, "papers");
      final int _cursorIndexOfPurchasePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "purchasePrice");
      final int _cursorIndexOfListPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "listPrice");
      final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
      final int _cursorIndexOfPowerReserve = CursorUtil.getColumnIndexOrThrow(_cursor, "powerReserve");
      final int _cursorIndexOfWaterResistance = CursorUtil.getColumnIndexOrThrow(_cursor, "waterResistance");
      final int _cursorIndexOfHealth = CursorUtil.getColumnIndexOrThrow(_cursor, "health");
      final int _cursorIndexOfLimitedSeries = CursorUtil.getColumnIndexOrThrow(_cursor, "limitedSeries");
      final int _cursorIndexOfTransparencyTop = CursorUtil.getColumnIndexOrThrow(_cursor, "transparencyTop");
      final int _cursorIndexOfMarketValue = CursorUtil.getColumnIndexOrThrow(_cursor, "marketValue");
      final int _cursorIndexOfHeliumVentilation = CursorUtil.getColumnIndexOrThrow(_cursor, "heliumVentilation");
      final int _cursorIndexOfSold = CursorUtil.getColumnIndexOrThrow(_cursor, "sold");
      final int _cursorIndexOfIsMonitoring = CursorUtil.getColumnIndexOrThrow(_cursor, "isMonitoring");
      final int _cursorIndexOfAnnualCalendar = CursorUtil.getColumnIndexOrThrow(_cursor, "annualCalendar");
      final int _cursorIndexOfPerpetualCalendar = CursorUtil.getColumnIndexOrThrow(_cursor, "perpetualCalendar");
      final int _cursorIndexOfTimeEquation = CursorUtil.getColumnIndexOrThrow(_cursor, "timeEquation");
      final int _cursorIndexOfRotatingBezel = CursorUtil.getColumnIndexOrThrow(_cursor, "rotatingBezel");
      final int _cursorIndexOfDateFunction = CursorUtil.getColumnIndexOrThrow(_cursor, "dateFunction");
      final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
      final int _cursorIndexOfSoldDate = CursorUtil.getColumnIndexOrThrow(_cursor, "soldDate");
      final int _cursorIndexOfSalePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "salePrice");
      // The result is presized to the number of matching rows and filled in price order, so index
      // 0 holds the most expensive match.
      final List<Watch> _result = new ArrayList<Watch>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Watch _item;
        _item = new Watch();
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfUses);
        _item.setUses(__converters.fromStringToLongList(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfSyncAction);
        _item.setSyncAction(__converters.fromIntToSyncAction(_tmp_1));
        final boolean _tmpDesired;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDesired);
        _tmpDesired = _tmp_2 != 0;
        _item.setDesired(_tmpDesired);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Double _tmpBandWidth;
        if (_cursor.isNull(_cursorIndexOfBandWidth)) {
          _tmpBandWidth = null;
        } else {
          _tmpBandWidth = _cursor.getDouble(_cursorIndexOfBandWidth);
        }
        _item.setBandWidth(_tmpBandWidth);
        final String _tmpBandColor;
        _tmpBandColor = _cursor.getString(_cursorIndexOfBandColor);
        _item.setBandColor(_tmpBandColor);
        final String _tmpBandMaterial;
        _tmpBandMaterial = _cursor.getString(_cursorIndexOfBandMaterial);
        _item.setBandMaterial(_tmpBandMaterial);
        final Boolean _tmpGmt;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfGmt)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfGmt);
        }
        _tmpGmt = _tmp_3 == null ? null : _tmp_3 != 0;
        _item.setGmt(_tmpGmt);
        final String _tmpBezel;
        _tmpBezel = _cursor.getString(_cursorIndexOfBezel);
        _item.setBezel(_tmpBezel);
        final Boolean _tmpHasCase;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfHasCase)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfHasCase);
        }
        _tmpHasCase = _tmp_4 == null ? null : _tmp_4 != 0;
        _item.setHasCase(_tmpHasCase);
        final String _tmpCases;
        _tmpCases = _cursor.getString(_cursorIndexOfCaseMaterial);
        _item.setCaseMaterial(_tmpCases);
        final String _tmpCaliber;
        _tmpCaliber = _cursor.getString(_cursorIndexOfCaliper);
        _item.setCaliper(_tmpCaliber);
        final String _tmpCaliberType;
        _tmpCaliberType = _cursor.getString(_cursorIndexOfCaliberType);
        _item.setCaliperType(_tmpCaliberType);
        final Boolean _tmpCanChangeDateQuickly;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfCanChangeDateQuickly)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfCanChangeDateQuickly);
        }
        _tmpCanChangeDateQuickly = _tmp_5 == null ? null : _tmp_5 != 0;
        _item.setCanChangeDateQuickly(_tmpCanChangeDateQuickly);
        final Boolean _tmpChronoCertificate;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfChronoCertificate)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfChronoCertificate);
        }
        _tmpChronoCertificate = _tmp_6 == null ? null : _tmp_6 != 0;
        _item.setChronoCertificate(_tmpChronoCertificate);
        final Boolean _tmpMasterChronoCertificate;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfMasterChronoCertificate)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfMasterChronoCertificate);
        }
        _tmpMasterChronoCertificate = _tmp_7 == null ? null : _tmp_7 != 0;
        _item.setMasterChronoCertificate(_tmpMasterChronoCertificate);
        final String _tmpBuckle;
        _tmpBuckle = _cursor.getString(_cursorIndexOfBuckle);
        _item.setBuckle(_tmpBuckle);
        final Boolean _tmpScrewCrown;
        final Integer _tmp_8;
        if (_cursor.isNull(_cursorIndexOfScrewCrown)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getInt(_cursorIndexOfScrewCrown);
        }
        _tmpScrewCrown = _tmp_8 == null ? null : _tmp_8 != 0;
        _item.setScrewCrown(_tmpScrewCrown);
        final Boolean _tmpChronograph;
        final Integer _tmp_9;
        if (_cursor.isNull(_cursorIndexOfChronograph)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getInt(_cursorIndexOfChronograph);
        }
        _tmpChronograph = _tmp_9 == null ? null : _tmp_9 != 0;
        _item.setChronograph(_tmpChronograph);
        final Boolean _tmpDayNight;
        final Integer _tmp_10;
        if (_cursor.isNull(_cursorIndexOfDayNight)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getInt(_cursorIndexOfDayNight);
        }
        _tmpDayNight = _tmp_10 == null ? null : _tmp_10 != 0;
        _item.setDayNight(_tmpDayNight);
        final Double _tmpDiameter;
        if (_cursor.isNull(_cursorIndexOfDiameter)) {
          _tmpDiameter = null;
        } else {
          _tmpDiameter = _cursor.getDouble(_cursorIndexOfDiameter);
        }
        _item.setDiameter(_tmpDiameter);
        final String _tmpSphere;
        _tmpSphere = _cursor.getString(_cursorIndexOfSphere);
        _item.setSphere(_tmpSphere);
        final Boolean _tmpMoonPhase;
        final Integer _tmp_11;
        if (_cursor.isNull(_cursorIndexOfMoonPhase)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getInt(_cursorIndexOfMoonPhase);
        }
        _tmpMoonPhase = _tmp_11 == null ? null : _tmp_11 != 0;
        _item.setMoonPhase(_tmpMoonPhase);
        final String _tmpPurchaseDate;
        _tmpPurchaseDate = _cursor.getString(_cursorIndexOfPurchaseDate);
        _item.setPurchaseDate(_tmpPurchaseDate);
        final String _tmpFirstBuyDate;
        _tmpFirstBuyDate = _cursor.getString(_cursorIndexOfFirstBuyDate);
        _item.setFirstBuyDate(_tmpFirstBuyDate);
        final Boolean _tmpWorldHours;
        final Integer _tmp_12;
        if (_cursor.isNull(_cursorIndexOfWorldHours)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getInt(_cursorIndexOfWorldHours);
        }
        _tmpWorldHours = _tmp_12 == null ? null : _tmp_12 != 0;
        _item.setWorldHours(_tmpWorldHours);
        final Boolean _tmpHasPowerReserve;
        final Integer _tmp_13;
        if (_cursor.isNull(_cursorIndexOfHasPowerReserve)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getInt(_cursorIndexOfHasPowerReserve);
        }
        _tmpHasPowerReserve = _tmp_13 == null ? null : _tmp_13 != 0;
        _item.setHasPowerReserve(_tmpHasPowerReserve);
        final String _tmpHourIndicator;
        _tmpHourIndicator = _cursor.getString(_cursorIndexOfHourIndicator);
        _item.setHourIndicator(_tmpHourIndicator);
        final Boolean _tmpLightIndexes;
        final Integer _tmp_14;
        if (_cursor.isNull(_cursorIndexOfLightIndexes)) {
          _tmp_14 = null;
        } else {
          _tmp_14 = _cursor.getInt(_cursorIndexOfLightIndexes);
        }
        _tmpLightIndexes = _tmp_14 == null ? null : _tmp_14 != 0;
        _item.setLightIndexes(_tmpLightIndexes);
        final String _tmpDialMaterial;
        _tmpDialMaterial = _cursor.getString(_cursorIndexOfDialMaterial);
        _item.setDialMaterial(_tmpDialMaterial);
        final String _tmpBrand;
        _tmpBrand = _cursor.getString(_cursorIndexOfBrand);
        _item.setBrand(_tmpBrand);
        final String _tmpModel;
        _tmpModel = _cursor.getString(_cursorIndexOfModel);
        _item.setModel(_tmpModel);
        final String _tmpState;
        _tmpState = _cursor.getString(_cursorIndexOfState);
        _item.setState(_tmpState);
        final String _tmpSerial;
        _tmpSerial = _cursor.getString(_cursorIndexOfSerial);
        _item.setSerial(_tmpSerial);
        final Integer _tmpOrder;
        if (_cursor.isNull(_cursorIndexOfOrder)) {
          _tmpOrder = null;
        } else {
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        }
        _item.setOrder(_tmpOrder);
        final String _tmpOthers;
        _tmpOthers = _cursor.getString(_cursorIndexOfOthers);
        _item.setOthers(_tmpOthers);
        final Boolean _tmpPapers;
        final Integer _tmp_15;
        if (_cursor.isNull(_cursorIndexOfPapers)) {
          _tmp_15 = null;
        } else {
          _tmp_15 = _cursor.getInt(_cursorIndexOfPapers);
        }
        _tmpPapers = _tmp_15 == null ? null : _tmp_15 != 0;
        _item.setPapers(_tmpPapers);
        final Double _tmpPurchasePrice;
        if (_cursor.isNull(_cursorIndexOfPurchasePrice)) {
          _tmpPurchasePrice = null;
        } else {
          // The price that passed the range filter is read back as a Double. The filter already
          // excluded NULL prices, so every Watch in this result carries a non-null purchasePrice.
          _tmpPurchasePrice = _cursor.getDouble(_cursorIndexOfPurchasePrice);
        }
        _item.setPurchasePrice(_tmpPurchasePrice);
        final Double _tmpListPrice;
        if (_cursor.isNull(_cursorIndexOfListPrice)) {
          _tmpListPrice = null;
        } else {
          _tmpListPrice = _cursor.getDouble(_cursorIndexOfListPrice);
        }
        _item.setListPrice(_tmpListPrice);
        final String _tmpReference;
        _tmpReference = _cursor.getString(_cursorIndexOfReference);
        _item.setReference(_tmpReference);
        final Integer _tmpPowerReserve;
        if (_cursor.isNull(_cursorIndexOfPowerReserve)) {
          _tmpPowerReserve = null;
        } else {
          _tmpPowerReserve = _cursor.getInt(_cursorIndexOfPowerReserve);
        }
        _item.setPowerReserve(_tmpPowerReserve);
        final String _tmpWaterResistance;
        _tmpWaterResistance = _cursor.getString(_cursorIndexOfWaterResistance);
        _item.setWaterResistance(_tmpWaterResistance);
        final Integer _tmpHealth;
        if (_cursor.isNull(_cursorIndexOfHealth)) {
          _tmpHealth = null;
        } else {
          _tmpHealth = _cursor.getInt(_cursorIndexOfHealth);
        }
        _item.setHealth(_tmpHealth);
        final Boolean _tmpLimitedSeries;
        final Integer _tmp_16;
        if (_cursor.isNull(_cursorIndexOfLimitedSeries)) {
          _tmp_16 = null;
        } else {
          _tmp_16 = _cursor.getInt(_cursorIndexOfLimitedSeries);
        }
        _tmpLimitedSeries = _tmp_16 == null ? null : _tmp_16 != 0;
        _item.setLimitedSeries(_tmpLimitedSeries);
        final Boolean _tmpTransparencyTop;
        final Integer _tmp_17;
        if (_cursor.isNull(_cursorIndexOfTransparencyTop)) {
          _tmp_17 = null;
        } else {
          _tmp_17 = _cursor.getInt(_cursorIndexOfTransparencyTop);
        }
        _tmpTransparencyTop = _tmp_17 == null ? null : _tmp_17 != 0;
        _item.setTransparencyTop(_tmpTransparencyTop);
        final Double _tmpMarketValue;
        if (_cursor.isNull(_cursorIndexOfMarketValue)) {
          _tmpMarketValue = null;
        } else {
          _tmpMarketValue = _cursor.getDouble(_cursorIndexOfMarketValue);
        }
        _item.setMarketValue(_tmpMarketValue);
        final Boolean _tmpHeliumVentilation;
        final Integer _tmp_18;
        if (_cursor.isNull(_cursorIndexOfHeliumVentilation)) {
          _tmp_18 = null;
        } else {
          _tmp_18 = _cursor.getInt(_cursorIndexOfHeliumVentilation);
        }
        _tmpHeliumVentilation = _tmp_18 == null ? null : _tmp_18 != 0;
        _item.setHeliumVentilation(_tmpHeliumVentilation);
        final Boolean _tmpSold;
        final Integer _tmp_19;
        if (_cursor.isNull(_cursorIndexOfSold)) {
          _tmp_19 = null;
        } else {
          _tmp_19 = _cursor.getInt(_cursorIndexOfSold);
        }
        _tmpSold = _tmp_19 == null ? null : _tmp_19 != 0;
        _item.setSold(_tmpSold);
        final boolean _tmpIsMonitoring;
        final int _tmp_20;
        _tmp_20 = _cursor.getInt(_cursorIndexOfIsMonitoring);
        _tmpIsMonitoring = _tmp_20 != 0;
        _item.setMonitoring(_tmpIsMonitoring);
        final Boolean _tmpAnnualCalendar;
        final Integer _tmp_21;
        if (_cursor.isNull(_cursorIndexOfAnnualCalendar)) {
          _tmp_21 = null;
        } else {
          _tmp_21 = _cursor.getInt(_cursorIndexOfAnnualCalendar);
        }
        _tmpAnnualCalendar = _tmp_21 == null ? null : _tmp_21 != 0;
        _item.setAnnualCalendar(_tmpAnnualCalendar);
        final Boolean _tmpPerpetualCalendar;
        final Integer _tmp_22;
        if (_cursor.isNull(_cursorIndexOfPerpetualCalendar)) {
          _tmp_22 = null;
        } else {
          _tmp_22 = _cursor.getInt(_cursorIndexOfPerpetualCalendar);
        }
        _tmpPerpetualCalendar = _tmp_22 == null ? null : _tmp_22 != 0;
        _item.setPerpetualCalendar(_tmpPerpetualCalendar);
        final Boolean _tmpTimeEquation;
        final Integer _tmp_23;
        if (_cursor.isNull(_cursorIndexOfTimeEquation)) {
          _tmp_23 = null;
        } else {
          _tmp_23 = _cursor.getInt(_cursorIndexOfTimeEquation);
        }
        _tmpTimeEquation = _tmp_23 == null ? null : _tmp_23 != 0;
        _item.setTimeEquation(_tmpTimeEquation);
        final Boolean _tmpRotatingBezel;
        final Integer _tmp_24;
        if (_cursor.isNull(_cursorIndexOfRotatingBezel)) {
          _tmp_24 = null;
        } else {
          _tmp_24 = _cursor.getInt(_cursorIndexOfRotatingBezel);
        }
        _tmpRotatingBezel = _tmp_24 == null ? null : _tmp_24 != 0;
        _item.setRotatingBezel(_tmpRotatingBezel);
        final Boolean _tmpDateFunction;
        final Integer _tmp_25;
        if (_cursor.isNull(_cursorIndexOfDateFunction)) {
          _tmp_25 = null;
        } else {
          _tmp_25 = _cursor.getInt(_cursorIndexOfDateFunction);
        }
        _tmpDateFunction = _tmp_25 == null ? null : _tmp_25 != 0;
        _item.setDateFunction(_tmpDateFunction);
        final String _tmpCreationDate;
        _tmpCreationDate = _cursor.getString(_cursorIndexOfCreationDate);
        _item.setCreationDate(_tmpCreationDate);
        final String _tmpSoldDate;
        _tmpSoldDate = _cursor.getString(_cursorIndexOfSoldDate);
        _item.setSoldDate(_tmpSoldDate);
        final Double _tmpSalePrice;
        if (_cursor.isNull(_cursorIndexOfSalePrice)) {
          _tmpSalePrice = null;
        } else {
          _tmpSalePrice = _cursor.getDouble(_cursorIndexOfSalePrice);
        }
        _item.setSalePrice(_tmpSalePrice);
        _result.add(_item);
      }
      // The list is returned before the finally block runs, so the cursor and query are released
      // after the return value is fixed.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the watches flagged as desired whose action text is not 'DELETE', in ascending order.
  // Watches with a NULL order come first. Calling both this and loadCollectionWatches covers every
  // row except those marked 'DELETE' or holding a NULL action.
  @Override
  public List<Watch> loadDesiredWatches() {
    final String _sql = "SELECT * FROM watches WHERE isDesired = 1 AND syncAction != 'DELETE' ORDER BY `order`";
    // A zero-argument pooled query, because the filter values are literals in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUses = CursorUtil.getColumnIndexOrThrow(_cursor, "uses");
      final int _cursorIndexOfSyncAction = CursorUtil.getColumnIndexOrThrow(_cursor, "syncAction");
      final int _cursorIndexOfDesired = CursorUtil.getColumnIndexOrThrow(_cursor, "isDesired");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBandWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "bandWidth");
      final int _cursorIndexOfBandColor = CursorUtil.getColumnIndexOrThrow(_cursor, "bandColor");
      final int _cursorIndexOfBandMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "bandMaterial");
      final int _cursorIndexOfGmt = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt");
      final int _cursorIndexOfBezel = CursorUtil.getColumnIndexOrThrow(_cursor, "bezel");
      final int _cursorIndexOfHasCase = CursorUtil.getColumnIndexOrThrow(_cursor, "hasCase");
      final int _cursorIndexOfCaseMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "caseMaterial");
      final int _cursorIndexOfCaliper = CursorUtil.getColumnIndexOrThrow(_cursor, "caliper");
      final int _cursorIndexOfCaliberType = CursorUtil.getColumnIndexOrThrow(_cursor, "caliperType");
      final int _cursorIndexOfCanChangeDateQuickly = CursorUtil.getColumnIndexOrThrow(_cursor, "canChangeDateQuickly");
      final int _cursorIndexOfChronoCertificate = CursorUtil.getColumnIndexOrThrow(_cursor, "chronoCertificate");
      final int _cursorIndexOfMasterChronoCertificate = CursorUtil.getColumnIndexOrThrow(_cursor, "masterChronoCertificate");
      final int _cursorIndexOfBuckle = CursorUtil.getColumnIndexOrThrow(_cursor, "buckle");
      final int _cursorIndexOfScrewCrown = CursorUtil.getColumnIndexOrThrow(_cursor, "screwCrown");
      final int _cursorIndexOfChronograph = CursorUtil.getColumnIndexOrThrow(_cursor, "chronograph");
      final int _cursorIndexOfDayNight = CursorUtil.getColumnIndexOrThrow(_cursor, "dayNight");
      final int _cursorIndexOfDiameter = CursorUtil.getColumnIndexOrThrow(_cursor, "diameter");
      final int _cursorIndexOfSphere = CursorUtil.getColumnIndexOrThrow(_cursor, "sphere");
      final int _cursorIndexOfMoonPhase = CursorUtil.getColumnIndexOrThrow(_cursor, "moonPhase");
      final int _cursorIndexOfPurchaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseDate");
      final int _cursorIndexOfFirstBuyDate = CursorUtil.getColumnIndexOrThrow(_cursor, "firstBuyDate");
      final int _cursorIndexOfWorldHours = CursorUtil.getColumnIndexOrThrow(_cursor, "worldHours");
      final int _cursorIndexOfHasPowerReserve = CursorUtil.getColumnIndexOrThrow(_cursor, "hasPowerReserve");
      final int _cursorIndexOfHourIndicator = CursorUtil.getColumnIndexOrThrow(_cursor, "hourIndicator");
      final int _cursorIndexOfLightIndexes = CursorUtil.getColumnIndexOrThrow(_cursor, "lightIndexes");
      final int _cursorIndexOfDialMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "dialMaterial");
      final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "serial");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfOthers = CursorUtil.getColumnIndexOrThrow(_cursor, "others");
      final int _cursorIndexOfPapers = CursorUtil.getColumnIndexOrThrow(_cursor, "papers");
      final int _cursorIndexOfPurchasePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "purchasePrice");
      final int _cursorIndexOfListPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "listPrice");
      final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
      final int _cursorIndexOfPowerReserve = CursorUtil.getColumnIndexOrThrow(_cursor, "powerReserve");
      final int _cursorIndexOfWaterResistance = CursorUtil.getColumnIndexOrThrow(_cursor, "waterResistance");
      final int _cursorIndexOfHealth = CursorUtil.getColumnIndexOrThrow(_cursor, "health");
      final int _cursorIndexOfLimitedSeries = CursorUtil.getColumnIndexOrThrow(_cursor, "limitedSeries");
      final int _cursorIndexOfTransparencyTop = CursorUtil.getColumnIndexOrThrow(_cursor, "transparencyTop");
      final int _cursorIndexOfMarketValue = CursorUtil.getColumnIndexOrThrow(_cursor, "marketValue");
      final int _cursorIndexOfHeliumVentilation = CursorUtil.getColumnIndexOrThrow(_cursor, "heliumVentilation");
      final int _cursorIndexOfSold = CursorUtil.getColumnIndexOrThrow(_cursor, "sold");
      final int _cursorIndexOfIsMonitoring = CursorUtil.getColumnIndexOrThrow(_cursor, "isMonitoring");
      final int _cursorIndexOfAnnualCalendar = CursorUtil.getColumnIndexOrThrow(_cursor, "annualCalendar");
      final int _cursorIndexOfPerpetualCalendar = CursorUtil.getColumnIndexOrThrow(_cursor, "perpetualCalendar");
      final int _cursorIndexOfTimeEquation = CursorUtil.getColumnIndexOrThrow(_cursor, "timeEquation");
      final int _cursorIndexOfRotatingBezel = CursorUtil.getColumnIndexOrThrow(_cursor, "rotatingBezel");
      final int _cursorIndexOfDateFunction = CursorUtil.getColumnIndexOrThrow(_cursor, "dateFunction");
      final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
      final int _cursorIndexOfSoldDate = CursorUtil.getColumnIndexOrThrow(_cursor, "soldDate");
      final int _cursorIndexOfSalePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "salePrice");
      // The presized list receives one Watch per desired row, with the same per-column mapping as
      // the collection loader.
      final List<Watch> _result = new ArrayList<Watch>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Watch _item;
        _item = new Watch();
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfUses);
        _item.setUses(__converters.fromStringToLongList(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfSyncAction);
        _item.setSyncAction(__converters.fromIntToSyncAction(_tmp_1));
        final boolean _tmpDesired;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDesired);
        _tmpDesired = _tmp_2 != 0;
        // isDesired is read back from the row and will be true for every entry here, since the
        // query selects only isDesired = 1.
        _item.setDesired(_tmpDesired);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Double _tmpBandWidth;
        if (_cursor.isNull(_cursorIndexOfBandWidth)) {
          _tmpBandWidth = null;
        } else {
          _tmpBandWidth = _cursor.getDouble(_cursorIndexOfBandWidth);
        }
        _item.setBandWidth(_tmpBandWidth);
        final String _tmpBandColor;
        _tmpBandColor = _cursor.getString(_cursorIndexOfBandColor);
        _item.setBandColor(_tmpBandColor);
        final String _tmpBandMaterial;
        _tmpBandMaterial = _cursor.getString(_cursorIndexOfBandMaterial);
        _item.setBandMaterial(_tmpBandMaterial);
        final Boolean _tmpGmt;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfGmt)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfGmt);
        }
        _tmpGmt = _tmp_3 == null ? null : _tmp_3 != 0;
        _item.setGmt(_tmpGmt);
        final String _tmpBezel;
        _tmpBezel = _cursor.getString(_cursorIndexOfBezel);
        _item.setBezel(_tmpBezel);
        final Boolean _tmpHasCase;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfHasCase)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfHasCase);
        }
        _tmpHasCase = _tmp_4 == null ? null : _tmp_4 != 0;
        _item.setHasCase(_tmpHasCase);
        final String _tmpCases;
        _tmpCases = _cursor.getString(_cursorIndexOfCaseMaterial);
        _item.setCaseMaterial(_tmpCases);
        final String _tmpCaliber;
        _tmpCaliber = _cursor.getString(_cursorIndexOfCaliper);
        _item.setCaliper(_tmpCaliber);
        final String _tmpCaliberType;
        _tmpCaliberType = _cursor.getString(_cursorIndexOfCaliberType);
        _item.setCaliperType(_tmpCaliberType);
        final Boolean _tmpCanChangeDateQuickly;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfCanChangeDateQuickly)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfCanChangeDateQuickly);
        }
        _tmpCanChangeDateQuickly = _tmp_5 == null ? null : _tmp_5 != 0;
        _item.setCanChangeDateQuickly(_tmpCanChangeDateQuickly);
        final Boolean _tmpChronoCertificate;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfChronoCertificate)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfChronoCertificate);
        }
        _tmpChronoCertificate = _tmp_6 == null ? null : _tmp_6 != 0;
        _item.setChronoCertificate(_tmpChronoCertificate);
        final Boolean _tmpMasterChronoCertificate;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfMasterChronoCertificate)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfMasterChronoCertificate);
        }
        _tmpMasterChronoCertificate = _tmp_7 == null ? null : _tmp_7 != 0;
        _item.setMasterChronoCertificate(_tmpMasterChronoCertificate);
        final String _tmpBuckle;
        _tmpBuckle = _cursor.getString(_cursorIndexOfBuckle);
        _item.setBuckle(_tmpBuckle);
        final Boolean _tmpScrewCrown;
        final Integer _tmp_8;
        if (_cursor.isNull(_cursorIndexOfScrewCrown)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getInt(_cursorIndexOfScrewCrown);
        }
        _tmpScrewCrown = _tmp_8 == null ? null : _tmp_8 != 0;
        _item.setScrewCrown(_tmpScrewCrown);
        final Boolean _tmpChronograph;
        final Integer _tmp_9;
        if (_cursor.isNull(_cursorIndexOfChronograph)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getInt(_cursorIndexOfChronograph);
        }
        _tmpChronograph = _tmp_9 == null ? null : _tmp_9 != 0;
        _item.setChronograph(_tmpChronograph);
        final Boolean _tmpDayNight;
        final Integer _tmp_10;
        if (_cursor.isNull(_cursorIndexOfDayNight)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getInt(_cursorIndexOfDayNight);
        }
        _tmpDayNight = _tmp_10 == null ? null : _tmp_10 != 0;
        _item.setDayNight(_tmpDayNight);
        final Double _tmpDiameter;
        if (_cursor.isNull(_cursorIndexOfDiameter)) {
          _tmpDiameter = null;
        } else {
          _tmpDiameter = _cursor.getDouble(_cursorIndexOfDiameter);
        }
        _item.setDiameter(_tmpDiameter);
        final String _tmpSphere;
        _tmpSphere = _cursor.getString(_cursorIndexOfSphere);
        _item.setSphere(_tmpSphere);
        final Boolean _tmpMoonPhase;
        final Integer _tmp_11;
        if (_cursor.isNull(_cursorIndexOfMoonPhase)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getInt(_cursorIndexOfMoonPhase);
        }
        _tmpMoonPhase = _tmp_11 == null ? null : _tmp_11 != 0;
        _item.setMoonPhase(_tmpMoonPhase);
        final String _tmpPurchaseDate;
        _tmpPurchaseDate = _cursor.getString(_cursorIndexOfPurchaseDate);
        _item.setPurchaseDate(_tmpPurchaseDate);
        final String _tmpFirstBuyDate;
        _tmpFirstBuyDate = _cursor.getString(_cursorIndexOfFirstBuyDate);
        _item.setFirstBuyDate(_tmpFirstBuyDate);
        final Boolean _tmpWorldHours;
        final Integer _tmp_12;
        if (_cursor.isNull(_cursorIndexOfWorldHours)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getInt(_cursorIndexOfWorldHours);
        }
        _tmpWorldHours = _tmp_12 == null ? null : _tmp_12 != 0;
        _item.setWorldHours(_tmpWorldHours);
        final Boolean _tmpHasPowerReserve;
        final Integer _tmp_13;
        if (_cursor.isNull(_cursorIndexOfHasPowerReserve)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getInt(_cursorIndexOfHasPowerReserve);
        }
        _tmpHasPowerReserve = _tmp_13 == null ? null : _tmp_13 != 0;
        _item.setHasPowerReserve(_tmpHasPowerReserve);
        final String _tmpHourIndicator;
        _tmpHourIndicator = _cursor.getString(_cursorIndexOfHourIndicator);
        _item.setHourIndicator(_tmpHourIndicator);
        final Boolean _tmpLightIndexes;
        final Integer _tmp_14;
        if (_cursor.isNull(_cursorIndexOfLightIndexes)) {
          _tmp_14 = null;
        } else {
          _tmp_14 = _cursor.getInt(_cursorIndexOfLightIndexes);
        }
        _tmpLightIndexes = _tmp_14 == null ? null : _tmp_14 != 0;
        _item.setLightIndexes(_tmpLightIndexes);
        final String _tmpDialMaterial;
        _tmpDialMaterial = _cursor.getString(_cursorIndexOfDialMaterial);
        _item.setDialMaterial(_tmpDialMaterial);
        final String _tmpBrand;
        _tmpBrand = _cursor.getString(_cursorIndexOfBrand);
        _item.setBrand(_tmpBrand);
        final String _tmpModel;
        _tmpModel = _cursor.getString(_cursorIndexOfModel);
        _item.setModel(_tmpModel);
        final String _tmpState;
        _tmpState = _cursor.getString(_cursorIndexOfState);
        _item.setState(_tmpState);
        final String _tmpSerial;
        _tmpSerial = _cursor.getString(_cursorIndexOfSerial);
        _item.setSerial(_tmpSerial);
        final Integer _tmpOrder;
        if (_cursor.isNull(_cursorIndexOfOrder)) {
          _tmpOrder = null;
        } else {
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        }
        _item.setOrder(_tmpOrder);
        final String _tmpOthers;
        _tmpOthers = _cursor.getString(_cursorIndexOfOthers);
        _item.setOthers(_tmpOthers);
        final Boolean _tmpPapers;
        final Integer _tmp_15;
        if (_cursor.isNull(_cursorIndexOfPapers)) {
          _tmp_15 = null;
        } else {
          _tmp_15 = _cursor.getInt(_cursorIndexOfPapers);
        }
        _tmpPapers = _tmp_15 == null ? null : _tmp_15 != 0;
        _item.setPapers(_tmpPapers);
        final Double _tmpPurchasePrice;
        if (_cursor.isNull(_cursorIndexOfPurchasePrice)) {
          _tmpPurchasePrice = null;
        } else {
          _tmpPurchasePrice = _cursor.getDouble(_cursorIndexOfPurchasePrice);
        }
        _item.setPurchasePrice(_tmpPurchasePrice);
        final Double _tmpListPrice;
        if (_cursor.isNull(_cursorIndexOfListPrice)) {
          _tmpListPrice = null;
        } else {
          _tmpListPrice = _cursor.getDouble(_cursorIndexOfListPrice);
        }
        _item.setListPrice(_tmpListPrice);
        final String _tmpReference;
        _tmpReference = _cursor.getString(_cursorIndexOfReference);
        _item.setReference(_tmpReference);
        final Integer _tmpPowerReserve;
        if (_cursor.isNull(_cursorIndexOfPowerReserve)) {
          _tmpPowerReserve = null;
        } else {
          _tmpPowerReserve = _cursor.getInt(_cursorIndexOfPowerReserve);
        }
        _item.setPowerReserve(_tmpPowerReserve);
        final String _tmpWaterResistance;
        _tmpWaterResistance = _cursor.getString(_cursorIndexOfWaterResistance);
        _item.setWaterResistance(_tmpWaterResistance);
        final Integer _tmpHealth;
        if (_cursor.isNull(_cursorIndexOfHealth)) {
          _tmpHealth = null;
        } else {
          _tmpHealth = _cursor.getInt(_cursorIndexOfHealth);
        }
        _item.setHealth(_tmpHealth);
        final Boolean _tmpLimitedSeries;
        final Integer _tmp_16;
        if (_cursor.isNull(_cursorIndexOfLimitedSeries)) {
          _tmp_16 = null;
        } else {
          _tmp_16 = _cursor.getInt(_cursorIndexOfLimitedSeries);
        }
        _tmpLimitedSeries = _tmp_16 == null ? null : _tmp_16 != 0;
        _item.setLimitedSeries(_tmpLimitedSeries);
        final Boolean _tmpTransparencyTop;
        final Integer _tmp_17;
        if (_cursor.isNull(_cursorIndexOfTransparencyTop)) {
          _tmp_17 = null;
        } else {
          _tmp_17 = _cursor.getInt(_cursorIndexOfTransparencyTop);
        }
        _tmpTransparencyTop = _tmp_17 == null ? null : _tmp_17 != 0;
        _item.setTransparencyTop(_tmpTransparencyTop);
        final Double _tmpMarketValue;
        if (_cursor.isNull(_cursorIndexOfMarketValue)) {
          _tmpMarketValue = null;
        } else {
          _tmpMarketValue = _cursor.getDouble(_cursorIndexOfMarketValue);
        }
        _item.setMarketValue(_tmpMarketValue);
        final Boolean _tmpHeliumVentilation;
        final Integer _tmp_18;
        if (_cursor.isNull(_cursorIndexOfHeliumVentilation)) {
          _tmp_18 = null;
        } else {
          _tmp_18 = _cursor.getInt(_cursorIndexOfHeliumVentilation);
        }
        _tmpHeliumVentilation = _tmp_18 == null ? null : _tmp_18 != 0;
        _item.setHeliumVentilation(_tmpHeliumVentilation);
        final Boolean _tmpSold;
        final Integer _tmp_19;
        if (_cursor.isNull(_cursorIndexOfSold)) {
          _tmp_19 = null;
        } else {
          _tmp_19 = _cursor.getInt(_cursorIndexOfSold);
        }
        _tmpSold = _tmp_19 == null ? null : _tmp_19 != 0;
        _item.setSold(_tmpSold);
        final boolean _tmpIsMonitoring;
        final int _tmp_20;
        _tmp_20 = _cursor.getInt(_cursorIndexOfIsMonitoring);
        _tmpIsMonitoring = _tmp_20 != 0;
        _item.setMonitoring(_tmpIsMonitoring);
        final Boolean _tmpAnnualCalendar;
        final Integer _tmp_21;
        if (_cursor.isNull(_cursorIndexOfAnnualCalendar)) {
          _tmp_21 = null;
        } else {
          _tmp_21 = _cursor.getInt(_cursorIndexOfAnnualCalendar);
        }
        _tmpAnnualCalendar = _tmp_21 == null ? null : _tmp_21 != 0;
        _item.setAnnualCalendar(_tmpAnnualCalendar);
        final Boolean _tmpPerpetualCalendar;
        final Integer _tmp_22;
        if (_cursor.isNull(_cursorIndexOfPerpetualCalendar)) {
          _tmp_22 = null;
        } else {
          _tmp_22 = _cursor.getInt(_cursorIndexOfPerpetualCalendar);
        }
        _tmpPerpetualCalendar = _tmp_22 == null ? null : _tmp_22 != 0;
        _item.setPerpetualCalendar(_tmpPerpetualCalendar);
        final Boolean _tmpTimeEquation;
        final Integer _tmp_23;
        if (_cursor.isNull(_cursorIndexOfTimeEquation)) {
          _tmp_23 = null;
        } else {
          _tmp_23 = _cursor.getInt(_cursorIndexOfTimeEquation);
        }
        _tmpTimeEquation = _tmp_23 == null ? null : _tmp_23 != 0;
        _item.setTimeEquation(_tmpTimeEquation);
        final Boolean _tmpRotatingBezel;
        final Integer _tmp_24;
        if (_cursor.isNull(_cursorIndexOfRotatingBezel)) {
          _tmp_24 = null;
        } else {
          _tmp_24 = _cursor.getInt(_cursorIndexOfRotatingBezel);
        }
        _tmpRotatingBezel = _tmp_24 == null ? null : _tmp_24 != 0;
        _item.setRotatingBezel(_tmpRotatingBezel);
        final Boolean _tmpDateFunction;
        final Integer _tmp_25;
        if (_cursor.isNull(_cursorIndexOfDateFunction)) {
          _tmp_25 = null;
        } else {
          _tmp_25 = _cursor.getInt(_cursorIndexOfDateFunction);
        }
        _tmpDateFunction = _tmp_25 == null ? null : _tmp_25 != 0;
        _item.setDateFunction(_tmpDateFunction);
        final String _tmpCreationDate;
        _tmpCreationDate = _cursor.getString(_cursorIndexOfCreationDate);
        _item.setCreationDate(_tmpCreationDate);
        final String _tmpSoldDate;
        _tmpSoldDate = _cursor.getString(_cursorIndexOfSoldDate);
        _item.setSoldDate(_tmpSoldDate);
        final Double _tmpSalePrice;
        if (_cursor.isNull(_cursorIndexOfSalePrice)) {
          _tmpSalePrice = null;
        } else {
          _tmpSalePrice = _cursor.getDouble(_cursorIndexOfSalePrice);
        }
        _item.setSalePrice(_tmpSalePrice);
        _result.add(_item);
      }
      // An empty result yields an empty list, never null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Loads one watch by id, or null when no row has that id. Unlike the list queries, it applies no
  // isDesired or syncAction filter, so it also returns rows marked 'DELETE' or holding a NULL
  // action. `==` behaves like `=` in SQLite, and LIMIT 1 caps the result at one row.
  @Override
  public Watch loadWatchDetail(final String id) {
    final String _sql = "SELECT * FROM watches WHERE id == ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL. The comparison is then never true, so the method returns null without
    // reading a row.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUses = CursorUtil.getColumnIndexOrThrow(_cursor, "uses");
      final int _cursorIndexOfSyncAction = CursorUtil.getColumnIndexOrThrow(_cursor, "syncAction");
      final int _cursorIndexOfDesired = CursorUtil.getColumnIndexOrThrow(_cursor, "isDesired");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBandWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "bandWidth");
      final int _cursorIndexOfBandColor = CursorUtil.getColumnIndexOrThrow(_cursor, "bandColor");
      final int _cursorIndexOfBandMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "bandMaterial");
      final int _cursorIndexOfGmt = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt");
      final int _cursorIndexOfBezel = CursorUtil.getColumnIndexOrThrow(_cursor, "bezel");
      final int _cursorIndexOfHasCase = CursorUtil.getColumnIndexOrThrow(_cursor, "hasCase");
      final int _cursorIndexOfCaseMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "caseMaterial");
      final int _cursorIndexOfCaliper = CursorUtil.getColumnIndexOrThrow(_cursor, "caliper");
      final int _cursorIndexOfCaliberType = CursorUtil.getColumnIndexOrThrow(_cursor, "caliperType");
      final int _cursorIndexOfCanChangeDateQuickly = CursorUtil.getColumnIndexOrThrow(_cursor, "canChangeDateQuickly");
      final int _cursorIndexOfChronoCertificate = CursorUtil.getColumnIndexOrThrow(_cursor, "chronoCertificate");
      final int _cursorIndexOfMasterChronoCertificate = CursorUtil.getColumnIndexOrThrow(_cursor, "masterChronoCertificate");
      final int _cursorIndexOfBuckle = CursorUtil.getColumnIndexOrThrow(_cursor, "buckle");
      final int _cursorIndexOfScrewCrown = CursorUtil.getColumnIndexOrThrow(_cursor, "screwCrown");
      final int _cursorIndexOfChronograph = CursorUtil.getColumnIndexOrThrow(_cursor, "chronograph");
      final int _cursorIndexOfDayNight = CursorUtil.getColumnIndexOrThrow(_cursor, "dayNight");
      final int _cursorIndexOfDiameter = CursorUtil.getColumnIndexOrThrow(_cursor, "diameter");
      final int _cursorIndexOfSphere = CursorUtil.getColumnIndexOrThrow(_cursor, "sphere");
      final int _cursorIndexOfMoonPhase = CursorUtil.getColumnIndexOrThrow(_cursor, "moonPhase");
      final int _cursorIndexOfPurchaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseDate");
      final int _cursorIndexOfFirstBuyDate = CursorUtil.getColumnIndexOrThrow(_cursor, "firstBuyDate");
      final int _cursorIndexOfWorldHours = CursorUtil.getColumnIndexOrThrow(_cursor, "worldHours");
      final int _cursorIndexOfHasPowerReserve = CursorUtil.getColumnIndexOrThrow(_cursor, "hasPowerReserve");
      final int _cursorIndexOfHourIndicator = CursorUtil.getColumnIndexOrThrow(_cursor, "hourIndicator");
      final int _cursorIndexOfLightIndexes = CursorUtil.getColumnIndexOrThrow(_cursor, "lightIndexes");
      final int _cursorIndexOfDialMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "dialMaterial");
      final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "serial");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfOthers = CursorUtil.getColumnIndexOrThrow(_cursor, "others");
      final int _cursorIndexOfPapers = CursorUtil.getColumnIndexOrThrow(_cursor, "papers");
      final int _cursorIndexOfPurchasePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "purchasePrice");
      final int _cursorIndexOfListPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "listPrice");
      final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
      final int _cursorIndexOfPowerReserve = CursorUtil.getColumnIndexOrThrow(_cursor, "powerReserve");
      final int _cursorIndexOfWaterResistance = CursorUtil.getColumnIndexOrThrow(_cursor, "waterResistance");
      final int _cursorIndexOfHealth = CursorUtil.getColumnIndexOrThrow(_cursor, "health");
      final int _cursorIndexOfLimitedSeries = CursorUtil.getColumnIndexOrThrow(_cursor, "limitedSeries");
      final int _cursorIndexOfTransparencyTop = CursorUtil.getColumnIndexOrThrow(_cursor, "transparencyTop");
      final int _cursorIndexOfMarketValue = CursorUtil.getColumnIndexOrThrow(_cursor, "marketValue");
      final int _cursorIndexOfHeliumVentilation = CursorUtil.getColumnIndexOrThrow(_cursor, "heliumVentilation");
      final int _cursorIndexOfSold = CursorUtil.getColumnIndexOrThrow(_cursor, "sold");
      final int _cursorIndexOfIsMonitoring = CursorUtil.getColumnIndexOrThrow(_cursor, "isMonitoring");
      final int _cursorIndexOfAnnualCalendar = CursorUtil.getColumnIndexOrThrow(_cursor, "annualCalendar");
      final int _cursorIndexOfPerpetualCalendar = CursorUtil.getColumnIndexOrThrow(_cursor, "perpetualCalendar");
      final int _cursorIndexOfTimeEquation = CursorUtil.getColumnIndexOrThrow(_cursor, "timeEquation");
      final int _cursorIndexOfRotatingBezel = CursorUtil.getColumnIndexOrThrow(_cursor, "rotatingBezel");
      final int _cursorIndexOfDateFunction = CursorUtil.getColumnIndexOrThrow(_cursor, "dateFunction");
      final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
      final int _cursorIndexOfSoldDate = CursorUtil.getColumnIndexOrThrow(_cursor, "soldDate");
      final int _cursorIndexOfSalePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "salePrice");
      final Watch _result;
      // moveToFirst is false when the query matched nothing. Only then is the null branch taken;
      // otherwise a new Watch is filled from the single row.
      if(_cursor.moveToFirst()) {
        _result = new Watch();
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfUses);
        // The uses list is rebuilt exactly as in the list loaders, so a detail view and a list
        // entry for the same row get equal values.
        _result.setUses(__converters.fromStringToLongList(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfSyncAction);
        _result.setSyncAction(__converters.fromIntToSyncAction(_tmp_1));
        final boolean _tmpDesired;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDesired);
        _tmpDesired = _tmp_2 != 0;
        _result.setDesired(_tmpDesired);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final Double _tmpBandWidth;
        if (_cursor.isNull(_cursorIndexOfBandWidth)) {
          _tmpBandWidth = null;
        } else {
          _tmpBandWidth = _cursor.getDouble(_cursorIndexOfBandWidth);
        }
        _result.setBandWidth(_tmpBandWidth);
        final String _tmpBandColor;
        _tmpBandColor = _cursor.getString(_cursorIndexOfBandColor);
        _result.setBandColor(_tmpBandColor);
        final String _tmpBandMaterial;
        _tmpBandMaterial = _cursor.getString(_cursorIndexOfBandMaterial);
        _result.setBandMaterial(_tmpBandMaterial);
        final Boolean _tmpGmt;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfGmt)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfGmt);
        }
        _tmpGmt = _tmp_3 == null ? null : _tmp_3 != 0;
        _result.setGmt(_tmpGmt);
        final String _tmpBezel;
        _tmpBezel = _cursor.getString(_cursorIndexOfBezel);
        _result.setBezel(_tmpBezel);
        final Boolean _tmpHasCase;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfHasCase)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfHasCase);
        }
        _tmpHasCase = _tmp_4 == null ? null : _tmp_4 != 0;
        _result.setHasCase(_tmpHasCase);
        final String _tmpCases;
        _tmpCases = _cursor.getString(_cursorIndexOfCaseMaterial);
        _result.setCaseMaterial(_tmpCases);
        final String _tmpCaliber;
        _tmpCaliber = _cursor.getString(_cursorIndexOfCaliper);
        _result.setCaliper(_tmpCaliber);
        final String _tmpCaliberType;
        _tmpCaliberType = _cursor.getString(_cursorIndexOfCaliberType);
        _result.setCaliperType(_tmpCaliberType);
        final Boolean _tmpCanChangeDateQuickly;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfCanChangeDateQuickly)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfCanChangeDateQuickly);
        }
        _tmpCanChangeDateQuickly = _tmp_5 == null ? null : _tmp_5 != 0;
        _result.setCanChangeDateQuickly(_tmpCanChangeDateQuickly);
        final Boolean _tmpChronoCertificate;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfChronoCertificate)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfChronoCertificate);
        }
        _tmpChronoCertificate = _tmp_6 == null ? null : _tmp_6 != 0;
        _result.setChronoCertificate(_tmpChronoCertificate);
        final Boolean _tmpMasterChronoCertificate;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfMasterChronoCertificate)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfMasterChronoCertificate);
        }
        _tmpMasterChronoCertificate = _tmp_7 == null ? null : _tmp_7 != 0;
        _result.setMasterChronoCertificate(_tmpMasterChronoCertificate);
        final String _tmpBuckle;
        _tmpBuckle = _cursor.getString(_cursorIndexOfBuckle);
        _result.setBuckle(_tmpBuckle);
        final Boolean _tmpScrewCrown;
        final Integer _tmp_8;
        if (_cursor.isNull(_cursorIndexOfScrewCrown)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getInt(_cursorIndexOfScrewCrown);
        }
        _tmpScrewCrown = _tmp_8 == null ? null : _tmp_8 != 0;
        _result.setScrewCrown(_tmpScrewCrown);
        final Boolean _tmpChronograph;
        final Integer _tmp_9;
        if (_cursor.isNull(_cursorIndexOfChronograph)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getInt(_cursorIndexOfChronograph);
        }
        _tmpChronograph = _tmp_9 == null ? null : _tmp_9 != 0;
        _result.setChronograph(_tmpChronograph);
        final Boolean _tmpDayNight;
        final Integer _tmp_10;
        if (_cursor.isNull(_cursorIndexOfDayNight)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getInt(_cursorIndexOfDayNight);
        }
        _tmpDayNight = _tmp_10 == null ? null : _tmp_10 != 0;
        _result.setDayNight(_tmpDayNight);
        final Double _tmpDiameter;
        if (_cursor.isNull(_cursorIndexOfDiameter)) {
          _tmpDiameter = null;
        } else {
          _tmpDiameter = _cursor.getDouble(_cursorIndexOfDiameter);
        }
        _result.setDiameter(_tmpDiameter);
        final String _tmpSphere;
        _tmpSphere = _cursor.getString(_cursorIndexOfSphere);
        _result.setSphere(_tmpSphere);
        final Boolean _tmpMoonPhase;
        final Integer _tmp_11;
        if (_cursor.isNull(_cursorIndexOfMoonPhase)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getInt(_cursorIndexOfMoonPhase);
        }
        _tmpMoonPhase = _tmp_11 == null ? null : _tmp_11 != 0;
        _result.setMoonPhase(_tmpMoonPhase);
        final String _tmpPurchaseDate;
        _tmpPurchaseDate = _cursor.getString(_cursorIndexOfPurchaseDate);
        _result.setPurchaseDate(_tmpPurchaseDate);
        final String _tmpFirstBuyDate;
        _tmpFirstBuyDate = _cursor.getString(_cursorIndexOfFirstBuyDate);
        _result.setFirstBuyDate(_tmpFirstBuyDate);
        final Boolean _tmpWorldHours;
        final Integer _tmp_12;
        if (_cursor.isNull(_cursorIndexOfWorldHours)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getInt(_cursorIndexOfWorldHours);
        }
        _tmpWorldHours = _tmp_12 == null ? null : _tmp_12 != 0;
        _result.setWorldHours(_tmpWorldHours);
        final Boolean _tmpHasPowerReserve;
        final Integer _tmp_13;
        if (_cursor.isNull(_cursorIndexOfHasPowerReserve)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getInt(_cursorIndexOfHasPowerReserve);
        }
        _tmpHasPowerReserve = _tmp_13 == null ? null : _tmp_13 != 0;
        _result.setHasPowerReserve(_tmpHasPowerReserve);
        final String _tmpHourIndicator;
        _tmpHourIndicator = _cursor.getString(_cursorIndexOfHourIndicator);
        _result.setHourIndicator(_tmpHourIndicator);
        final Boolean _tmpLightIndexes;
        final Integer _tmp_14;
        if (_cursor.isNull(_cursorIndexOfLightIndexes)) {
          _tmp_14 = null;
        } else {
          _tmp_14 = _cursor.getInt(_cursorIndexOfLightIndexes);
        }
        _tmpLightIndexes = _tmp_14 == null ? null : _tmp_14 != 0;
        _result.setLightIndexes(_tmpLightIndexes);
        final String _tmpDialMaterial;
        _tmpDialMaterial = _cursor.getString(_cursorIndexOfDialMaterial);
        _result.setDialMaterial(_tmpDialMaterial);
        final String _tmpBrand;
        _tmpBrand = _cursor.getString(_cursorIndexOfBrand);
        _result.setBrand(_tmpBrand);
        final String _tmpModel;
        _tmpModel = _cursor.getString(_cursorIndexOfModel);
        _result.setModel(_tmpModel);
        final String _tmpState;
        _tmpState = _cursor.getString(_cursorIndexOfState);
        _result.setState(_tmpState);
        final String _tmpSerial;
        _tmpSerial = _cursor.getString(_cursorIndexOfSerial);
        _result.setSerial(_tmpSerial);
        final Integer _tmpOrder;
        if (_cursor.isNull(_cursorIndexOfOrder)) {
          _tmpOrder = null;
        } else {
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        }
        _result.setOrder(_tmpOrder);
        final String _tmpOthers;
        _tmpOthers = _cursor.getString(_cursorIndexOfOthers);
        _result.setOthers(_tmpOthers);
        final Boolean _tmpPapers;
        final Integer _tmp_15;
        if (_cursor.isNull(_cursorIndexOfPapers)) {
          _tmp_15 = null;
        } else {
          _tmp_15 = _cursor.getInt(_cursorIndexOfPapers);
        }
        _tmpPapers = _tmp_15 == null ? null : _tmp_15 != 0;
        _result.setPapers(_tmpPapers);
        final Double _tmpPurchasePrice;
        if (_cursor.isNull(_cursorIndexOfPurchasePrice)) {
          _tmpPurchasePrice = null;
        } else {
          _tmpPurchasePrice = _cursor.getDouble(_cursorIndexOfPurchasePrice);
        }
        _result.setPurchasePrice(_tmpPurchasePrice);
        final Double _tmpListPrice;
        if (_cursor.isNull(_cursorIndexOfListPrice)) {
          _tmpListPrice = null;
        } else {
          _tmpListPrice = _cursor.getDouble(_cursorIndexOfListPrice);
        }
        _result.setListPrice(_tmpListPrice);
        final String _tmpReference;
        _tmpReference = _cursor.getString(_cursorIndexOfReference);
        _result.setReference(_tmpReference);
        final Integer _tmpPowerReserve;
        if (_cursor.isNull(_cursorIndexOfPowerReserve)) {
          _tmpPowerReserve = null;
        } else {
          _tmpPowerReserve = _cursor.getInt(_cursorIndexOfPowerReserve);
        }
        _result.setPowerReserve(_tmpPowerReserve);
        final String _tmpWaterResistance;
        _tmpWaterResistance = _cursor.getString(_cursorIndexOfWaterResistance);
        _result.setWaterResistance(_tmpWaterResistance);
        final Integer _tmpHealth;
        if (_cursor.isNull(_cursorIndexOfHealth)) {
          _tmpHealth = null;
        } else {
          _tmpHealth = _cursor.getInt(_cursorIndexOfHealth);
        }
        _result.setHealth(_tmpHealth);
        final Boolean _tmpLimitedSeries;
        final Integer _tmp_16;
        if (_cursor.isNull(_cursorIndexOfLimitedSeries)) {
          _tmp_16 = null;
        } else {
          _tmp_16 = _cursor.getInt(_cursorIndexOfLimitedSeries);
        }
        _tmpLimitedSeries = _tmp_16 == null ? null : _tmp_16 != 0;
        _result.setLimitedSeries(_tmpLimitedSeries);
        final Boolean _tmpTransparencyTop;
        final Integer _tmp_17;
        if (_cursor.isNull(_cursorIndexOfTransparencyTop)) {
          _tmp_17 = null;
        } else {
          _tmp_17 = _cursor.getInt(_cursorIndexOfTransparencyTop);
        }
        _tmpTransparencyTop = _tmp_17 == null ? null : _tmp_17 != 0;
        _result.setTransparencyTop(_tmpTransparencyTop);
        final Double _tmpMarketValue;
        if (_cursor.isNull(_cursorIndexOfMarketValue)) {
          _tmpMarketValue = null;
        } else {
          _tmpMarketValue = _cursor.getDouble(_cursorIndexOfMarketValue);
        }
        _result.setMarketValue(_tmpMarketValue);
        final Boolean _tmpHeliumVentilation;
        final Integer _tmp_18;
        if (_cursor.isNull(_cursorIndexOfHeliumVentilation)) {
          _tmp_18 = null;
        } else {
          _tmp_18 = _cursor.getInt(_cursorIndexOfHeliumVentilation);
        }
        _tmpHeliumVentilation = _tmp_18 == null ? null : _tmp_18 != 0;
        _result.setHeliumVentilation(_tmpHeliumVentilation);
        final Boolean _tmpSold;
        final Integer _tmp_19;
        if (_cursor.isNull(_cursorIndexOfSold)) {
          _tmp_19 = null;
        } else {
          _tmp_19 = _cursor.getInt(_cursorIndexOfSold);
        }
        _tmpSold = _tmp_19 == null ? null : _tmp_19 != 0;
        _result.setSold(_tmpSold);
        final boolean _tmpIsMonitoring;
        final int _tmp_20;
        _tmp_20 = _cursor.getInt(_cursorIndexOfIsMonitoring);
        _tmpIsMonitoring = _tmp_20 != 0;
        // The monitoring flag read here reflects the last setMonitoring call on this id, since
        // that UPDATE rewrites only this column.
        _result.setMonitoring(_tmpIsMonitoring);
        final Boolean _tmpAnnualCalendar;
        final Integer _tmp_21;
        if (_cursor.isNull(_cursorIndexOfAnnualCalendar)) {
          _tmp_21 = null;
        } else {
          _tmp_21 = _cursor.getInt(_cursorIndexOfAnnualCalendar);
        }
        _tmpAnnualCalendar = _tmp_21 == null ? null : _tmp_21 != 0;
        _result.setAnnualCalendar(_tmpAnnualCalendar);
        final Boolean _tmpPerpetualCalendar;
        final Integer _tmp_22;
        if (_cursor.isNull(_cursorIndexOfPerpetualCalendar)) {
          _tmp_22 = null;
        } else {
          _tmp_22 = _cursor.getInt(_cursorIndexOfPerpetualCalendar);
        }
        _tmpPerpetualCalendar = _tmp_22 == null ? null : _tmp_22 != 0;
        _result.setPerpetualCalendar(_tmpPerpetualCalendar);
        final Boolean _tmpTimeEquation;
        final Integer _tmp_23;
        if (_cursor.isNull(_cursorIndexOfTimeEquation)) {
          _tmp_23 = null;
        } else {
          _tmp_23 = _cursor.getInt(_cursorIndexOfTimeEquation);
        }
        _tmpTimeEquation = _tmp_23 == null ? null : _tmp_23 != 0;
        _result.setTimeEquation(_tmpTimeEquation);
        final Boolean _tmpRotatingBezel;
        final Integer _tmp_24;
        if (_cursor.isNull(_cursorIndexOfRotatingBezel)) {
          _tmp_24 = null;
        } else {
          _tmp_24 = _cursor.getInt(_cursorIndexOfRotatingBezel);
        }
        _tmpRotatingBezel = _tmp_24 == null ? null : _tmp_24 != 0;
        _result.setRotatingBezel(_tmpRotatingBezel);
        final Boolean _tmpDateFunction;
        final Integer _tmp_25;
        if (_cursor.isNull(_cursorIndexOfDateFunction)) {
          _tmp_25 = null;
        } else {
          _tmp_25 = _cursor.getInt(_cursorIndexOfDateFunction);
        }
        _tmpDateFunction = _tmp_25 == null ? null : _tmp_25 != 0;
        _result.setDateFunction(_tmpDateFunction);
        final String _tmpCreationDate;
        _tmpCreationDate = _cursor.getString(_cursorIndexOfCreationDate);
        _result.setCreationDate(_tmpCreationDate);
        final String _tmpSoldDate;
        _tmpSoldDate = _cursor.getString(_cursorIndexOfSoldDate);
        _result.setSoldDate(_tmpSoldDate);
        final Double _tmpSalePrice;
        if (_cursor.isNull(_cursorIndexOfSalePrice)) {
          _tmpSalePrice = null;
        } else {
          _tmpSalePrice = _cursor.getDouble(_cursorIndexOfSalePrice);
        }
        _result.setSalePrice(_tmpSalePrice);
      } else {
        // No matching row leaves the result null. Callers must check for null before using it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is released after the cursor closes, on both the found and the not-found
      // paths.
      _statement.release();
    }
  }

  // Returns every row whose action text is anything other than 'NONE', for both desired and
  // non-desired watches. This includes rows marked 'DELETE', which the two list queries hide. Rows
  // with a NULL action are left out because the inequality is not true for NULL. There is no ORDER
  // BY, so SQL does not define the row order.
  @Override
  public List<Watch> loadUnsynchronizedWatches() {
    final String _sql = "SELECT * FROM watches WHERE syncAction != 'NONE'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUses = CursorUtil.getColumnIndexOrThrow(_cursor, "uses");
      final int _cursorIndexOfSyncAction = CursorUtil.getColumnIndexOrThrow(_cursor, "syncAction");
      final int _cursorIndexOfDesired = CursorUtil.getColumnIndexOrThrow(_cursor, "isDesired");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBandWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "bandWidth");
      final int _cursorIndexOfBandColor = CursorUtil.getColumnIndexOrThrow(_cursor, "bandColor");
      final int _cursorIndexOfBandMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "bandMaterial");
      final int _cursorIndexOfGmt = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt");
      final int _cursorIndexOfBezel = CursorUtil.getColumnIndexOrThrow(_cursor, "bezel");
      final int _cursorIndexOfHasCase = CursorUtil.getColumnIndexOrThrow(_cursor, "hasCase");
      final int _cursorIndexOfCaseMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "caseMaterial");
      final int _cursorIndexOfCaliper = CursorUtil.getColumnIndexOrThrow(_cursor, "caliper");
      final int _cursorIndexOfCaliberType = CursorUtil.getColumnIndexOrThrow(_cursor, "caliperType");
      final int _cursorIndexOfCanChangeDateQuickly = CursorUtil.getColumnIndexOrThrow(_cursor, "canChangeDateQuickly");
      final int _cursorIndexOfChronoCertificate = CursorUtil.getColumnIndexOrThrow(_cursor, "chronoCertificate");
      final int _cursorIndexOfMasterChronoCertificate = CursorUtil.getColumnIndexOrThrow(_cursor, "masterChronoCertificate");
      final int _cursorIndexOfBuckle = CursorUtil.getColumnIndexOrThrow(_cursor, "buckle");
      final int _cursorIndexOfScrewCrown = CursorUtil.getColumnIndexOrThrow(_cursor, "screwCrown");
      final int _cursorIndexOfChronograph = CursorUtil.getColumnIndexOrThrow(_cursor, "chronograph");
      final int _cursorIndexOfDayNight = CursorUtil.getColumnIndexOrThrow(_cursor, "dayNight");
      final int _cursorIndexOfDiameter = CursorUtil.getColumnIndexOrThrow(_cursor, "diameter");
      final int _cursorIndexOfSphere = CursorUtil.getColumnIndexOrThrow(_cursor, "sphere");
      final int _cursorIndexOfMoonPhase = CursorUtil.getColumnIndexOrThrow(_cursor, "moonPhase");
      final int _cursorIndexOfPurchaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseDate");
      final int _cursorIndexOfFirstBuyDate = CursorUtil.getColumnIndexOrThrow(_cursor, "firstBuyDate");
      final int _cursorIndexOfWorldHours = CursorUtil.getColumnIndexOrThrow(_cursor, "worldHours");
      final int _cursorIndexOfHasPowerReserve = CursorUtil.getColumnIndexOrThrow(_cursor, "hasPowerReserve");
      final int _cursorIndexOfHourIndicator = CursorUtil.getColumnIndexOrThrow(_cursor, "hourIndicator");
      final int _cursorIndexOfLightIndexes = CursorUtil.getColumnIndexOrThrow(_cursor, "lightIndexes");
      final int _cursorIndexOfDialMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "dialMaterial");
      final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "serial");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfOthers = CursorUtil.getColumnIndexOrThrow(_cursor, "others");
      final int _cursorIndexOfPapers = CursorUtil.getColumnIndexOrThrow(_cursor, "papers");
      final int _cursorIndexOfPurchasePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "purchasePrice");
      final int _cursorIndexOfListPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "listPrice");
      final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
      final int _cursorIndexOfPowerReserve = CursorUtil.getColumnIndexOrThrow(_cursor, "powerReserve");
      final int _cursorIndexOfWaterResistance = CursorUtil.getColumnIndexOrThrow(_cursor, "waterResistance");
      final int _cursorIndexOfHealth = CursorUtil.getColumnIndexOrThrow(_cursor, "health");
      final int _cursorIndexOfLimitedSeries = CursorUtil.getColumnIndexOrThrow(_cursor, "limitedSeries");
      final int _cursorIndexOfTransparencyTop = CursorUtil.getColumnIndexOrThrow(_cursor, "transparencyTop");
      final int _cursorIndexOfMarketValue = CursorUtil.getColumnIndexOrThrow(_cursor, "marketValue");
      final int _cursorIndexOfHeliumVentilation = CursorUtil.getColumnIndexOrThrow(_cursor, "heliumVentilation");
      final int _cursorIndexOfSold = CursorUtil.getColumnIndexOrThrow(_cursor, "sold");
      final int _cursorIndexOfIsMonitoring = CursorUtil.getColumnIndexOrThrow(_cursor, "isMonitoring");
      final int _cursorIndexOfAnnualCalendar = CursorUtil.getColumnIndexOrThrow(_cursor, "annualCalendar");
      final int _cursorIndexOfPerpetualCalendar = CursorUtil.getColumnIndexOrThrow(_cursor, "perpetualCalendar");
      final int _cursorIndexOfTimeEquation = CursorUtil.getColumnIndexOrThrow(_cursor, "timeEquation");
      final int _cursorIndexOfRotatingBezel = CursorUtil.getColumnIndexOrThrow(_cursor, "rotatingBezel");
      final int _cursorIndexOfDateFunction = CursorUtil.getColumnIndexOrThrow(_cursor, "dateFunction");
      final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
      final int _cursorIndexOfSoldDate = CursorUtil.getColumnIndexOrThrow(_cursor, "soldDate");
      final int _cursorIndexOfSalePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "salePrice");
      // The list is presized to the number of rows that still carry an action, which is 0 when
      // every row is 'NONE'.
      final List<Watch> _result = new ArrayList<Watch>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Watch _item;
        _item = new Watch();
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfUses);
        _item.setUses(__converters.fromStringToLongList(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfSyncAction);
        // Each Watch gets its stored action back, so the caller can tell 'DELETE' rows from the
        // others without another query.
        _item.setSyncAction(__converters.fromIntToSyncAction(_tmp_1));
        final boolean _tmpDesired;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDesired);
        _tmpDesired = _tmp_2 != 0;
        _item.setDesired(_tmpDesired);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Double _tmpBandWidth;
        if (_cursor.isNull(_cursorIndexOfBandWidth)) {
          _tmpBandWidth = null;
        } else {
          _tmpBandWidth = _cursor.getDouble(_cursorIndexOfBandWidth);
        }
        _item.setBandWidth(_tmpBandWidth);
        final String _tmpBandColor;
        _tmpBandColor = _cursor.getString(_cursorIndexOfBandColor);
        _item.setBandColor(_tmpBandColor);
        final String _tmpBandMaterial;
        _tmpBandMaterial = _cursor.getString(_cursorIndexOfBandMaterial);
        _item.setBandMaterial(_tmpBandMaterial);
        final Boolean _tmpGmt;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfGmt)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfGmt);
        }
        _tmpGmt = _tmp_3 == null ? null : _tmp_3 != 0;
        _item.setGmt(_tmpGmt);
        final String _tmpBezel;
        _tmpBezel = _cursor.getString(_cursorIndexOfBezel);
        _item.setBezel(_tmpBezel);
        final Boolean _tmpHasCase;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfHasCase)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfHasCase);
        }
        _tmpHasCase = _tmp_4 == null ? null : _tmp_4 != 0;
        _item.setHasCase(_tmpHasCase);
        final String _tmpCases;
        _tmpCases = _cursor.getString(_cursorIndexOfCaseMaterial);
        _item.setCaseMaterial(_tmpCases);
        final String _tmpCaliber;
        _tmpCaliber = _cursor.getString(_cursorIndexOfCaliper);
        _item.setCaliper(_tmpCaliber);
        final String _tmpCaliberType;
        _tmpCaliberType = _cursor.getString(_cursorIndexOfCaliberType);
        _item.setCaliperType(_tmpCaliberType);
        final Boolean _tmpCanChangeDateQuickly;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfCanChangeDateQuickly)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfCanChangeDateQuickly);
        }
        _tmpCanChangeDateQuickly = _tmp_5 == null ? null : _tmp_5 != 0;
        _item.setCanChangeDateQuickly(_tmpCanChangeDateQuickly);
        final Boolean _tmpChronoCertificate;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfChronoCertificate)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfChronoCertificate);
        }
        _tmpChronoCertificate = _tmp_6 == null ? null : _tmp_6 != 0;
        _item.setChronoCertificate(_tmpChronoCertificate);
        final Boolean _tmpMasterChronoCertificate;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfMasterChronoCertificate)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfMasterChronoCertificate);
        }
        _tmpMasterChronoCertificate = _tmp_7 == null ? null : _tmp_7 != 0;
        _item.setMasterChronoCertificate(_tmpMasterChronoCertificate);
        final String _tmpBuckle;
        _tmpBuckle = _cursor.getString(_cursorIndexOfBuckle);
        _item.setBuckle(_tmpBuckle);
        final Boolean _tmpScrewCrown;
        final Integer _tmp_8;
        if (_cursor.isNull(_cursorIndexOfScrewCrown)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getInt(_cursorIndexOfScrewCrown);
        }
        _tmpScrewCrown = _tmp_8 == null ? null : _tmp_8 != 0;
        _item.setScrewCrown(_tmpScrewCrown);
        final Boolean _tmpChronograph;
        final Integer _tmp_9;
        if (_cursor.isNull(_cursorIndexOfChronograph)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getInt(_cursorIndexOfChronograph);
        }
        _tmpChronograph = _tmp_9 == null ? null : _tmp_9 != 0;
        _item.setChronograph(_tmpChronograph);
        final Boolean _tmpDayNight;
        final Integer _tmp_10;
        if (_cursor.isNull(_cursorIndexOfDayNight)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getInt(_cursorIndexOfDayNight);
        }
        _tmpDayNight = _tmp_10 == null ? null : _tmp_10 != 0;
        _item.setDayNight(_tmpDayNight);
        final Double _tmpDiameter;
        if (_cursor.isNull(_cursorIndexOfDiameter)) {
          _tmpDiameter = null;
        } else {
          _tmpDiameter = _cursor.getDouble(_cursorIndexOfDiameter);
        }
        _item.setDiameter(_tmpDiameter);
        final String _tmpSphere;
        _tmpSphere = _cursor.getString(_cursorIndexOfSphere);
        _item.setSphere(_tmpSphere);
        final Boolean _tmpMoonPhase;
        final Integer _tmp_11;
        if (_cursor.isNull(_cursorIndexOfMoonPhase)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getInt(_cursorIndexOfMoonPhase);
        }
        _tmpMoonPhase = _tmp_11 == null ? null : _tmp_11 != 0;
        _item.setMoonPhase(_tmpMoonPhase);
        final String _tmpPurchaseDate;
        _tmpPurchaseDate = _cursor.getString(_cursorIndexOfPurchaseDate);
        _item.setPurchaseDate(_tmpPurchaseDate);
        final String _tmpFirstBuyDate;
        _tmpFirstBuyDate = _cursor.getString(_cursorIndexOfFirstBuyDate);
        _item.setFirstBuyDate(_tmpFirstBuyDate);
        final Boolean _tmpWorldHours;
        final Integer _tmp_12;
        if (_cursor.isNull(_cursorIndexOfWorldHours)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getInt(_cursorIndexOfWorldHours);
        }
        _tmpWorldHours = _tmp_12 == null ? null : _tmp_12 != 0;
        _item.setWorldHours(_tmpWorldHours);
        final Boolean _tmpHasPowerReserve;
        final Integer _tmp_13;
        if (_cursor.isNull(_cursorIndexOfHasPowerReserve)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getInt(_cursorIndexOfHasPowerReserve);
        }
        _tmpHasPowerReserve = _tmp_13 == null ? null : _tmp_13 != 0;
        _item.setHasPowerReserve(_tmpHasPowerReserve);
        final String _tmpHourIndicator;
        _tmpHourIndicator = _cursor.getString(_cursorIndexOfHourIndicator);
        _item.setHourIndicator(_tmpHourIndicator);
        final Boolean _tmpLightIndexes;
        final Integer _tmp_14;
        if (_cursor.isNull(_cursorIndexOfLightIndexes)) {
          _tmp_14 = null;
        } else {
          _tmp_14 = _cursor.getInt(_cursorIndexOfLightIndexes);
        }
        _tmpLightIndexes = _tmp_14 == null ? null : _tmp_14 != 0;
        _item.setLightIndexes(_tmpLightIndexes);
        final String _tmpDialMaterial;
        _tmpDialMaterial = _cursor.getString(_cursorIndexOfDialMaterial);
        _item.setDialMaterial(_tmpDialMaterial);
        final String _tmpBrand;
        _tmpBrand = _cursor.getString(_cursorIndexOfBrand);
        _item.setBrand(_tmpBrand);
        final String _tmpModel;
        _tmpModel = _cursor.getString(_cursorIndexOfModel);
        _item.setModel(_tmpModel);
        final String _tmpState;
        _tmpState = _cursor.getString(_cursorIndexOfState);
        _item.setState(_tmpState);
        final String _tmpSerial;
        _tmpSerial = _cursor.getString(_cursorIndexOfSerial);
        _item.setSerial(_tmpSerial);
        final Integer _tmpOrder;
        if (_cursor.isNull(_cursorIndexOfOrder)) {
          _tmpOrder = null;
        } else {
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        }
        _item.setOrder(_tmpOrder);
        final String _tmpOthers;
        _tmpOthers = _cursor.getString(_cursorIndexOfOthers);
        _item.setOthers(_tmpOthers);
        final Boolean _tmpPapers;
        final Integer _tmp_15;
        if (_cursor.isNull(_cursorIndexOfPapers)) {
          _tmp_15 = null;
        } else {
          _tmp_15 = _cursor.getInt(_cursorIndexOfPapers);
        }
        _tmpPapers = _tmp_15 == null ? null : _tmp_15 != 0;
        _item.setPapers(_tmpPapers);
        final Double _tmpPurchasePrice;
        if (_cursor.isNull(_cursorIndexOfPurchasePrice)) {
          _tmpPurchasePrice = null;
        } else {
          _tmpPurchasePrice = _cursor.getDouble(_cursorIndexOfPurchasePrice);
        }
        _item.setPurchasePrice(_tmpPurchasePrice);
        final Double _tmpListPrice;
        if (_cursor.isNull(_cursorIndexOfListPrice)) {
          _tmpListPrice = null;
        } else {
          _tmpListPrice = _cursor.getDouble(_cursorIndexOfListPrice);
        }
        _item.setListPrice(_tmpListPrice);
        final String _tmpReference;
        _tmpReference = _cursor.getString(_cursorIndexOfReference);
        _item.setReference(_tmpReference);
        final Integer _tmpPowerReserve;
        if (_cursor.isNull(_cursorIndexOfPowerReserve)) {
          _tmpPowerReserve = null;
        } else {
          _tmpPowerReserve = _cursor.getInt(_cursorIndexOfPowerReserve);
        }
        _item.setPowerReserve(_tmpPowerReserve);
        final String _tmpWaterResistance;
        _tmpWaterResistance = _cursor.getString(_cursorIndexOfWaterResistance);
        _item.setWaterResistance(_tmpWaterResistance);
        final Integer _tmpHealth;
        if (_cursor.isNull(_cursorIndexOfHealth)) {
          _tmpHealth = null;
        } else {
          _tmpHealth = _cursor.getInt(_cursorIndexOfHealth);
        }
        _item.setHealth(_tmpHealth);
        final Boolean _tmpLimitedSeries;
        final Integer _tmp_16;
        if (_cursor.isNull(_cursorIndexOfLimitedSeries)) {
          _tmp_16 = null;
        } else {
          _tmp_16 = _cursor.getInt(_cursorIndexOfLimitedSeries);
        }
        _tmpLimitedSeries = _tmp_16 == null ? null : _tmp_16 != 0;
        _item.setLimitedSeries(_tmpLimitedSeries);
        final Boolean _tmpTransparencyTop;
        final Integer _tmp_17;
        if (_cursor.isNull(_cursorIndexOfTransparencyTop)) {
          _tmp_17 = null;
        } else {
          _tmp_17 = _cursor.getInt(_cursorIndexOfTransparencyTop);
        }
        _tmpTransparencyTop = _tmp_17 == null ? null : _tmp_17 != 0;
        _item.setTransparencyTop(_tmpTransparencyTop);
        final Double _tmpMarketValue;
        if (_cursor.isNull(_cursorIndexOfMarketValue)) {
          _tmpMarketValue = null;
        } else {
          _tmpMarketValue = _cursor.getDouble(_cursorIndexOfMarketValue);
        }
        _item.setMarketValue(_tmpMarketValue);
        final Boolean _tmpHeliumVentilation;
        final Integer _tmp_18;
        if (_cursor.isNull(_cursorIndexOfHeliumVentilation)) {
          _tmp_18 = null;
        } else {
          _tmp_18 = _cursor.getInt(_cursorIndexOfHeliumVentilation);
        }
        _tmpHeliumVentilation = _tmp_18 == null ? null : _tmp_18 != 0;
        _item.setHeliumVentilation(_tmpHeliumVentilation);
        final Boolean _tmpSold;
        final Integer _tmp_19;
        if (_cursor.isNull(_cursorIndexOfSold)) {
          _tmp_19 = null;
        } else {
          _tmp_19 = _cursor.getInt(_cursorIndexOfSold);
        }
        _tmpSold = _tmp_19 == null ? null : _tmp_19 != 0;
        _item.setSold(_tmpSold);
        final boolean _tmpIsMonitoring;
        final int _tmp_20;
        _tmp_20 = _cursor.getInt(_cursorIndexOfIsMonitoring);
        _tmpIsMonitoring = _tmp_20 != 0;
        _item.setMonitoring(_tmpIsMonitoring);
        final Boolean _tmpAnnualCalendar;
        final Integer _tmp_21;
        if (_cursor.isNull(_cursorIndexOfAnnualCalendar)) {
          _tmp_21 = null;
        } else {
          _tmp_21 = _cursor.getInt(_cursorIndexOfAnnualCalendar);
        }
        _tmpAnnualCalendar = _tmp_21 == null ? null : _tmp_21 != 0;
        _item.setAnnualCalendar(_tmpAnnualCalendar);
        final Boolean _tmpPerpetualCalendar;
        final Integer _tmp_22;
        if (_cursor.isNull(_cursorIndexOfPerpetualCalendar)) {
          _tmp_22 = null;
        } else {
          _tmp_22 = _cursor.getInt(_cursorIndexOfPerpetualCalendar);
        }
        _tmpPerpetualCalendar = _tmp_22 == null ? null : _tmp_22 != 0;
        _item.setPerpetualCalendar(_tmpPerpetualCalendar);
        final Boolean _tmpTimeEquation;
        final Integer _tmp_23;
        if (_cursor.isNull(_cursorIndexOfTimeEquation)) {
          _tmp_23 = null;
        } else {
          _tmp_23 = _cursor.getInt(_cursorIndexOfTimeEquation);
        }
        _tmpTimeEquation = _tmp_23 == null ? null : _tmp_23 != 0;
        _item.setTimeEquation(_tmpTimeEquation);
        final Boolean _tmpRotatingBezel;
        final Integer _tmp_24;
        if (_cursor.isNull(_cursorIndexOfRotatingBezel)) {
          _tmp_24 = null;
        } else {
          _tmp_24 = _cursor.getInt(_cursorIndexOfRotatingBezel);
        }
        _tmpRotatingBezel = _tmp_24 == null ? null : _tmp_24 != 0;
        _item.setRotatingBezel(_tmpRotatingBezel);
        final Boolean _tmpDateFunction;
        final Integer _tmp_25;
        if (_cursor.isNull(_cursorIndexOfDateFunction)) {
          _tmp_25 = null;
        } else {
          _tmp_25 = _cursor.getInt(_cursorIndexOfDateFunction);
        }
        _tmpDateFunction = _tmp_25 == null ? null : _tmp_25 != 0;
        _item.setDateFunction(_tmpDateFunction);
        final String _tmpCreationDate;
        _tmpCreationDate = _cursor.getString(_cursorIndexOfCreationDate);
        _item.setCreationDate(_tmpCreationDate);
        final String _tmpSoldDate;
        _tmpSoldDate = _cursor.getString(_cursorIndexOfSoldDate);
        _item.setSoldDate(_tmpSoldDate);
        final Double _tmpSalePrice;
        if (_cursor.isNull(_cursorIndexOfSalePrice)) {
          _tmpSalePrice = null;
        } else {
          _tmpSalePrice = _cursor.getDouble(_cursorIndexOfSalePrice);
        }
        _item.setSalePrice(_tmpSalePrice);
        _result.add(_item);
      }
      // The result may be empty but is never null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Runs a query supplied by the caller and maps each row to a Watch. The caller owns the query
  // object: it is not released here, and only the cursor is closed. Columns missing from the
  // result are tolerated, because the row mapping skips them. The read runs outside any
  // transaction.
  @Override
  public List<Watch> loadItems(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    // Copying is off and no cancellation signal is passed, exactly as in the fixed queries.
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // The list is sized to the cursor's row count and filled in whatever order the caller's SQL
      // produces.
      final List<Watch> _result = new ArrayList<Watch>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Watch _item;
        // Each row goes through the tolerant mapper below, which resolves column positions again
        // for every row it is given.
        _item = __entityCursorConverter_comSeltalioIcairosWatchDomainModelWatch(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Only the cursor is closed. The query stays with the caller, who may run it again.
      _cursor.close();
    }
  }

  // Builds one Watch from the cursor's current row, using only the columns the row actually has.
  // getColumnIndex returns -1 for a missing column, and every field is guarded by that check. A
  // query selecting only id and brand therefore yields a Watch with those two fields set and all
  // others left as the new Watch holds them after construction.
  private Watch __entityCursorConverter_comSeltalioIcairosWatchDomainModelWatch(
      Cursor cursor) {
    // Column positions are looked up on every call, so a cursor with a different column set each
    // time still maps correctly.
    final int _cursorIndexOfUses = cursor.getColumnIndex("uses");
    final int _cursorIndexOfSyncAction = cursor.getColumnIndex("syncAction");
    final int _cursorIndexOfDesired = cursor.getColumnIndex("isDesired");
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfBandWidth = cursor.getColumnIndex("bandWidth");
    final int _cursorIndexOfBandColor = cursor.getColumnIndex("bandColor");
    final int _cursorIndexOfBandMaterial = cursor.getColumnIndex("bandMaterial");
    final int _cursorIndexOfGmt = cursor.getColumnIndex("gmt");
    final int _cursorIndexOfBezel = cursor.getColumnIndex("bezel");
    final int _cursorIndexOfHasCase = cursor.getColumnIndex("hasCase");
    final int _cursorIndexOfCaseMaterial = cursor.getColumnIndex("caseMaterial");
    final int _cursorIndexOfCaliper = cursor.getColumnIndex("caliper");
    final int _cursorIndexOfCaliberType = cursor.getColumnIndex("caliperType");
    final int _cursorIndexOfCanChangeDateQuickly = cursor.getColumnIndex("canChangeDateQuickly");
    final int _cursorIndexOfChronoCertificate = cursor.getColumnIndex("chronoCertificate");
    final int _cursorIndexOfMasterChronoCertificate = cursor.getColumnIndex("masterChronoCertificate");
    final int _cursorIndexOfBuckle = cursor.getColumnIndex("buckle");
    final int _cursorIndexOfScrewCrown = cursor.getColumnIndex("screwCrown");
    final int _cursorIndexOfChronograph = cursor.getColumnIndex("chronograph");
    final int _cursorIndexOfDayNight = cursor.getColumnIndex("dayNight");
    final int _cursorIndexOfDiameter = cursor.getColumnIndex("diameter");
    final int _cursorIndexOfSphere = cursor.getColumnIndex("sphere");
    final int _cursorIndexOfMoonPhase = cursor.getColumnIndex("moonPhase");
    final int _cursorIndexOfPurchaseDate = cursor.getColumnIndex("purchaseDate");
    final int _cursorIndexOfFirstBuyDate = cursor.getColumnIndex("firstBuyDate");
    final int _cursorIndexOfWorldHours = cursor.getColumnIndex("worldHours");
    final int _cursorIndexOfHasPowerReserve = cursor.getColumnIndex("hasPowerReserve");
    final int _cursorIndexOfHourIndicator = cursor.getColumnIndex("hourIndicator");
    final int _cursorIndexOfLightIndexes = cursor.getColumnIndex("lightIndexes");
    final int _cursorIndexOfDialMaterial = cursor.getColumnIndex("dialMaterial");
    final int _cursorIndexOfBrand = cursor.getColumnIndex("brand");
    final int _cursorIndexOfModel = cursor.getColumnIndex("model");
    final int _cursorIndexOfState = cursor.getColumnIndex("state");
    final int _cursorIndexOfSerial = cursor.getColumnIndex("serial");
    final int _cursorIndexOfOrder = cursor.getColumnIndex("order");
    final int _cursorIndexOfOthers = cursor.getColumnIndex("others");
    final int _cursorIndexOfPapers = cursor.getColumnIndex("papers");
    final int _cursorIndexOfPurchasePrice = cursor.getColumnIndex("purchasePrice");
    final int _cursorIndexOfListPrice = cursor.getColumnIndex("listPrice");
    final int _cursorIndexOfReference = cursor.getColumnIndex("reference");
    final int _cursorIndexOfPowerReserve = cursor.getColumnIndex("powerReserve");
    final int _cursorIndexOfWaterResistance = cursor.getColumnIndex("waterResistance");
    final int _cursorIndexOfHealth = cursor.getColumnIndex("health");
    final int _cursorIndexOfLimitedSeries = cursor.getColumnIndex("limitedSeries");
    final int _cursorIndexOfTransparencyTop = cursor.getColumnIndex("transparencyTop");
    final int _cursorIndexOfMarketValue = cursor.getColumnIndex("marketValue");
    final int _cursorIndexOfHeliumVentilation = cursor.getColumnIndex("heliumVentilation");
    final int _cursorIndexOfSold = cursor.getColumnIndex("sold");
    final int _cursorIndexOfIsMonitoring = cursor.getColumnIndex("isMonitoring");
    final int _cursorIndexOfAnnualCalendar = cursor.getColumnIndex("annualCalendar");
    final int _cursorIndexOfPerpetualCalendar = cursor.getColumnIndex("perpetualCalendar");
    final int _cursorIndexOfTimeEquation = cursor.getColumnIndex("timeEquation");
    final int _cursorIndexOfRotatingBezel = cursor.getColumnIndex("rotatingBezel");
    final int _cursorIndexOfDateFunction = cursor.getColumnIndex("dateFunction");
    final int _cursorIndexOfCreationDate = cursor.getColumnIndex("creationDate");
    final int _cursorIndexOfSoldDate = cursor.getColumnIndex("soldDate");
    final int _cursorIndexOfSalePrice = cursor.getColumnIndex("salePrice");

    // A fresh Watch is created for each row. Fields whose columns are absent are simply never set,
    // rather than being set to null.
    final Watch _item;
    _item = new Watch();
    // The -1 test skips fields whose column is not in the result. Present columns are mapped
    // exactly as in the fixed loaders, including the converter call for uses.
    if (_cursorIndexOfUses != -1) {
      final String _tmp;
      _tmp = cursor.getString(_cursorIndexOfUses);
      _item.setUses(__converters.fromStringToLongList(_tmp));
    }
    if (_cursorIndexOfSyncAction != -1) {
      final String _tmp_1;
      _tmp_1 = cursor.getString(_cursorIndexOfSyncAction);
      _item.setSyncAction(__converters.fromIntToSyncAction(_tmp_1));
    }
    // isDesired is set only when the column is present. When it is missing, the flag keeps the new
    // Watch's initial value rather than being read from the row.
    if (_cursorIndexOfDesired != -1) {
      final boolean _tmpDesired;
      final int _tmp_2;
      _tmp_2 = cursor.getInt(_cursorIndexOfDesired);
      _tmpDesired = _tmp_2 != 0;
      _item.setDesired(_tmpDesired);
    }
    if (_cursorIndexOfId != -1) {
      final String _tmpId;
      _tmpId = cursor.getString(_cursorIndexOfId);
      _item.setId(_tmpId);
    }
    // A present but NULL bandWidth still becomes null; only an absent column leaves the field
    // untouched.
    if (_cursorIndexOfBandWidth != -1) {
      final Double _tmpBandWidth;
      if (cursor.isNull(_cursorIndexOfBandWidth)) {
        _tmpBandWidth = null;
      } else {
        _tmpBandWidth = cursor.getDouble(_cursorIndexOfBandWidth);
      }
      _item.setBandWidth(_tmpBandWidth);
    }
    if (_cursorIndexOfBandColor != -1) {
      final String _tmpBandColor;
      _tmpBandColor = cursor.getString(_cursorIndexOfBandColor);
      _item.setBandColor(_tmpBandColor);
    }
    if (_cursorIndexOfBandMaterial != -1) {
      final String _tmpBandMaterial;
      _tmpBandMaterial = cursor.getString(_cursorIndexOfBandMaterial);
      _item.setBandMaterial(_tmpBandMaterial);
    }
    // The three-way flag mapping applies here too: NULL gives null, 0 gives false and any other
    // integer gives true. The difference is that it runs only when the gmt column exists.
    if (_cursorIndexOfGmt != -1) {
      final Boolean _tmpGmt;
      final Integer _tmp_3;
      if (cursor.isNull(_cursorIndexOfGmt)) {
        _tmp_3 = null;
      } else {
        _tmp_3 = cursor.getInt(_cursorIndexOfGmt);
      }
      _tmpGmt = _tmp_3 == null ? null : _tmp_3 != 0;
      _item.setGmt(_tmpGmt);
    }
    if (_cursorIndexOfBezel != -1) {
      final String _tmpBezel;
      _tmpBezel = cursor.getString(_cursorIndexOfBezel);
      _item.setBezel(_tmpBezel);
    }
    if (_cursorIndexOfHasCase != -1) {
      final Boolean _tmpHasCase;
      final Integer _tmp_4;
      if (cursor.isNull(_cursorIndexOfHasCase)) {
        _tmp_4 = null;
      } else {
        _tmp_4 = cursor.getInt(_cursorIndexOfHasCase);
      }
      _tmpHasCase = _tmp_4 == null ? null : _tmp_4 != 0;
      _item.setHasCase(_tmpHasCase);
    }
    if (_cursorIndexOfCaseMaterial != -1) {
      final String _tmpCases;
      _tmpCases = cursor.getString(_cursorIndexOfCaseMaterial);
      _item.setCaseMaterial(_tmpCases);
    }
    if (_cursorIndexOfCaliper != -1) {
      final String _tmpCaliber;
      _tmpCaliber = cursor.getString(_cursorIndexOfCaliper);
      _item.setCaliper(_tmpCaliber);
    }
    if (_cursorIndexOfCaliberType != -1) {
      final String _tmpCaliberType;
      _tmpCaliberType = cursor.getString(_cursorIndexOfCaliberType);
      _item.setCaliperType(_tmpCaliberType);
    }
    if (_cursorIndexOfCanChangeDateQuickly != -1) {
      final Boolean _tmpCanChangeDateQuickly;
      final Integer _tmp_5;
      if (cursor.isNull(_cursorIndexOfCanChangeDateQuickly)) {
        _tmp_5 = null;
      } else {
        _tmp_5 = cursor.getInt(_cursorIndexOfCanChangeDateQuickly);
      }
      _tmpCanChangeDateQuickly = _tmp_5 == null ? null : _tmp_5 != 0;
      _item.setCanChangeDateQuickly(_tmpCanChangeDateQuickly);
    }
    if (_cursorIndexOfChronoCertificate != -1) {
      final Boolean _tmpChronoCertificate;
      final Integer _tmp_6;
      if (cursor.isNull(_cursorIndexOfChronoCertificate)) {
        _tmp_6 = null;
      } else {
        _tmp_6 = cursor.getInt(_cursorIndexOfChronoCertificate);
      }
      _tmpChronoCertificate = _tmp_6 == null ? null : _tmp_6 != 0;
      _item.setChronoCertificate(_tmpChronoCertificate);
    }
    if (_cursorIndexOfMasterChronoCertificate != -1) {
      final Boolean _tmpMasterChronoCertificate;
      final Integer _tmp_7;
      if (cursor.isNull(_cursorIndexOfMasterChronoCertificate)) {
        _tmp_7 = null;
      } else {
        _tmp_7 = cursor.getInt(_cursorIndexOfMasterChronoCertificate);
      }
      _tmpMasterChronoCertificate = _tmp_7 == null ? null : _tmp_7 != 0;
      _item.setMasterChronoCertificate(_tmpMasterChronoCertificate);
    }
    if (_cursorIndexOfBuckle != -1) {
      final String _tmpBuckle;
      _tmpBuckle = cursor.getString(_cursorIndexOfBuckle);
      _item.setBuckle(_tmpBuckle);
    }
    if (_cursorIndexOfScrewCrown != -1) {
      final Boolean _tmpScrewCrown;
      final Integer _tmp_8;
      if (cursor.isNull(_cursorIndexOfScrewCrown)) {
        _tmp_8 = null;
      } else {
        _tmp_8 = cursor.getInt(_cursorIndexOfScrewCrown);
      }
      _tmpScrewCrown = _tmp_8 == null ? null : _tmp_8 != 0;
      _item.setScrewCrown(_tmpScrewCrown);
    }
    if (_cursorIndexOfChronograph != -1) {
      final Boolean _tmpChronograph;
      final Integer _tmp_9;
      if (cursor.isNull(_cursorIndexOfChronograph)) {
        _tmp_9 = null;
      } else {
        _tmp_9 = cursor.getInt(_cursorIndexOfChronograph);
      }
      _tmpChronograph = _tmp_9 == null ? null : _tmp_9 != 0;
      _item.setChronograph(_tmpChronograph);
    }
    if (_cursorIndexOfDayNight != -1) {
      final Boolean _tmpDayNight;
      final Integer _tmp_10;
      if (cursor.isNull(_cursorIndexOfDayNight)) {
        _tmp_10 = null;
      } else {
        _tmp_10 = cursor.getInt(_cursorIndexOfDayNight);
      }
      _tmpDayNight = _tmp_10 == null ? null : _tmp_10 != 0;
      _item.setDayNight(_tmpDayNight);
    }
    if (_cursorIndexOfDiameter != -1) {
      final Double _tmpDiameter;
      if (cursor.isNull(_cursorIndexOfDiameter)) {
        _tmpDiameter = null;
      } else {
        _tmpDiameter = cursor.getDouble(_cursorIndexOfDiameter);
      }
      _item.setDiameter(_tmpDiameter);
    }
    if (_cursorIndexOfSphere != -1) {
      final String _tmpSphere;
      _tmpSphere = cursor.getString(_cursorIndexOfSphere);
      _item.setSphere(_tmpSphere);
    }
    if (_cursorIndexOfMoonPhase != -1) {
      final Boolean _tmpMoonPhase;
      final Integer _tmp_11;
      if (cursor.isNull(_cursorIndexOfMoonPhase)) {
        _tmp_11 = null;
      } else {
        _tmp_11 = cursor.getInt(_cursorIndexOfMoonPhase);
      }
      _tmpMoonPhase = _tmp_11 == null ? null : _tmp_11 != 0;
      _item.setMoonPhase(_tmpMoonPhase);
    }
    if (_cursorIndexOfPurchaseDate != -1) {
      final String _tmpPurchaseDate;
      _tmpPurchaseDate = cursor.getString(_cursorIndexOfPurchaseDate);
      _item.setPurchaseDate(_tmpPurchaseDate);
    }
    if (_cursorIndexOfFirstBuyDate != -1) {
      final String _tmpFirstBuyDate;
      _tmpFirstBuyDate = cursor.getString(_cursorIndexOfFirstBuyDate);
      _item.setFirstBuyDate(_tmpFirstBuyDate);
    }
    if (_cursorIndexOfWorldHours != -1) {
      final Boolean _tmpWorldHours;
      final Integer _tmp_12;
      if (cursor.isNull(_cursorIndexOfWorldHours)) {
        _tmp_12 = null;
      } else {
        _tmp_12 = cursor.getInt(_cursorIndexOfWorldHours);
      }
      _tmpWorldHours = _tmp_12 == null ? null : _tmp_12 != 0;
      _item.setWorldHours(_tmpWorldHours);
    }
    if (_cursorIndexOfHasPowerReserve != -1) {
      final Boolean _tmpHasPowerReserve;
      final Integer _tmp_13;
      if (cursor.isNull(_cursorIndexOfHasPowerReserve)) {
        _tmp_13 = null;
      } else {
        _tmp_13 = cursor.getInt(_cursorIndexOfHasPowerReserve);
      }
      _tmpHasPowerReserve = _tmp_13 == null ? null : _tmp_13 != 0;
      _item.setHasPowerReserve(_tmpHasPowerReserve);
    }
    if (_cursorIndexOfHourIndicator != -1) {
      final String _tmpHourIndicator;
      _tmpHourIndicator = cursor.getString(_cursorIndexOfHourIndicator);
      _item.setHourIndicator(_tmpHourIndicator);
    }
    if (_cursorIndexOfLightIndexes != -1) {
      final Boolean _tmpLightIndexes;
      final Integer _tmp_14;
      if (cursor.isNull(_cursorIndexOfLightIndexes)) {
        _tmp_14 = null;
      } else {
        _tmp_14 = cursor.getInt(_cursorIndexOfLightIndexes);
      }
      _tmpLightIndexes = _tmp_14 == null ? null : _tmp_14 != 0;
      _item.setLightIndexes(_tmpLightIndexes);
    }
    if (_cursorIndexOfDialMaterial != -1) {
      final String _tmpDialMaterial;
      _tmpDialMaterial = cursor.getString(_cursorIndexOfDialMaterial);
      _item.setDialMaterial(_tmpDialMaterial);
    }
    if (_cursorIndexOfBrand != -1) {
      final String _tmpBrand;
      _tmpBrand = cursor.getString(_cursorIndexOfBrand);
      _item.setBrand(_tmpBrand);
    }
    if (_cursorIndexOfModel != -1) {
      final String _tmpModel;
      _tmpModel = cursor.getString(_cursorIndexOfModel);
      _item.setModel(_tmpModel);
    }
    if (_cursorIndexOfState != -1) {
      final String _tmpState;
      _tmpState = cursor.getString(_cursorIndexOfState);
      _item.setState(_tmpState);
    }
    if (_cursorIndexOfSerial != -1) {
      final String _tmpSerial;
      _tmpSerial = cursor.getString(_cursorIndexOfSerial);
      _item.setSerial(_tmpSerial);
    }
    // order is set only when selected, so a partial query for sorting data can fill order without
    // touching other fields.
    if (_cursorIndexOfOrder != -1) {
      final Integer _tmpOrder;
      if (cursor.isNull(_cursorIndexOfOrder)) {
        _tmpOrder = null;
      } else {
        _tmpOrder = cursor.getInt(_cursorIndexOfOrder);
      }
      _item.setOrder(_tmpOrder);
    }
    if (_cursorIndexOfOthers != -1) {
      final String _tmpOthers;
      _tmpOthers = cursor.getString(_cursorIndexOfOthers);
      _item.setOthers(_tmpOthers);
    }
    if (_cursorIndexOfPapers != -1) {
      final Boolean _tmpPapers;
      final Integer _tmp_15;
      if (cursor.isNull(_cursorIndexOfPapers)) {
        _tmp_15 = null;
      } else {
        _tmp_15 = cursor.getInt(_cursorIndexOfPapers);
      }
      _tmpPapers = _tmp_15 == null ? null : _tmp_15 != 0;
      _item.setPapers(_tmpPapers);
    }
    if (_cursorIndexOfPurchasePrice != -1) {
      final Double _tmpPurchasePrice;
      if (cursor.isNull(_cursorIndexOfPurchasePrice)) {
        _tmpPurchasePrice = null;
      } else {
        _tmpPurchasePrice = cursor.getDouble(_cursorIndexOfPurchasePrice);
      }
      _item.setPurchasePrice(_tmpPurchasePrice);
    }
    if (_cursorIndexOfListPrice != -1) {
      final Double _tmpListPrice;
      if (cursor.isNull(_cursorIndexOfListPrice)) {
        _tmpListPrice = null;
      } else {
        _tmpListPrice = cursor.getDouble(_cursorIndexOfListPrice);
      }
      _item.setListPrice(_tmpListPrice);
    }
    if (_cursorIndexOfReference != -1) {
      final String _tmpReference;
      _tmpReference = cursor.getString(_cursorIndexOfReference);
      _item.setReference(_tmpReference);
    }
    if (_cursorIndexOfPowerReserve != -1) {
      final Integer _tmpPowerReserve;
      if (cursor.isNull(_cursorIndexOfPowerReserve)) {
        _tmpPowerReserve = null;
      } else {
        _tmpPowerReserve = cursor.getInt(_cursorIndexOfPowerReserve);
      }
      _item.setPowerReserve(_tmpPowerReserve);
    }
    if (_cursorIndexOfWaterResistance != -1) {
      final String _tmpWaterResistance;
      _tmpWaterResistance = cursor.getString(_cursorIndexOfWaterResistance);
      _item.setWaterResistance(_tmpWaterResistance);
    }
    if (_cursorIndexOfHealth != -1) {
      final Integer _tmpHealth;
      if (cursor.isNull(_cursorIndexOfHealth)) {
        _tmpHealth = null;
      } else {
        _tmpHealth = cursor.getInt(_cursorIndexOfHealth);
      }
      _item.setHealth(_tmpHealth);
    }
    if (_cursorIndexOfLimitedSeries != -1) {
      final Boolean _tmpLimitedSeries;
      final Integer _tmp_16;
      if (cursor.isNull(_cursorIndexOfLimitedSeries)) {
        _tmp_16 = null;
      } else {
        _tmp_16 = cursor.getInt(_cursorIndexOfLimitedSeries);
      }
      _tmpLimitedSeries = _tmp_16 == null ? null : _tmp_16 != 0;
      _item.setLimitedSeries(_tmpLimitedSeries);
    }
    if (_cursorIndexOfTransparencyTop != -1) {
      final Boolean _tmpTransparencyTop;
      final Integer _tmp_17;
      if (cursor.isNull(_cursorIndexOfTransparencyTop)) {
        _tmp_17 = null;
      } else {
        _tmp_17 = cursor.getInt(_cursorIndexOfTransparencyTop);
      }
      _tmpTransparencyTop = _tmp_17 == null ? null : _tmp_17 != 0;
      _item.setTransparencyTop(_tmpTransparencyTop);
    }
    if (_cursorIndexOfMarketValue != -1) {
      final Double _tmpMarketValue;
      if (cursor.isNull(_cursorIndexOfMarketValue)) {
        _tmpMarketValue = null;
      } else {
        _tmpMarketValue = cursor.getDouble(_cursorIndexOfMarketValue);
      }
      _item.setMarketValue(_tmpMarketValue);
    }
    if (_cursorIndexOfHeliumVentilation != -1) {
      final Boolean _tmpHeliumVentilation;
      final Integer _tmp_18;
      if (cursor.isNull(_cursorIndexOfHeliumVentilation)) {
        _tmp_18 = null;
      } else {
        _tmp_18 = cursor.getInt(_cursorIndexOfHeliumVentilation);
      }
      _tmpHeliumVentilation = _tmp_18 == null ? null : _tmp_18 != 0;
      _item.setHeliumVentilation(_tmpHeliumVentilation);
    }
    if (_cursorIndexOfSold != -1) {
      final Boolean _tmpSold;
      final Integer _tmp_19;
      if (cursor.isNull(_cursorIndexOfSold)) {
        _tmp_19 = null;
      } else {
        _tmp_19 = cursor.getInt(_cursorIndexOfSold);
      }
      _tmpSold = _tmp_19 == null ? null : _tmp_19 != 0;
      _item.setSold(_tmpSold);
    }
    // isMonitoring is primitive, so a present column always sets a definite true or false; without
    // the column the Watch's initial value remains.
    if (_cursorIndexOfIsMonitoring != -1) {
      final boolean _tmpIsMonitoring;
      final int _tmp_20;
      _tmp_20 = cursor.getInt(_cursorIndexOfIsMonitoring);
      _tmpIsMonitoring = _tmp_20 != 0;
      _item.setMonitoring(_tmpIsMonitoring);
    }
    if (_cursorIndexOfAnnualCalendar != -1) {
      final Boolean _tmpAnnualCalendar;
      final Integer _tmp_21;
      if (cursor.isNull(_cursorIndexOfAnnualCalendar)) {
        _tmp_21 = null;
      } else {
        _tmp_21 = cursor.getInt(_cursorIndexOfAnnualCalendar);
      }
      _tmpAnnualCalendar = _tmp_21 == null ? null : _tmp_21 != 0;
      _item.setAnnualCalendar(_tmpAnnualCalendar);
    }
    if (_cursorIndexOfPerpetualCalendar != -1) {
      final Boolean _tmpPerpetualCalendar;
      final Integer _tmp_22;
      if (cursor.isNull(_cursorIndexOfPerpetualCalendar)) {
        _tmp_22 = null;
      } else {
        _tmp_22 = cursor.getInt(_cursorIndexOfPerpetualCalendar);
      }
      _tmpPerpetualCalendar = _tmp_22 == null ? null : _tmp_22 != 0;
      _item.setPerpetualCalendar(_tmpPerpetualCalendar);
    }
    if (_cursorIndexOfTimeEquation != -1) {
      final Boolean _tmpTimeEquation;
      final Integer _tmp_23;
      if (cursor.isNull(_cursorIndexOfTimeEquation)) {
        _tmp_23 = null;
      } else {
        _tmp_23 = cursor.getInt(_cursorIndexOfTimeEquation);
      }
      _tmpTimeEquation = _tmp_23 == null ? null : _tmp_23 != 0;
      _item.setTimeEquation(_tmpTimeEquation);
    }
    if (_cursorIndexOfRotatingBezel != -1) {
      final Boolean _tmpRotatingBezel;
      final Integer _tmp_24;
      if (cursor.isNull(_cursorIndexOfRotatingBezel)) {
        _tmp_24 = null;
      } else {
        _tmp_24 = cursor.getInt(_cursorIndexOfRotatingBezel);
      }
      _tmpRotatingBezel = _tmp_24 == null ? null : _tmp_24 != 0;
      _item.setRotatingBezel(_tmpRotatingBezel);
    }
    if (_cursorIndexOfDateFunction != -1) {
      final Boolean _tmpDateFunction;
      final Integer _tmp_25;
      if (cursor.isNull(_cursorIndexOfDateFunction)) {
        _tmp_25 = null;
      } else {
        _tmp_25 = cursor.getInt(_cursorIndexOfDateFunction);
      }
      _tmpDateFunction = _tmp_25 == null ? null : _tmp_25 != 0;
      _item.setDateFunction(_tmpDateFunction);
    }
    if (_cursorIndexOfCreationDate != -1) {
      final String _tmpCreationDate;
      _tmpCreationDate = cursor.getString(_cursorIndexOfCreationDate);
      _item.setCreationDate(_tmpCreationDate);
    }
    if (_cursorIndexOfSoldDate != -1) {
      final String _tmpSoldDate;
      _tmpSoldDate = cursor.getString(_cursorIndexOfSoldDate);
      _item.setSoldDate(_tmpSoldDate);
    }
    // salePrice is the last guarded field. After it, the Watch holds every selected column and
    // nothing more.
    if (_cursorIndexOfSalePrice != -1) {
      final Double _tmpSalePrice;
      if (cursor.isNull(_cursorIndexOfSalePrice)) {
        _tmpSalePrice = null;
      } else {
        _tmpSalePrice = cursor.getDouble(_cursorIndexOfSalePrice);
      }
      _item.setSalePrice(_tmpSalePrice);
    }
    // The Watch is returned without checks. A cursor with none of the expected columns yields a
    // Watch with no fields set from the row.
    return _item;
  }
}

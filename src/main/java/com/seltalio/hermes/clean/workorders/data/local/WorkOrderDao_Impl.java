/*
 * Stores WorkOrder objects in the SQLite table workOrders through Room and reads them back as
 * fully built objects. Each order is flattened into one 28-column row. Plain fields are bound as
 * text, integers or reals. Dates, task lists, GPS points, people, location, customer and sync
 * action go through the single shared Converters instance when written, and through the matching
 * reverse method when read. Writes run between beginTransaction and a finally-block
 * endTransaction, so an exception rolls them back; reads acquire a pooled query, bind arguments,
 * walk a cursor, then close it and release the query. The two fixed list loads and the
 * single-order load skip rows whose deleted flag is set, while the date-range, sync and count
 * queries see every row, and loadItems maps whatever columns a caller's query returns.
 */
package com.seltalio.hermes.clean.workorders.data.local;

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
import com.seltalio.hermes.clean.synchro.domain.model.SyncAction.Action;
import com.seltalio.hermes.clean.workorders.domain.model.Coordinates;
import com.seltalio.hermes.clean.workorders.domain.model.Customer;
import com.seltalio.hermes.clean.workorders.domain.model.Location;
import com.seltalio.hermes.clean.workorders.domain.model.OrderState;
import com.seltalio.hermes.clean.workorders.domain.model.OriginData;
import com.seltalio.hermes.clean.workorders.domain.model.Responsable;
import com.seltalio.hermes.clean.workorders.domain.model.Task;
import com.seltalio.hermes.clean.workorders.domain.model.WorkOrder;
import com.seltalio.hermes.clean.workorders.domain.model.Worker;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Room DAO for the workOrders table: every column position and name written below must stay in
 * step with the WorkOrder constructor, the INSERT column list and the Converters methods, because
 * nothing here checks them against each other at run time beyond the column-name lookups done on
 * each read.
 */
public final class WorkOrderDao_Impl implements WorkOrderDao {
  /**
   * Database handle shared by every method. It supplies the transactions, the statement pool and
   * the suspending-transaction check, and all adapters and shared statements are bound to it in
   * the constructor.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole WorkOrder as one row using the INSERT OR REPLACE statement from createQuery,
   * with values bound by the bind method below. saveItem and saveItems use it.
   */
  private final EntityInsertionAdapter<WorkOrder> __insertionAdapterOfWorkOrder;

  /**
   * Deletes by the entity's id only. No other field of the WorkOrder passed to deleteItem takes
   * part in the match.
   */
  private final EntityDeletionOrUpdateAdapter<WorkOrder> __deletionAdapterOfWorkOrder;

  /**
   * Reusable compiled DELETE keyed by a bare id string. deleteItemById must acquire it before use
   * and release it when done, so the compiled statement can be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteItemById;

  /**
   * One converter instance used for every non-scalar column in both directions. A change to any
   * to-string or to-timestamp method must be matched by its reverse, or rows written earlier will
   * no longer read back into the same values.
   */
  private final Converters __converters = new Converters();

  /**
   * Builds the three statement holders once per DAO instance, all tied to the same database. No
   * SQL runs here; each statement is compiled the first time its adapter or holder is used.
   */
  public WorkOrderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWorkOrder = new EntityInsertionAdapter<WorkOrder>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that clashes on a unique or primary key overwrite the stored one
        // instead of failing. The deletion adapter matches rows on `id`, so saving an order whose
        // id is already stored replaces that row. The 28 placeholders are bound by position in
        // exactly this column order.
        return "INSERT OR REPLACE INTO `workOrders` (`id`,`identity`,`regularity`,`date`,`openDate`,`closeDate`,`assignmentDate`,`description`,`observations`,`estimatedDuration`,`price`,`type`,`tasks`,`state`,`creator`,`assignmentGps`,`openGps`,`closeGps`,`originData`,`responsables`,`inspectors`,`deleted`,`location`,`customer`,`worker`,`openWorker`,`closeWorker`,`syncAction`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds the order's fields to placeholders 1 to 28 in the INSERT's column order. Every
      // nullable value becomes SQL NULL when it, or its converted form, is null. Swapping two
      // indexes here would silently store values in the wrong columns.
      @Override
      public void bind(SupportSQLiteStatement stmt, WorkOrder value) {
        // The id is bound as text, and a null id is stored as NULL. deleteItem and loadWorkOrder
        // then cannot match that row by id, because `id = NULL` is never true in SQL.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getIdentity() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIdentity());
        }
        // regularity is a primitive int with no null case and is widened to a long for binding. A
        // value of 3 is stored as the integer 3.
        stmt.bindLong(3, value.getRegularity());
        final Long _tmp;
        // The date is first turned into a nullable Long by the converter. Whatever number it
        // yields is what ORDER BY date and the BETWEEN range in loadWorkOrdersBetweenDates compare
        // against.
        _tmp = __converters.fromDateToTimestamp(value.getDate());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __converters.fromDateToTimestamp(value.getOpenDate());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = __converters.fromDateToTimestamp(value.getCloseDate());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_2);
        }
        final Long _tmp_3;
        // The open, close and assignment dates use the same timestamp converter as `date`, so all
        // four date columns share one numeric scale.
        _tmp_3 = __converters.fromDateToTimestamp(value.getAssignmentDate());
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_3);
        }
        // Description and observations are free text stored unchanged, with null kept as NULL
        // rather than turned into an empty string.
        if (value.getDescription() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDescription());
        }
        if (value.getObservations() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getObservations());
        }
        // Duration is a non-null int and price a non-null double. A price of 12.5 is stored as the
        // REAL 12.5, and neither column can hold NULL from this path.
        stmt.bindLong(10, value.getEstimatedDuration());
        stmt.bindDouble(11, value.getPrice());
        if (value.getType() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getType());
        }
        final String _tmp_4;
        // The whole task list is packed into one text column by the converter, so a single task
        // cannot be queried or updated in SQL on its own. Changing one task means rewriting the
        // full list in this column.
        _tmp_4 = __converters.fromTaskListToString(value.getTasks());
        if (_tmp_4 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_4);
        }
        final String _tmp_5;
        // The order state is stored as the text the converter produces. Reading it back relies on
        // fromStringToOrderState accepting exactly that text.
        _tmp_5 = __converters.fromOrderStateToString(value.getState());
        if (_tmp_5 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_5);
        }
        if (value.getCreator() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCreator());
        }
        final String _tmp_6;
        // All three GPS fields (assignment, open, close) go through the same coordinates
        // converter, filling columns 16, 17 and 18 in that order.
        _tmp_6 = __converters.fromCoordinatesToString(value.getAssignmentGps());
        if (_tmp_6 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_6);
        }
        final String _tmp_7;
        _tmp_7 = __converters.fromCoordinatesToString(value.getOpenGps());
        if (_tmp_7 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_7);
        }
        final String _tmp_8;
        _tmp_8 = __converters.fromCoordinatesToString(value.getCloseGps());
        if (_tmp_8 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_8);
        }
        final String _tmp_9;
        _tmp_9 = __converters.fromOriginDataToString(value.getOriginData());
        if (_tmp_9 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_9);
        }
        final String _tmp_10;
        // responsables and inspectors are two separate lists that share one converter, landing in
        // columns 20 and 21. Swapping these two bind indexes would exchange the lists on every
        // save.
        _tmp_10 = __converters.fromResponsableListToString(value.getResponsables());
        if (_tmp_10 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_10);
        }
        final String _tmp_11;
        _tmp_11 = __converters.fromResponsableListToString(value.getInspectors());
        if (_tmp_11 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_11);
        }
        final int _tmp_12;
        // The boolean is stored as 1 or 0. The readers treat any non-zero value as deleted, and
        // the fixed queries filter on deleted = 0, so only an exact 0 counts as live there.
        _tmp_12 = value.getDeleted() ? 1 : 0;
        stmt.bindLong(22, _tmp_12);
        final String _tmp_13;
        // Location and customer are each packed into a single text column by their own converter
        // method.
        _tmp_13 = __converters.fromLocationToString(value.getLocation());
        if (_tmp_13 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmp_13);
        }
        final String _tmp_14;
        _tmp_14 = __converters.fromCustomerToString(value.getCustomer());
        if (_tmp_14 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_14);
        }
        final String _tmp_15;
        // The assigned worker's text form is what loadWorkOrders(long) searches with LIKE, so the
        // way fromWorkerToString writes the id decides which rows that query finds. openWorker and
        // closeWorker, in columns 26 and 27, use the same converter but are not searched.
        _tmp_15 = __converters.fromWorkerToString(value.getWorker());
        if (_tmp_15 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, _tmp_15);
        }
        final String _tmp_16;
        _tmp_16 = __converters.fromWorkerToString(value.getOpenWorker());
        if (_tmp_16 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, _tmp_16);
        }
        final String _tmp_17;
        _tmp_17 = __converters.fromWorkerToString(value.getCloseWorker());
        if (_tmp_17 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, _tmp_17);
        }
        final String _tmp_18;
        // The sync action's text form is compared with "NONE" by isWorkOrderSynchronized and
        // loadUnsyncWorkOrders. A null action is stored as NULL, and neither of those queries
        // matches a NULL value.
        _tmp_18 = __converters.fromSyncActionToString(value.getSyncAction());
        if (_tmp_18 == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, _tmp_18);
        }
      }
    };
    // Room's delete-or-update adapter, used here only for deletion. handle returns how many rows
    // the statement removed.
    this.__deletionAdapterOfWorkOrder = new EntityDeletionOrUpdateAdapter<WorkOrder>(__db) {
      @Override
      public String createQuery() {
        // Backtick-quoted names match the insertion statement. The WHERE clause uses only the
        // primary-key-style id column, never the soft-delete flag.
        return "DELETE FROM `workOrders` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WorkOrder value) {
        // A null id binds NULL, and `id = NULL` matches no row, so deleting an order without an id
        // removes nothing and returns 0.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // A SharedSQLiteStatement compiles its SQL once and hands out the same statement while no
    // other caller holds it. That is why deleteItemById pairs acquire with release.
    this.__preparedStmtOfDeleteItemById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This physically removes the row, unlike the deleted column, which the loaders use as a
        // soft-delete flag.
        final String _query = "DELETE FROM workOrders WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces a single order and returns SQLite's row id for the written row, not the
   * order's text id. Running inside a transaction means an exception thrown while binding or
   * inserting leaves the table unchanged.
   */
  @Override
  public long saveItem(final WorkOrder workOrder) {
    // Room's guard that throws if this blocking call is made from inside a coroutine-based Room
    // transaction on another thread, where it could otherwise deadlock against that transaction.
    __db.assertNotSuspendingTransaction();
    // These transactions nest, so calling saveItem from inside the transactions of
    // saveSynchronizedWorkOrders or updateWorkOrderTask joins the outer one. Its changes then
    // commit only when the outermost transaction commits.
    __db.beginTransaction();
    try {
      // Binds the entity through the adapter's bind and executes the insert, producing the new row
      // id.
      long _result = __insertionAdapterOfWorkOrder.insertAndReturnId(workOrder);
      // Marks the transaction to commit. If insertAndReturnId throws, this line is skipped and the
      // endTransaction in finally rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Always ends the transaction so the database lock is released, committing only if it was
      // marked successful above.
      __db.endTransaction();
    }
  }

  /**
   * Inserts or replaces every order in the list under one transaction and returns their row ids in
   * list order. If the third of five inserts throws, the first two are rolled back as well, and
   * nothing is returned.
   */
  @Override
  public List<Long> saveItems(final List<? extends WorkOrder> workOrders) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element is bound and executed in turn on the same compiled statement. An empty list
      // produces an empty id list and an empty committed transaction.
      List<Long> _result = __insertionAdapterOfWorkOrder.insertAndReturnIdsList(workOrders);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row whose id matches the given order and returns the number of rows removed: 1
   * when it existed, 0 when no row had that id.
   */
  @Override
  public int deleteItem(final WorkOrder workOrder) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the affected-row count for this one entity. The running total exists to sum
      // counts across several entities, but here it only ever receives one.
      _total += __deletionAdapterOfWorkOrder.handle(workOrder);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the interface's default saveSynchronizedWorkOrders body inside one transaction. This DAO
   * is passed in, so any calls that body makes back on it share the transaction and commit or roll
   * back together. Unlike the single-statement writes, it skips the suspending-transaction check.
   */
  @Override
  public void saveSynchronizedWorkOrders(final List<WorkOrder> workOrders) {
    __db.beginTransaction();
    try {
      // DefaultImpls holds the body of the interface's default method. Passing
      // WorkOrderDao_Impl.this makes it operate on this instance rather than on a fresh one.
      WorkOrderDao.DefaultImpls.saveSynchronizedWorkOrders(WorkOrderDao_Impl.this, workOrders);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the interface's default updateWorkOrderTask body in one transaction and returns the Task
   * it produces. If that body throws after some writes, those writes are rolled back and nothing
   * is returned.
   */
  @Override
  public Task updateWorkOrderTask(final String workOrderId, final Task task) {
    __db.beginTransaction();
    try {
      // The result is captured before setTransactionSuccessful so the value is returned only after
      // the commit has been marked.
      Task _result = WorkOrderDao.DefaultImpls.updateWorkOrderTask(WorkOrderDao_Impl.this, workOrderId, task);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row with the given id by using the shared compiled statement, returning the rows
   * removed. A null id binds NULL, which matches nothing and gives 0.
   */
  @Override
  public int deleteItemById(final String workOrderId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, or a fresh one if another caller currently
    // holds it. It must be paired with the release in the finally block below.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteItemById.acquire();
    int _argIndex = 1;
    // Arguments are bound before the transaction starts. Binding has no effect on the table, so
    // only executeUpdateDelete needs the transaction.
    if (workOrderId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, workOrderId);
    }
    __db.beginTransaction();
    try {
      // Returns how many rows the DELETE removed, for example 1 for an existing id and 0 for an
      // unknown one.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // The statement is released after endTransaction, even when the delete throws, so the next
      // deleteItemById call can reuse it.
      __preparedStmtOfDeleteItemById.release(_stmt);
    }
  }

  /**
   * Loads every order not flagged deleted, sorted ascending by the stored date number. SQLite
   * places rows whose date is NULL before all others in ascending order, so orders with no date
   * come first.
   */
  @Override
  public List<WorkOrder> loadWorkOrders() {
    final String _sql = "SELECT * FROM workOrders WHERE deleted = 0 ORDER BY date";
    // Takes a query object from Room's pool with zero bind arguments. It must be returned with
    // release once the cursor is done, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and without a cancellation signal. The cursor
    // stays tied to the database until it is closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once, before the loop, and reused for every row.
      // getColumnIndexOrThrow fails at once if a table column is renamed or missing, rather than
      // letting a wrong value be read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdentity = CursorUtil.getColumnIndexOrThrow(_cursor, "identity");
      final int _cursorIndexOfRegularity = CursorUtil.getColumnIndexOrThrow(_cursor, "regularity");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfOpenDate = CursorUtil.getColumnIndexOrThrow(_cursor, "openDate");
      final int _cursorIndexOfCloseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "closeDate");
      final int _cursorIndexOfAssignmentDate = CursorUtil.getColumnIndexOrThrow(_cursor, "assignmentDate");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfObservations = CursorUtil.getColumnIndexOrThrow(_cursor, "observations");
      final int _cursorIndexOfEstimatedDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedDuration");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTasks = CursorUtil.getColumnIndexOrThrow(_cursor, "tasks");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "creator");
      final int _cursorIndexOfAssignmentGps = CursorUtil.getColumnIndexOrThrow(_cursor, "assignmentGps");
      final int _cursorIndexOfOpenGps = CursorUtil.getColumnIndexOrThrow(_cursor, "openGps");
      final int _cursorIndexOfCloseGps = CursorUtil.getColumnIndexOrThrow(_cursor, "closeGps");
      final int _cursorIndexOfOriginData = CursorUtil.getColumnIndexOrThrow(_cursor, "originData");
      final int _cursorIndexOfResponsables = CursorUtil.getColumnIndexOrThrow(_cursor, "responsables");
      final int _cursorIndexOfInspectors = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectors");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
      final int _cursorIndexOfWorker = CursorUtil.getColumnIndexOrThrow(_cursor, "worker");
      final int _cursorIndexOfOpenWorker = CursorUtil.getColumnIndexOrThrow(_cursor, "openWorker");
      final int _cursorIndexOfCloseWorker = CursorUtil.getColumnIndexOrThrow(_cursor, "closeWorker");
      final int _cursorIndexOfSyncAction = CursorUtil.getColumnIndexOrThrow(_cursor, "syncAction");
      // The list is presized to the cursor's row count. An empty table gives an empty list, never
      // null.
      final List<WorkOrder> _result = new ArrayList<WorkOrder>(_cursor.getCount());
      // moveToNext starts before the first row, so each pass reads one row, and the loop ends
      // after the last row.
      while (_cursor.moveToNext()) {
        final WorkOrder _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpIdentity;
        _tmpIdentity = _cursor.getString(_cursorIndexOfIdentity);
        final int _tmpRegularity;
        _tmpRegularity = _cursor.getInt(_cursorIndexOfRegularity);
        final Date _tmpDate;
        final Long _tmp;
        // getLong has no null result, so the NULL test comes first. This lets a SQL NULL reach
        // fromTimestampToDate as null rather than as some number.
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDate);
        }
        _tmpDate = __converters.fromTimestampToDate(_tmp);
        final Date _tmpOpenDate;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfOpenDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfOpenDate);
        }
        _tmpOpenDate = __converters.fromTimestampToDate(_tmp_1);
        final Date _tmpCloseDate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCloseDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCloseDate);
        }
        _tmpCloseDate = __converters.fromTimestampToDate(_tmp_2);
        final Date _tmpAssignmentDate;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfAssignmentDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfAssignmentDate);
        }
        _tmpAssignmentDate = __converters.fromTimestampToDate(_tmp_3);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpObservations;
        _tmpObservations = _cursor.getString(_cursorIndexOfObservations);
        final int _tmpEstimatedDuration;
        _tmpEstimatedDuration = _cursor.getInt(_cursorIndexOfEstimatedDuration);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final List<Task> _tmpTasks;
        final String _tmp_4;
        // Text columns are handed straight to the converters, including null values. What a
        // converter returns for null decides whether the WorkOrder gets null or an empty or
        // default object.
        _tmp_4 = _cursor.getString(_cursorIndexOfTasks);
        _tmpTasks = __converters.fromStringToTaskList(_tmp_4);
        final OrderState _tmpState;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfState);
        _tmpState = __converters.fromStringToOrderState(_tmp_5);
        final String _tmpCreator;
        _tmpCreator = _cursor.getString(_cursorIndexOfCreator);
        final Coordinates _tmpAssignmentGps;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfAssignmentGps);
        _tmpAssignmentGps = __converters.fromStringToCoordinates(_tmp_6);
        final Coordinates _tmpOpenGps;
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfOpenGps);
        _tmpOpenGps = __converters.fromStringToCoordinates(_tmp_7);
        final Coordinates _tmpCloseGps;
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfCloseGps);
        _tmpCloseGps = __converters.fromStringToCoordinates(_tmp_8);
        final OriginData _tmpOriginData;
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfOriginData);
        _tmpOriginData = __converters.fromStringToOriginData(_tmp_9);
        final List<Responsable> _tmpResponsables;
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfResponsables);
        _tmpResponsables = __converters.fromStringToResponsableList(_tmp_10);
        final List<Responsable> _tmpInspectors;
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfInspectors);
        _tmpInspectors = __converters.fromStringToResponsableList(_tmp_11);
        final boolean _tmpDeleted;
        final int _tmp_12;
        // Stored 1 or 0 is read back with != 0, so 1 yields true, 0 yields false, and any other
        // non-zero integer also yields true.
        _tmp_12 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_12 != 0;
        final Location _tmpLocation;
        final String _tmp_13;
        _tmp_13 = _cursor.getString(_cursorIndexOfLocation);
        _tmpLocation = __converters.fromStringToLocation(_tmp_13);
        final Customer _tmpCustomer;
        final String _tmp_14;
        _tmp_14 = _cursor.getString(_cursorIndexOfCustomer);
        _tmpCustomer = __converters.fromStringToCustomer(_tmp_14);
        final Worker _tmpWorker;
        final String _tmp_15;
        _tmp_15 = _cursor.getString(_cursorIndexOfWorker);
        _tmpWorker = __converters.fromStringToWorker(_tmp_15);
        final Worker _tmpOpenWorker;
        final String _tmp_16;
        _tmp_16 = _cursor.getString(_cursorIndexOfOpenWorker);
        _tmpOpenWorker = __converters.fromStringToWorker(_tmp_16);
        final Worker _tmpCloseWorker;
        final String _tmp_17;
        _tmp_17 = _cursor.getString(_cursorIndexOfCloseWorker);
        _tmpCloseWorker = __converters.fromStringToWorker(_tmp_17);
        final Action _tmpSyncAction;
        final String _tmp_18;
        _tmp_18 = _cursor.getString(_cursorIndexOfSyncAction);
        _tmpSyncAction = __converters.fromStringToSyncAction(_tmp_18);
        // The constructor arguments follow the same 28-column order as the INSERT. Adding a field
        // to WorkOrder means extending the INSERT, bind, every reader and this call in step.
        _item = new WorkOrder(_tmpId,_tmpIdentity,_tmpRegularity,_tmpDate,_tmpOpenDate,_tmpCloseDate,_tmpAssignmentDate,_tmpDescription,_tmpObservations,_tmpEstimatedDuration,_tmpPrice,_tmpType,_tmpTasks,_tmpState,_tmpCreator,_tmpAssignmentGps,_tmpOpenGps,_tmpCloseGps,_tmpOriginData,_tmpResponsables,_tmpInspectors,_tmpDeleted,_tmpLocation,_tmpCustomer,_tmpWorker,_tmpOpenWorker,_tmpCloseWorker,_tmpSyncAction);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query returned even if a converter throws part-way
      // through the rows. In that case no partial list is returned.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Orders that are not soft-deleted and whose worker's id is the given number, earliest date
   * first.
   */
  @Override
  public List<WorkOrder> loadWorkOrders(final long position) {
    // The || concatenation turns the bound long into text, and LIKE matches it as the whole "id"
    // field of the JSON that fromWorkerToString writes, so 12 does not match 112 or 120.
    final String _sql = "SELECT * FROM workOrders WHERE deleted = 0 AND worker LIKE '%\"id\":\"' || ? || '\"%' ORDER BY date";
    // One bind slot for the worker number. The statement comes from the same pool as the other
    // reads and is released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The number is bound as an integer. SQLite turns it into decimal text when concatenating, so
    // 7 makes the pattern %"id":"7"% and -7 makes %"id":"-7"%.
    _statement.bindLong(_argIndex, position);
    __db.assertNotSuspendingTransaction();
    // Unlike loadWorkOrder, this filters on the text of the worker column, so no index on an id
    // column helps. Each call checks the worker text of every live row.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdentity = CursorUtil.getColumnIndexOrThrow(_cursor, "identity");
      final int _cursorIndexOfRegularity = CursorUtil.getColumnIndexOrThrow(_cursor, "regularity");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfOpenDate = CursorUtil.getColumnIndexOrThrow(_cursor, "openDate");
      final int _cursorIndexOfCloseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "closeDate");
      final int _cursorIndexOfAssignmentDate = CursorUtil.getColumnIndexOrThrow(_cursor, "assignmentDate");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfObservations = CursorUtil.getColumnIndexOrThrow(_cursor, "observations");
      final int _cursorIndexOfEstimatedDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedDuration");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTasks = CursorUtil.getColumnIndexOrThrow(_cursor, "tasks");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "creator");
      final int _cursorIndexOfAssignmentGps = CursorUtil.getColumnIndexOrThrow(_cursor, "assignmentGps");
      final int _cursorIndexOfOpenGps = CursorUtil.getColumnIndexOrThrow(_cursor, "openGps");
      final int _cursorIndexOfCloseGps = CursorUtil.getColumnIndexOrThrow(_cursor, "closeGps");
      final int _cursorIndexOfOriginData = CursorUtil.getColumnIndexOrThrow(_cursor, "originData");
      final int _cursorIndexOfResponsables = CursorUtil.getColumnIndexOrThrow(_cursor, "responsables");
      final int _cursorIndexOfInspectors = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectors");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
      final int _cursorIndexOfWorker = CursorUtil.getColumnIndexOrThrow(_cursor, "worker");
      final int _cursorIndexOfOpenWorker = CursorUtil.getColumnIndexOrThrow(_cursor, "openWorker");
      final int _cursorIndexOfCloseWorker = CursorUtil.getColumnIndexOrThrow(_cursor, "closeWorker");
      final int _cursorIndexOfSyncAction = CursorUtil.getColumnIndexOrThrow(_cursor, "syncAction");
      // Rows come back ordered by date just like the unfiltered load, and an unknown worker number
      // gives an empty list.
      final List<WorkOrder> _result = new ArrayList<WorkOrder>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WorkOrder _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpIdentity;
        _tmpIdentity = _cursor.getString(_cursorIndexOfIdentity);
        final int _tmpRegularity;
        _tmpRegularity = _cursor.getInt(_cursorIndexOfRegularity);
        final Date _tmpDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDate);
        }
        _tmpDate = __converters.fromTimestampToDate(_tmp);
        final Date _tmpOpenDate;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfOpenDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfOpenDate);
        }
        _tmpOpenDate = __converters.fromTimestampToDate(_tmp_1);
        final Date _tmpCloseDate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCloseDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCloseDate);
        }
        _tmpCloseDate = __converters.fromTimestampToDate(_tmp_2);
        final Date _tmpAssignmentDate;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfAssignmentDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfAssignmentDate);
        }
        _tmpAssignmentDate = __converters.fromTimestampToDate(_tmp_3);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpObservations;
        _tmpObservations = _cursor.getString(_cursorIndexOfObservations);
        final int _tmpEstimatedDuration;
        _tmpEstimatedDuration = _cursor.getInt(_cursorIndexOfEstimatedDuration);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final List<Task> _tmpTasks;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfTasks);
        _tmpTasks = __converters.fromStringToTaskList(_tmp_4);
        final OrderState _tmpState;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfState);
        _tmpState = __converters.fromStringToOrderState(_tmp_5);
        final String _tmpCreator;
        _tmpCreator = _cursor.getString(_cursorIndexOfCreator);
        final Coordinates _tmpAssignmentGps;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfAssignmentGps);
        _tmpAssignmentGps = __converters.fromStringToCoordinates(_tmp_6);
        final Coordinates _tmpOpenGps;
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfOpenGps);
        _tmpOpenGps = __converters.fromStringToCoordinates(_tmp_7);
        final Coordinates _tmpCloseGps;
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfCloseGps);
        _tmpCloseGps = __converters.fromStringToCoordinates(_tmp_8);
        final OriginData _tmpOriginData;
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfOriginData);
        _tmpOriginData = __converters.fromStringToOriginData(_tmp_9);
        final List<Responsable> _tmpResponsables;
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfResponsables);
        _tmpResponsables = __converters.fromStringToResponsableList(_tmp_10);
        final List<Responsable> _tmpInspectors;
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfInspectors);
        _tmpInspectors = __converters.fromStringToResponsableList(_tmp_11);
        final boolean _tmpDeleted;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_12 != 0;
        final Location _tmpLocation;
        final String _tmp_13;
        _tmp_13 = _cursor.getString(_cursorIndexOfLocation);
        _tmpLocation = __converters.fromStringToLocation(_tmp_13);
        final Customer _tmpCustomer;
        final String _tmp_14;
        _tmp_14 = _cursor.getString(_cursorIndexOfCustomer);
        _tmpCustomer = __converters.fromStringToCustomer(_tmp_14);
        final Worker _tmpWorker;
        final String _tmp_15;
        // The worker column is decoded here from the same text the LIKE filter matched, so each
        // returned order's worker is the one whose text contained the searched id.
        _tmp_15 = _cursor.getString(_cursorIndexOfWorker);
        _tmpWorker = __converters.fromStringToWorker(_tmp_15);
        final Worker _tmpOpenWorker;
        final String _tmp_16;
        _tmp_16 = _cursor.getString(_cursorIndexOfOpenWorker);
        _tmpOpenWorker = __converters.fromStringToWorker(_tmp_16);
        final Worker _tmpCloseWorker;
        final String _tmp_17;
        _tmp_17 = _cursor.getString(_cursorIndexOfCloseWorker);
        _tmpCloseWorker = __converters.fromStringToWorker(_tmp_17);
        final Action _tmpSyncAction;
        final String _tmp_18;
        _tmp_18 = _cursor.getString(_cursorIndexOfSyncAction);
        _tmpSyncAction = __converters.fromStringToSyncAction(_tmp_18);
        // Each matching row becomes one WorkOrder added in date order. Other orders in the table
        // are never read into memory.
        _item = new WorkOrder(_tmpId,_tmpIdentity,_tmpRegularity,_tmpDate,_tmpOpenDate,_tmpCloseDate,_tmpAssignmentDate,_tmpDescription,_tmpObservations,_tmpEstimatedDuration,_tmpPrice,_tmpType,_tmpTasks,_tmpState,_tmpCreator,_tmpAssignmentGps,_tmpOpenGps,_tmpCloseGps,_tmpOriginData,_tmpResponsables,_tmpInspectors,_tmpDeleted,_tmpLocation,_tmpCustomer,_tmpWorker,_tmpOpenWorker,_tmpCloseWorker,_tmpSyncAction);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the live order with the given id, or null when no row has that id or when the row with
   * that id is flagged deleted. A null id also returns null, because `id = NULL` never matches.
   */
  @Override
  public WorkOrder loadWorkOrder(final String workOrderId) {
    // The deleted filter is part of the query, so a soft-deleted order behaves here exactly as if
    // it were absent.
    final String _sql = "SELECT * FROM workOrders WHERE id = ? AND deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Null is bound as SQL NULL rather than rejected, so a null argument gives a null result
    // instead of an exception.
    if (workOrderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, workOrderId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdentity = CursorUtil.getColumnIndexOrThrow(_cursor, "identity");
      final int _cursorIndexOfRegularity = CursorUtil.getColumnIndexOrThrow(_cursor, "regularity");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfOpenDate = CursorUtil.getColumnIndexOrThrow(_cursor, "openDate");
      final int _cursorIndexOfCloseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "closeDate");
      final int _cursorIndexOfAssignmentDate = CursorUtil.getColumnIndexOrThrow(_cursor, "assignmentDate");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfObservations = CursorUtil.getColumnIndexOrThrow(_cursor, "observations");
      final int _cursorIndexOfEstimatedDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedDuration");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTasks = CursorUtil.getColumnIndexOrThrow(_cursor, "tasks");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "creator");
      final int _cursorIndexOfAssignmentGps = CursorUtil.getColumnIndexOrThrow(_cursor, "assignmentGps");
      final int _cursorIndexOfOpenGps = CursorUtil.getColumnIndexOrThrow(_cursor, "openGps");
      final int _cursorIndexOfCloseGps = CursorUtil.getColumnIndexOrThrow(_cursor, "closeGps");
      final int _cursorIndexOfOriginData = CursorUtil.getColumnIndexOrThrow(_cursor, "originData");
      final int _cursorIndexOfResponsables = CursorUtil.getColumnIndexOrThrow(_cursor, "responsables");
      final int _cursorIndexOfInspectors = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectors");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
      final int _cursorIndexOfWorker = CursorUtil.getColumnIndexOrThrow(_cursor, "worker");
      final int _cursorIndexOfOpenWorker = CursorUtil.getColumnIndexOrThrow(_cursor, "openWorker");
      final int _cursorIndexOfCloseWorker = CursorUtil.getColumnIndexOrThrow(_cursor, "closeWorker");
      final int _cursorIndexOfSyncAction = CursorUtil.getColumnIndexOrThrow(_cursor, "syncAction");
      final WorkOrder _result;
      // Only the first row is read. If several rows shared an id, the one SQLite returns first
      // would be used and the rest ignored.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpIdentity;
        _tmpIdentity = _cursor.getString(_cursorIndexOfIdentity);
        final int _tmpRegularity;
        _tmpRegularity = _cursor.getInt(_cursorIndexOfRegularity);
        final Date _tmpDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDate);
        }
        _tmpDate = __converters.fromTimestampToDate(_tmp);
        final Date _tmpOpenDate;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfOpenDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfOpenDate);
        }
        _tmpOpenDate = __converters.fromTimestampToDate(_tmp_1);
        final Date _tmpCloseDate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCloseDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCloseDate);
        }
        _tmpCloseDate = __converters.fromTimestampToDate(_tmp_2);
        final Date _tmpAssignmentDate;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfAssignmentDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfAssignmentDate);
        }
        _tmpAssignmentDate = __converters.fromTimestampToDate(_tmp_3);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpObservations;
        _tmpObservations = _cursor.getString(_cursorIndexOfObservations);
        final int _tmpEstimatedDuration;
        _tmpEstimatedDuration = _cursor.getInt(_cursorIndexOfEstimatedDuration);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final List<Task> _tmpTasks;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfTasks);
        _tmpTasks = __converters.fromStringToTaskList(_tmp_4);
        final OrderState _tmpState;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfState);
        _tmpState = __converters.fromStringToOrderState(_tmp_5);
        final String _tmpCreator;
        _tmpCreator = _cursor.getString(_cursorIndexOfCreator);
        final Coordinates _tmpAssignmentGps;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfAssignmentGps);
        _tmpAssignmentGps = __converters.fromStringToCoordinates(_tmp_6);
        final Coordinates _tmpOpenGps;
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfOpenGps);
        _tmpOpenGps = __converters.fromStringToCoordinates(_tmp_7);
        final Coordinates _tmpCloseGps;
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfCloseGps);
        _tmpCloseGps = __converters.fromStringToCoordinates(_tmp_8);
        final OriginData _tmpOriginData;
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfOriginData);
        _tmpOriginData = __converters.fromStringToOriginData(_tmp_9);
        final List<Responsable> _tmpResponsables;
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfResponsables);
        _tmpResponsables = __converters.fromStringToResponsableList(_tmp_10);
        final List<Responsable> _tmpInspectors;
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfInspectors);
        _tmpInspectors = __converters.fromStringToResponsableList(_tmp_11);
        final boolean _tmpDeleted;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_12 != 0;
        final Location _tmpLocation;
        final String _tmp_13;
        _tmp_13 = _cursor.getString(_cursorIndexOfLocation);
        _tmpLocation = __converters.fromStringToLocation(_tmp_13);
        final Customer _tmpCustomer;
        final String _tmp_14;
        _tmp_14 = _cursor.getString(_cursorIndexOfCustomer);
        _tmpCustomer = __converters.fromStringToCustomer(_tmp_14);
        final Worker _tmpWorker;
        final String _tmp_15;
        _tmp_15 = _cursor.getString(_cursorIndexOfWorker);
        _tmpWorker = __converters.fromStringToWorker(_tmp_15);
        final Worker _tmpOpenWorker;
        final String _tmp_16;
        _tmp_16 = _cursor.getString(_cursorIndexOfOpenWorker);
        _tmpOpenWorker = __converters.fromStringToWorker(_tmp_16);
        final Worker _tmpCloseWorker;
        final String _tmp_17;
        _tmp_17 = _cursor.getString(_cursorIndexOfCloseWorker);
        _tmpCloseWorker = __converters.fromStringToWorker(_tmp_17);
        final Action _tmpSyncAction;
        final String _tmp_18;
        _tmp_18 = _cursor.getString(_cursorIndexOfSyncAction);
        _tmpSyncAction = __converters.fromStringToSyncAction(_tmp_18);
        _result = new WorkOrder(_tmpId,_tmpIdentity,_tmpRegularity,_tmpDate,_tmpOpenDate,_tmpCloseDate,_tmpAssignmentDate,_tmpDescription,_tmpObservations,_tmpEstimatedDuration,_tmpPrice,_tmpType,_tmpTasks,_tmpState,_tmpCreator,_tmpAssignmentGps,_tmpOpenGps,_tmpCloseGps,_tmpOriginData,_tmpResponsables,_tmpInspectors,_tmpDeleted,_tmpLocation,_tmpCustomer,_tmpWorker,_tmpOpenWorker,_tmpCloseWorker,_tmpSyncAction);
      } else {
        // No matching row gives null rather than an exception, so callers must handle a missing
        // order.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns orders whose stored date lies within both bounds, inclusive at each end. If the
   * converter yields 100 and 200, rows dated 100, 150 and 200 are returned and 201 is not.
   * Soft-deleted rows are included, and no ORDER BY is given, so row order is whatever SQLite
   * yields.
   */
  @Override
  public List<WorkOrder> loadWorkOrdersBetweenDates(final Date startDate, final Date endDate) {
    // BETWEEN ? AND ? means date >= first AND date <= second. If the bounds are given the wrong
    // way round, with start after end, no row can match and the result is empty.
    final String _sql = "SELECT * FROM workOrders WHERE date BETWEEN ? AND ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final Long _tmp;
    // Both bounds go through the same converter used when saving, so they compare on the stored
    // scale. If the converter returns null for a bound, NULL is bound, the comparison is never
    // true, and the list comes back empty.
    _tmp = __converters.fromDateToTimestamp(startDate);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    // The second placeholder takes the end date. _argIndex is reset rather than incremented, but
    // it lands on the same position 2.
    _argIndex = 2;
    final Long _tmp_1;
    _tmp_1 = __converters.fromDateToTimestamp(endDate);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdentity = CursorUtil.getColumnIndexOrThrow(_cursor, "identity");
      final int _cursorIndexOfRegularity = CursorUtil.getColumnIndexOrThrow(_cursor, "regularity");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfOpenDate = CursorUtil.getColumnIndexOrThrow(_cursor, "openDate");
      final int _cursorIndexOfCloseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "closeDate");
      final int _cursorIndexOfAssignmentDate = CursorUtil.getColumnIndexOrThrow(_cursor, "assignmentDate");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfObservations = CursorUtil.getColumnIndexOrThrow(_cursor, "observations");
      final int _cursorIndexOfEstimatedDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedDuration");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTasks = CursorUtil.getColumnIndexOrThrow(_cursor, "tasks");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "creator");
      final int _cursorIndexOfAssignmentGps = CursorUtil.getColumnIndexOrThrow(_cursor, "assignmentGps");
      final int _cursorIndexOfOpenGps = CursorUtil.getColumnIndexOrThrow(_cursor, "openGps");
      final int _cursorIndexOfCloseGps = CursorUtil.getColumnIndexOrThrow(_cursor, "closeGps");
      final int _cursorIndexOfOriginData = CursorUtil.getColumnIndexOrThrow(_cursor, "originData");
      final int _cursorIndexOfResponsables = CursorUtil.getColumnIndexOrThrow(_cursor, "responsables");
      final int _cursorIndexOfInspectors = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectors");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
      final int _cursorIndexOfWorker = CursorUtil.getColumnIndexOrThrow(_cursor, "worker");
      final int _cursorIndexOfOpenWorker = CursorUtil.getColumnIndexOrThrow(_cursor, "openWorker");
      final int _cursorIndexOfCloseWorker = CursorUtil.getColumnIndexOrThrow(_cursor, "closeWorker");
      final int _cursorIndexOfSyncAction = CursorUtil.getColumnIndexOrThrow(_cursor, "syncAction");
      final List<WorkOrder> _result = new ArrayList<WorkOrder>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WorkOrder _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpIdentity;
        _tmpIdentity = _cursor.getString(_cursorIndexOfIdentity);
        final int _tmpRegularity;
        _tmpRegularity = _cursor.getInt(_cursorIndexOfRegularity);
        final Date _tmpDate;
        // The temporaries start at _tmp_2 here because _tmp and _tmp_1 already hold the two bound
        // dates. The numbering differs from the other readers, but each name still pairs with the
        // same column conversion.
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfDate);
        }
        _tmpDate = __converters.fromTimestampToDate(_tmp_2);
        final Date _tmpOpenDate;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfOpenDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfOpenDate);
        }
        _tmpOpenDate = __converters.fromTimestampToDate(_tmp_3);
        final Date _tmpCloseDate;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfCloseDate)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfCloseDate);
        }
        _tmpCloseDate = __converters.fromTimestampToDate(_tmp_4);
        final Date _tmpAssignmentDate;
        final Long _tmp_5;
        if (_cursor.isNull(_cursorIndexOfAssignmentDate)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getLong(_cursorIndexOfAssignmentDate);
        }
        _tmpAssignmentDate = __converters.fromTimestampToDate(_tmp_5);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpObservations;
        _tmpObservations = _cursor.getString(_cursorIndexOfObservations);
        final int _tmpEstimatedDuration;
        _tmpEstimatedDuration = _cursor.getInt(_cursorIndexOfEstimatedDuration);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final List<Task> _tmpTasks;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfTasks);
        _tmpTasks = __converters.fromStringToTaskList(_tmp_6);
        final OrderState _tmpState;
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfState);
        _tmpState = __converters.fromStringToOrderState(_tmp_7);
        final String _tmpCreator;
        _tmpCreator = _cursor.getString(_cursorIndexOfCreator);
        final Coordinates _tmpAssignmentGps;
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfAssignmentGps);
        _tmpAssignmentGps = __converters.fromStringToCoordinates(_tmp_8);
        final Coordinates _tmpOpenGps;
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfOpenGps);
        _tmpOpenGps = __converters.fromStringToCoordinates(_tmp_9);
        final Coordinates _tmpCloseGps;
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfCloseGps);
        _tmpCloseGps = __converters.fromStringToCoordinates(_tmp_10);
        final OriginData _tmpOriginData;
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfOriginData);
        _tmpOriginData = __converters.fromStringToOriginData(_tmp_11);
        final List<Responsable> _tmpResponsables;
        final String _tmp_12;
        _tmp_12 = _cursor.getString(_cursorIndexOfResponsables);
        _tmpResponsables = __converters.fromStringToResponsableList(_tmp_12);
        final List<Responsable> _tmpInspectors;
        final String _tmp_13;
        _tmp_13 = _cursor.getString(_cursorIndexOfInspectors);
        _tmpInspectors = __converters.fromStringToResponsableList(_tmp_13);
        final boolean _tmpDeleted;
        final int _tmp_14;
        _tmp_14 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_14 != 0;
        final Location _tmpLocation;
        final String _tmp_15;
        _tmp_15 = _cursor.getString(_cursorIndexOfLocation);
        _tmpLocation = __converters.fromStringToLocation(_tmp_15);
        final Customer _tmpCustomer;
        final String _tmp_16;
        _tmp_16 = _cursor.getString(_cursorIndexOfCustomer);
        _tmpCustomer = __converters.fromStringToCustomer(_tmp_16);
        final Worker _tmpWorker;
        final String _tmp_17;
        _tmp_17 = _cursor.getString(_cursorIndexOfWorker);
        _tmpWorker = __converters.fromStringToWorker(_tmp_17);
        final Worker _tmpOpenWorker;
        final String _tmp_18;
        _tmp_18 = _cursor.getString(_cursorIndexOfOpenWorker);
        _tmpOpenWorker = __converters.fromStringToWorker(_tmp_18);
        final Worker _tmpCloseWorker;
        final String _tmp_19;
        _tmp_19 = _cursor.getString(_cursorIndexOfCloseWorker);
        _tmpCloseWorker = __converters.fromStringToWorker(_tmp_19);
        final Action _tmpSyncAction;
        final String _tmp_20;
        _tmp_20 = _cursor.getString(_cursorIndexOfSyncAction);
        _tmpSyncAction = __converters.fromStringToSyncAction(_tmp_20);
        _item = new WorkOrder(_tmpId,_tmpIdentity,_tmpRegularity,_tmpDate,_tmpOpenDate,_tmpCloseDate,_tmpAssignmentDate,_tmpDescription,_tmpObservations,_tmpEstimatedDuration,_tmpPrice,_tmpType,_tmpTasks,_tmpState,_tmpCreator,_tmpAssignmentGps,_tmpOpenGps,_tmpCloseGps,_tmpOriginData,_tmpResponsables,_tmpInspectors,_tmpDeleted,_tmpLocation,_tmpCustomer,_tmpWorker,_tmpOpenWorker,_tmpCloseWorker,_tmpSyncAction);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the order with this id only when its stored sync action text is NONE; otherwise it
   * returns null. A null result therefore covers both a missing id and an order with a pending
   * action, and the soft-delete flag is not checked.
   */
  @Override
  public WorkOrder isWorkOrderSynchronized(final String workOrderId) {
    // SQLite reads "NONE" in double quotes as a column name when one exists and otherwise as the
    // text NONE. No column has that name, so this compares syncAction with the string NONE, which
    // must match what fromSyncActionToString writes.
    final String _sql = "SELECT * FROM workOrders WHERE id = ? AND syncAction = \"NONE\"";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (workOrderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, workOrderId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdentity = CursorUtil.getColumnIndexOrThrow(_cursor, "identity");
      final int _cursorIndexOfRegularity = CursorUtil.getColumnIndexOrThrow(_cursor, "regularity");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfOpenDate = CursorUtil.getColumnIndexOrThrow(_cursor, "openDate");
      final int _cursorIndexOfCloseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "closeDate");
      final int _cursorIndexOfAssignmentDate = CursorUtil.getColumnIndexOrThrow(_cursor, "assignmentDate");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfObservations = CursorUtil.getColumnIndexOrThrow(_cursor, "observations");
      final int _cursorIndexOfEstimatedDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedDuration");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTasks = CursorUtil.getColumnIndexOrThrow(_cursor, "tasks");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "creator");
      final int _cursorIndexOfAssignmentGps = CursorUtil.getColumnIndexOrThrow(_cursor, "assignmentGps");
      final int _cursorIndexOfOpenGps = CursorUtil.getColumnIndexOrThrow(_cursor, "openGps");
      final int _cursorIndexOfCloseGps = CursorUtil.getColumnIndexOrThrow(_cursor, "closeGps");
      final int _cursorIndexOfOriginData = CursorUtil.getColumnIndexOrThrow(_cursor, "originData");
      final int _cursorIndexOfResponsables = CursorUtil.getColumnIndexOrThrow(_cursor, "responsables");
      final int _cursorIndexOfInspectors = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectors");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
      final int _cursorIndexOfWorker = CursorUtil.getColumnIndexOrThrow(_cursor, "worker");
      final int _cursorIndexOfOpenWorker = CursorUtil.getColumnIndexOrThrow(_cursor, "openWorker");
      final int _cursorIndexOfCloseWorker = CursorUtil.getColumnIndexOrThrow(_cursor, "closeWorker");
      final int _cursorIndexOfSyncAction = CursorUtil.getColumnIndexOrThrow(_cursor, "syncAction");
      final WorkOrder _result;
      // At most one row is mapped. When the id exists but its action is not NONE, the cursor is
      // empty and the result is null.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpIdentity;
        _tmpIdentity = _cursor.getString(_cursorIndexOfIdentity);
        final int _tmpRegularity;
        _tmpRegularity = _cursor.getInt(_cursorIndexOfRegularity);
        final Date _tmpDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDate);
        }
        _tmpDate = __converters.fromTimestampToDate(_tmp);
        final Date _tmpOpenDate;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfOpenDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfOpenDate);
        }
        _tmpOpenDate = __converters.fromTimestampToDate(_tmp_1);
        final Date _tmpCloseDate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCloseDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCloseDate);
        }
        _tmpCloseDate = __converters.fromTimestampToDate(_tmp_2);
        final Date _tmpAssignmentDate;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfAssignmentDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfAssignmentDate);
        }
        _tmpAssignmentDate = __converters.fromTimestampToDate(_tmp_3);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpObservations;
        _tmpObservations = _cursor.getString(_cursorIndexOfObservations);
        final int _tmpEstimatedDuration;
        _tmpEstimatedDuration = _cursor.getInt(_cursorIndexOfEstimatedDuration);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final List<Task> _tmpTasks;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfTasks);
        _tmpTasks = __converters.fromStringToTaskList(_tmp_4);
        final OrderState _tmpState;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfState);
        _tmpState = __converters.fromStringToOrderState(_tmp_5);
        final String _tmpCreator;
        _tmpCreator = _cursor.getString(_cursorIndexOfCreator);
        final Coordinates _tmpAssignmentGps;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfAssignmentGps);
        _tmpAssignmentGps = __converters.fromStringToCoordinates(_tmp_6);
        final Coordinates _tmpOpenGps;
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfOpenGps);
        _tmpOpenGps = __converters.fromStringToCoordinates(_tmp_7);
        final Coordinates _tmpCloseGps;
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfCloseGps);
        _tmpCloseGps = __converters.fromStringToCoordinates(_tmp_8);
        final OriginData _tmpOriginData;
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfOriginData);
        _tmpOriginData = __converters.fromStringToOriginData(_tmp_9);
        final List<Responsable> _tmpResponsables;
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfResponsables);
        _tmpResponsables = __converters.fromStringToResponsableList(_tmp_10);
        final List<Responsable> _tmpInspectors;
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfInspectors);
        _tmpInspectors = __converters.fromStringToResponsableList(_tmp_11);
        final boolean _tmpDeleted;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_12 != 0;
        final Location _tmpLocation;
        final String _tmp_13;
        _tmp_13 = _cursor.getString(_cursorIndexOfLocation);
        _tmpLocation = __converters.fromStringToLocation(_tmp_13);
        final Customer _tmpCustomer;
        final String _tmp_14;
        _tmp_14 = _cursor.getString(_cursorIndexOfCustomer);
        _tmpCustomer = __converters.fromStringToCustomer(_tmp_14);
        final Worker _tmpWorker;
        final String _tmp_15;
        _tmp_15 = _cursor.getString(_cursorIndexOfWorker);
        _tmpWorker = __converters.fromStringToWorker(_tmp_15);
        final Worker _tmpOpenWorker;
        final String _tmp_16;
        _tmp_16 = _cursor.getString(_cursorIndexOfOpenWorker);
        _tmpOpenWorker = __converters.fromStringToWorker(_tmp_16);
        final Worker _tmpCloseWorker;
        final String _tmp_17;
        _tmp_17 = _cursor.getString(_cursorIndexOfCloseWorker);
        _tmpCloseWorker = __converters.fromStringToWorker(_tmp_17);
        final Action _tmpSyncAction;
        final String _tmp_18;
        _tmp_18 = _cursor.getString(_cursorIndexOfSyncAction);
        _tmpSyncAction = __converters.fromStringToSyncAction(_tmp_18);
        _result = new WorkOrder(_tmpId,_tmpIdentity,_tmpRegularity,_tmpDate,_tmpOpenDate,_tmpCloseDate,_tmpAssignmentDate,_tmpDescription,_tmpObservations,_tmpEstimatedDuration,_tmpPrice,_tmpType,_tmpTasks,_tmpState,_tmpCreator,_tmpAssignmentGps,_tmpOpenGps,_tmpCloseGps,_tmpOriginData,_tmpResponsables,_tmpInspectors,_tmpDeleted,_tmpLocation,_tmpCustomer,_tmpWorker,_tmpOpenWorker,_tmpCloseWorker,_tmpSyncAction);
      } else {
        // Null here does not say which condition failed, so the row cannot be told apart as
        // missing or unsynchronized from this value alone.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the total number of rows, soft-deleted ones included. It can therefore exceed the size
   * of the list loadWorkOrders returns.
   */
  @Override
  public int getWorkOrdersItemCount() {
    // count(*) always yields exactly one row, 0 for an empty table, so the value is read from
    // column 0 of that row.
    final String _sql = "SELECT count(*) FROM workOrders";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // This fallback only runs if the cursor came back with no row, and then reports zero.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads every order whose sync action text is anything other than NONE, soft-deleted rows
   * included. A row whose syncAction is NULL is left out, because comparing NULL with != yields
   * NULL, which is not true.
   */
  @Override
  public List<WorkOrder> loadUnsyncWorkOrders() {
    // As in isWorkOrderSynchronized, "NONE" is taken as a text literal because no column bears
    // that name. The two queries together split every row with a non-NULL syncAction into synced
    // and unsynced.
    final String _sql = "SELECT * FROM workOrders WHERE syncAction != \"NONE\"";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdentity = CursorUtil.getColumnIndexOrThrow(_cursor, "identity");
      final int _cursorIndexOfRegularity = CursorUtil.getColumnIndexOrThrow(_cursor, "regularity");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfOpenDate = CursorUtil.getColumnIndexOrThrow(_cursor, "openDate");
      final int _cursorIndexOfCloseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "closeDate");
      final int _cursorIndexOfAssignmentDate = CursorUtil.getColumnIndexOrThrow(_cursor, "assignmentDate");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfObservations = CursorUtil.getColumnIndexOrThrow(_cursor, "observations");
      final int _cursorIndexOfEstimatedDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedDuration");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTasks = CursorUtil.getColumnIndexOrThrow(_cursor, "tasks");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "creator");
      final int _cursorIndexOfAssignmentGps = CursorUtil.getColumnIndexOrThrow(_cursor, "assignmentGps");
      final int _cursorIndexOfOpenGps = CursorUtil.getColumnIndexOrThrow(_cursor, "openGps");
      final int _cursorIndexOfCloseGps = CursorUtil.getColumnIndexOrThrow(_cursor, "closeGps");
      final int _cursorIndexOfOriginData = CursorUtil.getColumnIndexOrThrow(_cursor, "originData");
      final int _cursorIndexOfResponsables = CursorUtil.getColumnIndexOrThrow(_cursor, "responsables");
      final int _cursorIndexOfInspectors = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectors");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
      final int _cursorIndexOfWorker = CursorUtil.getColumnIndexOrThrow(_cursor, "worker");
      final int _cursorIndexOfOpenWorker = CursorUtil.getColumnIndexOrThrow(_cursor, "openWorker");
      final int _cursorIndexOfCloseWorker = CursorUtil.getColumnIndexOrThrow(_cursor, "closeWorker");
      final int _cursorIndexOfSyncAction = CursorUtil.getColumnIndexOrThrow(_cursor, "syncAction");
      final List<WorkOrder> _result = new ArrayList<WorkOrder>(_cursor.getCount());
      // Each pending row is mapped in full, so the caller gets complete orders, including their
      // decoded sync action, for every pending change.
      while (_cursor.moveToNext()) {
        final WorkOrder _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpIdentity;
        _tmpIdentity = _cursor.getString(_cursorIndexOfIdentity);
        final int _tmpRegularity;
        _tmpRegularity = _cursor.getInt(_cursorIndexOfRegularity);
        final Date _tmpDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDate);
        }
        _tmpDate = __converters.fromTimestampToDate(_tmp);
        final Date _tmpOpenDate;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfOpenDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfOpenDate);
        }
        _tmpOpenDate = __converters.fromTimestampToDate(_tmp_1);
        final Date _tmpCloseDate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCloseDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCloseDate);
        }
        _tmpCloseDate = __converters.fromTimestampToDate(_tmp_2);
        final Date _tmpAssignmentDate;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfAssignmentDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfAssignmentDate);
        }
        _tmpAssignmentDate = __converters.fromTimestampToDate(_tmp_3);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpObservations;
        _tmpObservations = _cursor.getString(_cursorIndexOfObservations);
        final int _tmpEstimatedDuration;
        _tmpEstimatedDuration = _cursor.getInt(_cursorIndexOfEstimatedDuration);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final List<Task> _tmpTasks;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfTasks);
        _tmpTasks = __converters.fromStringToTaskList(_tmp_4);
        final OrderState _tmpState;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfState);
        _tmpState = __converters.fromStringToOrderState(_tmp_5);
        final String _tmpCreator;
        _tmpCreator = _cursor.getString(_cursorIndexOfCreator);
        final Coordinates _tmpAssignmentGps;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfAssignmentGps);
        _tmpAssignmentGps = __converters.fromStringToCoordinates(_tmp_6);
        final Coordinates _tmpOpenGps;
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfOpenGps);
        _tmpOpenGps = __converters.fromStringToCoordinates(_tmp_7);
        final Coordinates _tmpCloseGps;
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfCloseGps);
        _tmpCloseGps = __converters.fromStringToCoordinates(_tmp_8);
        final OriginData _tmpOriginData;
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfOriginData);
        _tmpOriginData = __converters.fromStringToOriginData(_tmp_9);
        final List<Responsable> _tmpResponsables;
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfResponsables);
        _tmpResponsables = __converters.fromStringToResponsableList(_tmp_10);
        final List<Responsable> _tmpInspectors;
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfInspectors);
        _tmpInspectors = __converters.fromStringToResponsableList(_tmp_11);
        final boolean _tmpDeleted;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_12 != 0;
        final Location _tmpLocation;
        final String _tmp_13;
        _tmp_13 = _cursor.getString(_cursorIndexOfLocation);
        _tmpLocation = __converters.fromStringToLocation(_tmp_13);
        final Customer _tmpCustomer;
        final String _tmp_14;
        _tmp_14 = _cursor.getString(_cursorIndexOfCustomer);
        _tmpCustomer = __converters.fromStringToCustomer(_tmp_14);
        final Worker _tmpWorker;
        final String _tmp_15;
        _tmp_15 = _cursor.getString(_cursorIndexOfWorker);
        _tmpWorker = __converters.fromStringToWorker(_tmp_15);
        final Worker _tmpOpenWorker;
        final String _tmp_16;
        _tmp_16 = _cursor.getString(_cursorIndexOfOpenWorker);
        _tmpOpenWorker = __converters.fromStringToWorker(_tmp_16);
        final Worker _tmpCloseWorker;
        final String _tmp_17;
        _tmp_17 = _cursor.getString(_cursorIndexOfCloseWorker);
        _tmpCloseWorker = __converters.fromStringToWorker(_tmp_17);
        final Action _tmpSyncAction;
        final String _tmp_18;
        _tmp_18 = _cursor.getString(_cursorIndexOfSyncAction);
        _tmpSyncAction = __converters.fromStringToSyncAction(_tmp_18);
        _item = new WorkOrder(_tmpId,_tmpIdentity,_tmpRegularity,_tmpDate,_tmpOpenDate,_tmpCloseDate,_tmpAssignmentDate,_tmpDescription,_tmpObservations,_tmpEstimatedDuration,_tmpPrice,_tmpType,_tmpTasks,_tmpState,_tmpCreator,_tmpAssignmentGps,_tmpOpenGps,_tmpCloseGps,_tmpOriginData,_tmpResponsables,_tmpInspectors,_tmpDeleted,_tmpLocation,_tmpCustomer,_tmpWorker,_tmpOpenWorker,_tmpCloseWorker,_tmpSyncAction);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs a caller-built query and maps each row into a WorkOrder. Columns the query does not
   * return are filled with defaults rather than causing an error. The caller keeps ownership of
   * the query object, so it is not released here, only the cursor is closed.
   */
  @Override
  public List<WorkOrder> loadItems(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    // The query passes through unchanged, so its SQL and arguments come entirely from the caller.
    // Any filter, such as on deleted, must be written into that query.
    final Cursor cursor = DBUtil.query(__db, query, false, null);
    try {
      // Presized from the row count. A query matching nothing gives an empty list.
      final List<WorkOrder> _result = new ArrayList<WorkOrder>(cursor.getCount());
      while(cursor.moveToNext()) {
        final WorkOrder _item;
        // Column positions are looked up again for every row by the helper, since the shape of an
        // arbitrary query is not known in advance.
        _item = __entityCursorConverter_comSeltalioHermesCleanWorkordersDomainModelWorkOrder(cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Only the cursor is closed. The SupportSQLiteQuery stays with the caller, unlike the pooled
      // RoomSQLiteQuery objects that the fixed reads release.
      cursor.close();
    }
  }

  /**
   * Builds one WorkOrder from the cursor's current row, tolerating any missing columns.
   * getColumnIndex returns -1 for a column the query did not select. Such fields become null, 0,
   * 0.0 or false. For example, SELECT id, state FROM workOrders gives an order with its id and
   * decoded state, regularity 0, price 0.0, deleted false and every other object field null.
   */
  private WorkOrder __entityCursorConverter_comSeltalioHermesCleanWorkordersDomainModelWorkOrder(
      final Cursor cursor) {
    // getColumnIndex is used instead of getColumnIndexOrThrow, so a partial projection succeeds. A
    // column that a query renames with AS is also treated as missing.
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfIdentity = cursor.getColumnIndex("identity");
    final int _cursorIndexOfRegularity = cursor.getColumnIndex("regularity");
    final int _cursorIndexOfDate = cursor.getColumnIndex("date");
    final int _cursorIndexOfOpenDate = cursor.getColumnIndex("openDate");
    final int _cursorIndexOfCloseDate = cursor.getColumnIndex("closeDate");
    final int _cursorIndexOfAssignmentDate = cursor.getColumnIndex("assignmentDate");
    final int _cursorIndexOfDescription = cursor.getColumnIndex("description");
    final int _cursorIndexOfObservations = cursor.getColumnIndex("observations");
    final int _cursorIndexOfEstimatedDuration = cursor.getColumnIndex("estimatedDuration");
    final int _cursorIndexOfPrice = cursor.getColumnIndex("price");
    final int _cursorIndexOfType = cursor.getColumnIndex("type");
    final int _cursorIndexOfTasks = cursor.getColumnIndex("tasks");
    final int _cursorIndexOfState = cursor.getColumnIndex("state");
    final int _cursorIndexOfCreator = cursor.getColumnIndex("creator");
    final int _cursorIndexOfAssignmentGps = cursor.getColumnIndex("assignmentGps");
    final int _cursorIndexOfOpenGps = cursor.getColumnIndex("openGps");
    final int _cursorIndexOfCloseGps = cursor.getColumnIndex("closeGps");
    final int _cursorIndexOfOriginData = cursor.getColumnIndex("originData");
    final int _cursorIndexOfResponsables = cursor.getColumnIndex("responsables");
    final int _cursorIndexOfInspectors = cursor.getColumnIndex("inspectors");
    final int _cursorIndexOfDeleted = cursor.getColumnIndex("deleted");
    final int _cursorIndexOfLocation = cursor.getColumnIndex("location");
    final int _cursorIndexOfCustomer = cursor.getColumnIndex("customer");
    final int _cursorIndexOfWorker = cursor.getColumnIndex("worker");
    final int _cursorIndexOfOpenWorker = cursor.getColumnIndex("openWorker");
    final int _cursorIndexOfCloseWorker = cursor.getColumnIndex("closeWorker");
    final int _cursorIndexOfSyncAction = cursor.getColumnIndex("syncAction");

    final String _tmpId;
    // -1 means the column is absent from the result, not that its value is NULL. A present column
    // holding NULL still goes through getString, which gives null for text.
    if (_cursorIndexOfId == -1) {
      _tmpId = null;
    } else {
      _tmpId = cursor.getString(_cursorIndexOfId);
    }
    final String _tmpIdentity;
    if (_cursorIndexOfIdentity == -1) {
      _tmpIdentity = null;
    } else {
      _tmpIdentity = cursor.getString(_cursorIndexOfIdentity);
    }
    final int _tmpRegularity;
    if (_cursorIndexOfRegularity == -1) {
      // An absent integer column defaults to 0. This cannot be told apart from a stored 0
      // regularity.
      _tmpRegularity = 0;
    } else {
      _tmpRegularity = cursor.getInt(_cursorIndexOfRegularity);
    }
    final Date _tmpDate;
    if (_cursorIndexOfDate == -1) {
      _tmpDate = null;
    } else {
      final Long _tmp;
      // The NULL check applies only when the date column is present. Both an absent column and a
      // stored NULL give a null date, and only the stored NULL passes through fromTimestampToDate.
      if (cursor.isNull(_cursorIndexOfDate)) {
        _tmp = null;
      } else {
        _tmp = cursor.getLong(_cursorIndexOfDate);
      }
      _tmpDate = __converters.fromTimestampToDate(_tmp);
    }
    final Date _tmpOpenDate;
    if (_cursorIndexOfOpenDate == -1) {
      _tmpOpenDate = null;
    } else {
      final Long _tmp_1;
      if (cursor.isNull(_cursorIndexOfOpenDate)) {
        _tmp_1 = null;
      } else {
        _tmp_1 = cursor.getLong(_cursorIndexOfOpenDate);
      }
      _tmpOpenDate = __converters.fromTimestampToDate(_tmp_1);
    }
    final Date _tmpCloseDate;
    if (_cursorIndexOfCloseDate == -1) {
      _tmpCloseDate = null;
    } else {
      final Long _tmp_2;
      if (cursor.isNull(_cursorIndexOfCloseDate)) {
        _tmp_2 = null;
      } else {
        _tmp_2 = cursor.getLong(_cursorIndexOfCloseDate);
      }
      _tmpCloseDate = __converters.fromTimestampToDate(_tmp_2);
    }
    final Date _tmpAssignmentDate;
    if (_cursorIndexOfAssignmentDate == -1) {
      _tmpAssignmentDate = null;
    } else {
      final Long _tmp_3;
      if (cursor.isNull(_cursorIndexOfAssignmentDate)) {
        _tmp_3 = null;
      } else {
        _tmp_3 = cursor.getLong(_cursorIndexOfAssignmentDate);
      }
      _tmpAssignmentDate = __converters.fromTimestampToDate(_tmp_3);
    }
    final String _tmpDescription;
    if (_cursorIndexOfDescription == -1) {
      _tmpDescription = null;
    } else {
      _tmpDescription = cursor.getString(_cursorIndexOfDescription);
    }
    final String _tmpObservations;
    if (_cursorIndexOfObservations == -1) {
      _tmpObservations = null;
    } else {
      _tmpObservations = cursor.getString(_cursorIndexOfObservations);
    }
    final int _tmpEstimatedDuration;
    if (_cursorIndexOfEstimatedDuration == -1) {
      _tmpEstimatedDuration = 0;
    } else {
      _tmpEstimatedDuration = cursor.getInt(_cursorIndexOfEstimatedDuration);
    }
    final double _tmpPrice;
    if (_cursorIndexOfPrice == -1) {
      // A missing price column gives 0.0, so a partial query that omits price reports every order
      // as free.
      _tmpPrice = 0;
    } else {
      _tmpPrice = cursor.getDouble(_cursorIndexOfPrice);
    }
    final String _tmpType;
    if (_cursorIndexOfType == -1) {
      _tmpType = null;
    } else {
      _tmpType = cursor.getString(_cursorIndexOfType);
    }
    final List<Task> _tmpTasks;
    if (_cursorIndexOfTasks == -1) {
      // When the tasks column is absent, the converter is skipped and the list is null. When
      // present, even a NULL value is passed to fromStringToTaskList, which decides the result for
      // null text.
      _tmpTasks = null;
    } else {
      final String _tmp_4;
      _tmp_4 = cursor.getString(_cursorIndexOfTasks);
      _tmpTasks = __converters.fromStringToTaskList(_tmp_4);
    }
    final OrderState _tmpState;
    if (_cursorIndexOfState == -1) {
      _tmpState = null;
    } else {
      final String _tmp_5;
      _tmp_5 = cursor.getString(_cursorIndexOfState);
      _tmpState = __converters.fromStringToOrderState(_tmp_5);
    }
    final String _tmpCreator;
    if (_cursorIndexOfCreator == -1) {
      _tmpCreator = null;
    } else {
      _tmpCreator = cursor.getString(_cursorIndexOfCreator);
    }
    final Coordinates _tmpAssignmentGps;
    if (_cursorIndexOfAssignmentGps == -1) {
      _tmpAssignmentGps = null;
    } else {
      final String _tmp_6;
      _tmp_6 = cursor.getString(_cursorIndexOfAssignmentGps);
      _tmpAssignmentGps = __converters.fromStringToCoordinates(_tmp_6);
    }
    final Coordinates _tmpOpenGps;
    if (_cursorIndexOfOpenGps == -1) {
      _tmpOpenGps = null;
    } else {
      final String _tmp_7;
      _tmp_7 = cursor.getString(_cursorIndexOfOpenGps);
      _tmpOpenGps = __converters.fromStringToCoordinates(_tmp_7);
    }
    final Coordinates _tmpCloseGps;
    if (_cursorIndexOfCloseGps == -1) {
      _tmpCloseGps = null;
    } else {
      final String _tmp_8;
      _tmp_8 = cursor.getString(_cursorIndexOfCloseGps);
      _tmpCloseGps = __converters.fromStringToCoordinates(_tmp_8);
    }
    final OriginData _tmpOriginData;
    if (_cursorIndexOfOriginData == -1) {
      _tmpOriginData = null;
    } else {
      final String _tmp_9;
      _tmp_9 = cursor.getString(_cursorIndexOfOriginData);
      _tmpOriginData = __converters.fromStringToOriginData(_tmp_9);
    }
    final List<Responsable> _tmpResponsables;
    if (_cursorIndexOfResponsables == -1) {
      _tmpResponsables = null;
    } else {
      final String _tmp_10;
      _tmp_10 = cursor.getString(_cursorIndexOfResponsables);
      _tmpResponsables = __converters.fromStringToResponsableList(_tmp_10);
    }
    final List<Responsable> _tmpInspectors;
    if (_cursorIndexOfInspectors == -1) {
      _tmpInspectors = null;
    } else {
      final String _tmp_11;
      _tmp_11 = cursor.getString(_cursorIndexOfInspectors);
      _tmpInspectors = __converters.fromStringToResponsableList(_tmp_11);
    }
    final boolean _tmpDeleted;
    if (_cursorIndexOfDeleted == -1) {
      // An absent deleted column yields false, so orders from a query that does not select deleted
      // look live regardless of their stored flag.
      _tmpDeleted = false;
    } else {
      final int _tmp_12;
      _tmp_12 = cursor.getInt(_cursorIndexOfDeleted);
      _tmpDeleted = _tmp_12 != 0;
    }
    final Location _tmpLocation;
    if (_cursorIndexOfLocation == -1) {
      _tmpLocation = null;
    } else {
      final String _tmp_13;
      _tmp_13 = cursor.getString(_cursorIndexOfLocation);
      _tmpLocation = __converters.fromStringToLocation(_tmp_13);
    }
    final Customer _tmpCustomer;
    if (_cursorIndexOfCustomer == -1) {
      _tmpCustomer = null;
    } else {
      final String _tmp_14;
      _tmp_14 = cursor.getString(_cursorIndexOfCustomer);
      _tmpCustomer = __converters.fromStringToCustomer(_tmp_14);
    }
    final Worker _tmpWorker;
    if (_cursorIndexOfWorker == -1) {
      _tmpWorker = null;
    } else {
      final String _tmp_15;
      _tmp_15 = cursor.getString(_cursorIndexOfWorker);
      _tmpWorker = __converters.fromStringToWorker(_tmp_15);
    }
    final Worker _tmpOpenWorker;
    if (_cursorIndexOfOpenWorker == -1) {
      _tmpOpenWorker = null;
    } else {
      final String _tmp_16;
      _tmp_16 = cursor.getString(_cursorIndexOfOpenWorker);
      _tmpOpenWorker = __converters.fromStringToWorker(_tmp_16);
    }
    final Worker _tmpCloseWorker;
    if (_cursorIndexOfCloseWorker == -1) {
      _tmpCloseWorker = null;
    } else {
      final String _tmp_17;
      _tmp_17 = cursor.getString(_cursorIndexOfCloseWorker);
      _tmpCloseWorker = __converters.fromStringToWorker(_tmp_17);
    }
    final Action _tmpSyncAction;
    if (_cursorIndexOfSyncAction == -1) {
      // Without the syncAction column the action is null, which differs from any value
      // fromStringToSyncAction returns for a selected column.
      _tmpSyncAction = null;
    } else {
      final String _tmp_18;
      _tmp_18 = cursor.getString(_cursorIndexOfSyncAction);
      _tmpSyncAction = __converters.fromStringToSyncAction(_tmp_18);
    }
    final WorkOrder _item;
    // The order of these constructor arguments must match the other readers, so that an order
    // loaded through loadItems with all columns selected equals one loaded by loadWorkOrder.
    _item = new WorkOrder(_tmpId,_tmpIdentity,_tmpRegularity,_tmpDate,_tmpOpenDate,_tmpCloseDate,_tmpAssignmentDate,_tmpDescription,_tmpObservations,_tmpEstimatedDuration,_tmpPrice,_tmpType,_tmpTasks,_tmpState,_tmpCreator,_tmpAssignmentGps,_tmpOpenGps,_tmpCloseGps,_tmpOriginData,_tmpResponsables,_tmpInspectors,_tmpDeleted,_tmpLocation,_tmpCustomer,_tmpWorker,_tmpOpenWorker,_tmpCloseWorker,_tmpSyncAction);
    return _item;
  }
}

/*
 * Stores HermesFormRequest records in the SQLite table formRequests through Room and reads them
 * back. On the way in, list, date, state and type fields are turned into text or long values by
 * one shared Converters instance. On the way out, cursor columns are turned back into objects by
 * the reverse converters. Every write method runs in a database transaction that commits only once
 * setTransactionSuccessful is reached, and the reusable statements are acquired and released
 * around each call. The fixed-query reads require every column, while loadItems accepts any
 * caller-built query and tolerates missing columns.
 */
package com.seltalio.hermes.clean.forms.data.local;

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
import com.seltalio.hermes.clean.forms.domain.model.HermesFormRequest;
import com.seltalio.hermes.clean.forms.domain.model.RequestState;
import com.seltalio.hermes.clean.forms.domain.model.RequestType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FormRequestDao_Impl implements FormRequestDao {

    // Database that every statement and query runs against; it also holds the transaction state
    // that the begin, mark-successful and end calls below act on.
    private final RoomDatabase db;

    // Binds all ten columns of a request; with INSERT OR REPLACE, a row that clashes on a unique
    // or primary key is replaced instead of failing the insert.
    private final EntityInsertionAdapter<HermesFormRequest> insertionAdapter;

    // One converter instance serves both directions, so the text written for a list, state or type
    // is parsed back by the same object.
    private final Converters converters = new Converters();

    // Deletes by id and type together, so a row with the same id but a different type is left in
    // place.
    private final EntityDeletionOrUpdateAdapter<HermesFormRequest> deletionAdapter;

    // These three statements are compiled once per instance and reused through acquire and release
    // rather than rebuilt on every call.
    private final SharedSQLiteStatement deleteAllStatement;

    private final SharedSQLiteStatement deleteAllSentRequestsStatement;

    private final SharedSQLiteStatement updateFormRequestStatusStatement;

    // Only builds the statement holders here; no SQL runs until a DAO method is called.
    public FormRequestDao_Impl(RoomDatabase db) {
        this.db = db;
        this.insertionAdapter = new EntityInsertionAdapter<HermesFormRequest>(db) {

            @Override
            public String createQuery() {
                // Column order here fixes the bind indexes used below, from inputs at 1 to type at
                // 10, so the two must change together.
                return "INSERT OR REPLACE INTO `formRequests` (`inputs`,`validations`,`id`,`formId`,`contentOwnerId`,`userName`,`title`,`date`,`state`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HermesFormRequest value) {
                // The inputs list is stored as a single text column; a null converter result
                // becomes SQL NULL rather than a bound string.
                final String _tmp = converters.fromHermesFormInputListToString(value.getInputs());
                if (_tmp == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, _tmp);
                }
                final String _tmp_1 = converters.fromHermesFormValidationListToString(value.getValidations());
                if (_tmp_1 == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp_1);
                }
                // id and formId are primitive longs, so they are always bound and never NULL.
                stmt.bindLong(3, value.getId());
                stmt.bindLong(4, value.getFormId());
                // contentOwnerId is a nullable Long, and checking it before bindLong avoids
                // unboxing null into a NullPointerException.
                if (value.getContentOwnerId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.getContentOwnerId());
                }
                if (value.getUserName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getUserName());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getTitle());
                }
                // The date is stored as a numeric timestamp from the converter, which lets
                // loadFormRequests sort by it; a null result is stored as NULL.
                final Long _tmp_2 = converters.fromDateToTimestamp(value.getDate());
                if (_tmp_2 == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, _tmp_2);
                }
                // The state text written here is what deleteAllSentRequests compares with the
                // literal 'SENT', so the converter's output and that literal must agree.
                final String _tmp_3 = converters.fromRequestStateToString(value.getState());
                if (_tmp_3 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, _tmp_3);
                }
                final String _tmp_4 = converters.fromRequestTypeToString(value.getType());
                if (_tmp_4 == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, _tmp_4);
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<HermesFormRequest>(db) {

            @Override
            public String createQuery() {
                // The id is bound at index 1 and the type text at index 2, matching the
                // placeholder order in this WHERE clause.
                return "DELETE FROM `formRequests` WHERE `id` = ? AND `type` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HermesFormRequest value) {
                stmt.bindLong(1, value.getId());
                // The type uses the same converter as on insert, so the comparison in the WHERE
                // clause sees identical text.
                final String _tmp = converters.fromRequestTypeToString(value.getType());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(db) {

            @Override
            public String createQuery() {
                // No WHERE clause, so every row in the table is removed.
                final String _query = "DELETE from formRequests";
                return _query;
            }
        };
        this.deleteAllSentRequestsStatement = new SharedSQLiteStatement(db) {

            @Override
            public String createQuery() {
                // Only rows whose stored state text is exactly 'SENT' match; rows whose state is
                // NULL are kept.
                final String _query = "DELETE from formRequests WHERE state = 'SENT'";
                return _query;
            }
        };
        this.updateFormRequestStatusStatement = new SharedSQLiteStatement(db) {

            @Override
            public String createQuery() {
                // The state is bound first and the id second; unlike the delete adapter, the type
                // is not part of the match.
                final String _query = "UPDATE formRequests SET state = ? WHERE id = ?";
                return _query;
            }
        };
    }

    @Override
    public long saveItem(HermesFormRequest hermesFormRequest) {
        // Fails fast if called inside a suspending transaction, where this blocking call would not
        // share that transaction.
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // Returns the row id that SQLite reports for the written row.
            long _result = insertionAdapter.insertAndReturnId(hermesFormRequest);
            // Only this mark makes endTransaction commit; if the insert throws, this line is
            // skipped and endTransaction rolls the work back.
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public List<Long> saveItems(List<? extends HermesFormRequest> hermesFormRequests) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // The ids come back in input order, and the whole batch shares one transaction, so one
            // failing item rolls back all of them.
            List<Long> _result = insertionAdapter.insertAndReturnIdsList(hermesFormRequests);
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public int deleteItem(HermesFormRequest hermesFormRequest) {
        db.assertNotSuspendingTransaction();
        // Counts rows removed; stays 0 when no row matches both id and type.
        int _total = 0;
        db.beginTransaction();
        try {
            _total += deletionAdapter.handle(hermesFormRequest);
            db.setTransactionSuccessful();
            return _total;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in finally, so it goes
        // back for reuse even when execution fails.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        db.beginTransaction();
        try {
            // The affected-row count is discarded; callers cannot tell whether any row existed.
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public void deleteAllSentRequests() {
        db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteAllSentRequestsStatement.acquire();
        db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            deleteAllSentRequestsStatement.release(_stmt);
        }
    }

    @Override
    public int updateFormRequestStatus(long requestId, RequestState state) {
        db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = updateFormRequestStatusStatement.acquire();
        int _argIndex = 1;
        // The state is converted with the same converter used on insert; a null result is bound as
        // NULL, which clears the column on matching rows.
        final String _tmp = converters.fromRequestStateToString(state);
        if (_tmp == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, _tmp);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, requestId);
        db.beginTransaction();
        try {
            // Returns the number of rows changed: 0 when no row has this id, and more than 1 when
            // several rows share the id under different types.
            final int _result = _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
            updateFormRequestStatusStatement.release(_stmt);
        }
    }

    @Override
    public List<HermesFormRequest> loadFormRequests() {
        // Sorted ascending by the stored timestamp; SQLite orders NULL dates before all others.
        final String _sql = "SELECT * FROM formRequests ORDER BY date";
        // Takes a pooled query object with zero arguments; it goes back to the pool in finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // Unlike the loadItems path, these lookups throw if a column is missing, because the
            // fixed SELECT * must return every column.
            final int _cursorIndexOfInputs = CursorUtil.getColumnIndexOrThrow(_cursor, "inputs");
            final int _cursorIndexOfValidations = CursorUtil.getColumnIndexOrThrow(_cursor, "validations");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "formId");
            final int _cursorIndexOfContentOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentOwnerId");
            final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            // Presized to the row count, so the list does not grow while rows are added.
            final List<HermesFormRequest> _result = new ArrayList<HermesFormRequest>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final HermesFormRequest _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpFormId;
                _tmpFormId = _cursor.getLong(_cursorIndexOfFormId);
                final Long _tmpContentOwnerId;
                // getLong cannot signal NULL, so the null check runs first to keep an absent owner
                // as null rather than a number.
                if (_cursor.isNull(_cursorIndexOfContentOwnerId)) {
                    _tmpContentOwnerId = null;
                } else {
                    _tmpContentOwnerId = _cursor.getLong(_cursorIndexOfContentOwnerId);
                }
                final String _tmpUserName;
                // getString already yields null for a NULL column, so text columns need no
                // separate check.
                _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final Date _tmpDate;
                final Long _tmp;
                // The same null guard applies to the date before the converter turns the timestamp
                // into a Date.
                if (_cursor.isNull(_cursorIndexOfDate)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfDate);
                }
                _tmpDate = converters.fromTimestampToDate(_tmp);
                final RequestState _tmpState;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfState);
                // The raw state text, null included, is passed to the converter as is, so unknown
                // or missing text becomes whatever that converter returns.
                _tmpState = converters.fromStringToRequestState(_tmp_1);
                final RequestType _tmpType;
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfType);
                _tmpType = converters.fromStringToRequestType(_tmp_2);
                // The constructor takes the eight scalar fields; inputs and validations are
                // attached afterwards through setters.
                _item = new HermesFormRequest(_tmpId, _tmpFormId, _tmpContentOwnerId, _tmpUserName, _tmpTitle, _tmpDate, _tmpState, _tmpType);
                final String _tmpInputs;
                _tmpInputs = _cursor.getString(_cursorIndexOfInputs);
                _item.setInputs(converters.fromStringToHermesFormInputList(_tmpInputs));
                final String _tmpValidations;
                _tmpValidations = _cursor.getString(_cursorIndexOfValidations);
                _item.setValidations(converters.fromStringToHermesFormValidationList(_tmpValidations));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public HermesFormRequest loadFormRequestById(final long id) {
        // LIMIT 1 returns at most one row; when several rows share the id under different types,
        // which one comes back is not fixed, because there is no ORDER BY.
        final String _sql = "SELECT * FROM formRequests WHERE id = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The id is bound to the single placeholder before the query runs.
        _statement.bindLong(_argIndex, id);
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _cursorIndexOfInputs = CursorUtil.getColumnIndexOrThrow(_cursor, "inputs");
            final int _cursorIndexOfValidations = CursorUtil.getColumnIndexOrThrow(_cursor, "validations");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "formId");
            final int _cursorIndexOfContentOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentOwnerId");
            final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final HermesFormRequest _result;
            // moveToFirst fails on an empty result, which takes the null branch below.
            if (_cursor.moveToFirst()) {
                final HermesFormRequest _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpFormId;
                _tmpFormId = _cursor.getLong(_cursorIndexOfFormId);
                final Long _tmpContentOwnerId;
                if (_cursor.isNull(_cursorIndexOfContentOwnerId)) {
                    _tmpContentOwnerId = null;
                } else {
                    _tmpContentOwnerId = _cursor.getLong(_cursorIndexOfContentOwnerId);
                }
                final String _tmpUserName;
                _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final Date _tmpDate;
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfDate)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfDate);
                }
                _tmpDate = converters.fromTimestampToDate(_tmp);
                final RequestState _tmpState;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfState);
                _tmpState = converters.fromStringToRequestState(_tmp_1);
                final RequestType _tmpType;
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfType);
                _tmpType = converters.fromStringToRequestType(_tmp_2);
                // Builds the object the same way as loadFormRequests, so the two mappings must
                // change together.
                _item = new HermesFormRequest(_tmpId, _tmpFormId, _tmpContentOwnerId, _tmpUserName, _tmpTitle, _tmpDate, _tmpState, _tmpType);
                final String _tmpInputs;
                _tmpInputs = _cursor.getString(_cursorIndexOfInputs);
                _item.setInputs(converters.fromStringToHermesFormInputList(_tmpInputs));
                final String _tmpValidations;
                _tmpValidations = _cursor.getString(_cursorIndexOfValidations);
                _item.setValidations(converters.fromStringToHermesFormValidationList(_tmpValidations));
                _result = _item;
            } else {
                // No row with this id gives null rather than an exception, so callers must check
                // the result.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<HermesFormRequest> loadItems(SupportSQLiteQuery sql) {
        db.assertNotSuspendingTransaction();
        // The caller's query runs as given and is not released here; its lifetime stays with the
        // caller.
        final Cursor _cursor = DBUtil.query(db, sql, false, null);
        try {
            final List<HermesFormRequest> _result = new ArrayList<HermesFormRequest>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final HermesFormRequest _item;
                // Each row goes through the lenient mapper, because a caller-built query may
                // select only some columns.
                _item = convertCursorToHermesFormRequest(_cursor);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    // Columns missing from an arbitrary query fall back to default values.
    private HermesFormRequest convertCursorToHermesFormRequest(Cursor cursor) {
        // getColumnIndex returns -1 for an absent column instead of throwing, and each branch
        // below checks for that value.
        final int _cursorIndexOfInputs = cursor.getColumnIndex("inputs");
        final int _cursorIndexOfValidations = cursor.getColumnIndex("validations");
        final int _cursorIndexOfId = cursor.getColumnIndex("id");
        final int _cursorIndexOfFormId = cursor.getColumnIndex("formId");
        final int _cursorIndexOfContentOwnerId = cursor.getColumnIndex("contentOwnerId");
        final int _cursorIndexOfUserName = cursor.getColumnIndex("userName");
        final int _cursorIndexOfTitle = cursor.getColumnIndex("title");
        final int _cursorIndexOfDate = cursor.getColumnIndex("date");
        final int _cursorIndexOfState = cursor.getColumnIndex("state");
        final int _cursorIndexOfType = cursor.getColumnIndex("type");
        final HermesFormRequest _item;
        final long _tmpId;
        // A missing id or formId column yields 0, which the mapped object cannot tell apart from a
        // real value of 0.
        if (_cursorIndexOfId == -1) {
            _tmpId = 0;
        } else {
            _tmpId = cursor.getLong(_cursorIndexOfId);
        }
        final long _tmpFormId;
        if (_cursorIndexOfFormId == -1) {
            _tmpFormId = 0;
        } else {
            _tmpFormId = cursor.getLong(_cursorIndexOfFormId);
        }
        final Long _tmpContentOwnerId;
        // A missing column and a NULL value both give a null owner, so the two cases look the same
        // to callers.
        if (_cursorIndexOfContentOwnerId == -1) {
            _tmpContentOwnerId = null;
        } else {
            if (cursor.isNull(_cursorIndexOfContentOwnerId)) {
                _tmpContentOwnerId = null;
            } else {
                _tmpContentOwnerId = cursor.getLong(_cursorIndexOfContentOwnerId);
            }
        }
        final String _tmpUserName;
        if (_cursorIndexOfUserName == -1) {
            _tmpUserName = null;
        } else {
            _tmpUserName = cursor.getString(_cursorIndexOfUserName);
        }
        final String _tmpTitle;
        if (_cursorIndexOfTitle == -1) {
            _tmpTitle = null;
        } else {
            _tmpTitle = cursor.getString(_cursorIndexOfTitle);
        }
        final Date _tmpDate;
        if (_cursorIndexOfDate == -1) {
            // When the date column is absent, the converter is skipped entirely; when it is
            // present but NULL, the converter still receives null.
            _tmpDate = null;
        } else {
            final Long _tmp;
            if (cursor.isNull(_cursorIndexOfDate)) {
                _tmp = null;
            } else {
                _tmp = cursor.getLong(_cursorIndexOfDate);
            }
            _tmpDate = converters.fromTimestampToDate(_tmp);
        }
        final RequestState _tmpState;
        // Missing state and type columns yield null enums without calling the converters.
        if (_cursorIndexOfState == -1) {
            _tmpState = null;
        } else {
            final String _tmp_1;
            _tmp_1 = cursor.getString(_cursorIndexOfState);
            _tmpState = converters.fromStringToRequestState(_tmp_1);
        }
        final RequestType _tmpType;
        if (_cursorIndexOfType == -1) {
            _tmpType = null;
        } else {
            final String _tmp_2;
            _tmp_2 = cursor.getString(_cursorIndexOfType);
            _tmpType = converters.fromStringToRequestType(_tmp_2);
        }
        _item = new HermesFormRequest(_tmpId, _tmpFormId, _tmpContentOwnerId, _tmpUserName, _tmpTitle, _tmpDate, _tmpState, _tmpType);
        // When inputs or validations are absent, the setter is not called, so the object keeps
        // whatever it held after construction.
        if (_cursorIndexOfInputs != -1) {
            final String _tmpInputs;
            _tmpInputs = cursor.getString(_cursorIndexOfInputs);
            _item.setInputs(converters.fromStringToHermesFormInputList(_tmpInputs));
        }
        if (_cursorIndexOfValidations != -1) {
            final String _tmpValidations;
            _tmpValidations = cursor.getString(_cursorIndexOfValidations);
            _item.setValidations(converters.fromStringToHermesFormValidationList(_tmpValidations));
        }
        return _item;
    }
}

/*
 * Maps ConvertSpec objects to rows of the convert_spec table and back, using the RoomDatabase
 * passed to the constructor. The constructor builds one prepared-SQL holder for each kind of
 * write: insert, delete by entity, update, and delete by uuid string. Each write method runs one
 * of these holders inside its own transaction. The three read methods run a SELECT, look up every
 * column index by name, and copy each column into a fresh ConvertSpec through its setters.
 * WorkInfo.State, ConvertType and ConvertSpec.Status are stored as their constant names in text
 * columns, converted by the private switch helpers at the end, which the write and read paths
 * share.
 */
package com.briteto.pdfreader.pdfviewer.convert.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.work.WorkInfo;

import com.briteto.pdfreader.pdfviewer.convert.room.entity.ConvertSpec;
import app.convert.ConvertType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class ConvertSpecDao_Impl implements ConvertSpecDao {
  /**
   * Database that every statement below runs against; it also supplies the transaction calls and
   * the invalidation tracker behind getAllConvert.
   */
  private final RoomDatabase __db;

  /**
   * INSERT that writes all eleven columns; only insert uses it.
   */
  private final EntityInsertionAdapter<ConvertSpec> __insertionAdapterOfConvertSpec;

  /**
   * Deletes by the entity's uuid alone; the other fields of the passed object play no part.
   */
  private final EntityDeletionOrUpdateAdapter<ConvertSpec> __deletionAdapterOfConvertSpec;

  private final EntityDeletionOrUpdateAdapter<ConvertSpec> __updateAdapterOfConvertSpec;

  /**
   * Reusable statement for delete(String); each use must acquire it, bind, execute and release it
   * so that the next call can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public ConvertSpecDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The insert, delete and update adapters are separate objects, each with its own SQL and
    // binding order; when a column is added, the bind positions must stay in step with the
    // placeholders in every adapter.
    this.__insertionAdapterOfConvertSpec = new EntityInsertionAdapter<ConvertSpec>(__db) {
      @Override
      protected String createQuery() {
        // INSERT OR REPLACE: when the new row conflicts with a uniqueness constraint, SQLite
        // removes the old row and stores this one, so a repeated insert overwrites instead of
        // failing. The column order here fixes placeholder numbers 1 to 11 used in bind.
        return "INSERT OR REPLACE INTO `convert_spec` (`uuid`,`state`,`uri`,`fileNameInput`,`fileNameOutPut`,`pathConverted`,`convertType`,`convertTimeout`,`createAt`,`progress`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, ConvertSpec value) {
        // Each nullable reference field is checked on its own and bound as SQL NULL when null; the
        // same pattern repeats for uri, both file names, path, type and status.
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
        // State has no null check: a null state makes the switch in __State_enumToString throw
        // NullPointerException, so every spec written needs a state.
        stmt.bindString(2, __State_enumToString(value.getState()));
        if (value.getUri() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUri());
        }
        if (value.getFileNameInput() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFileNameInput());
        }
        if (value.getFileNameOutPut() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFileNameOutPut());
        }
        if (value.getPathConverted() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPathConverted());
        }
        if (value.getConvertType() == null) {
          stmt.bindNull(7);
        } else {
          // The enum is stored as its constant's name, for example ConvertType.DOC_TO_PDF becomes
          // the text DOC_TO_PDF in column 7.
          stmt.bindString(7, __ConvertType_enumToString(value.getConvertType()));
        }
        // convertTimeout, createAt and progress are bound as numbers with no null branch, so these
        // columns never receive NULL from this adapter.
        stmt.bindLong(8, value.getConvertTimeout());
        stmt.bindLong(9, value.getCreateAt());
        stmt.bindLong(10, value.getProgress());
        if (value.getStatus() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, __Status_enumToString(value.getStatus()));
        }
      }
    };
    this.__deletionAdapterOfConvertSpec = new EntityDeletionOrUpdateAdapter<ConvertSpec>(__db) {
      @Override
      protected String createQuery() {
        // Matches on uuid only; a spec whose uuid is null binds NULL, and because uuid = NULL is
        // never true in SQL, nothing is deleted.
        return "DELETE FROM `convert_spec` WHERE `uuid` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, ConvertSpec value) {
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
      }
    };
    this.__updateAdapterOfConvertSpec = new EntityDeletionOrUpdateAdapter<ConvertSpec>(__db) {
      @Override
      protected String createQuery() {
        // Rewrites every column of the row whose uuid equals the object's uuid, with parameter 12
        // as that WHERE key. Because the key is the object's own uuid, this cannot change a row's
        // uuid. An object with no matching row changes nothing. OR REPLACE resolves constraint
        // conflicts by replacing the conflicting row.
        return "UPDATE OR REPLACE `convert_spec` SET `uuid` = ?,`state` = ?,`uri` = ?,`fileNameInput` = ?,`fileNameOutPut` = ?,`pathConverted` = ?,`convertType` = ?,`convertTimeout` = ?,`createAt` = ?,`progress` = ?,`status` = ? WHERE `uuid` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, ConvertSpec value) {
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
        stmt.bindString(2, __State_enumToString(value.getState()));
        if (value.getUri() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUri());
        }
        if (value.getFileNameInput() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFileNameInput());
        }
        if (value.getFileNameOutPut() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFileNameOutPut());
        }
        if (value.getPathConverted() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPathConverted());
        }
        if (value.getConvertType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, __ConvertType_enumToString(value.getConvertType()));
        }
        stmt.bindLong(8, value.getConvertTimeout());
        stmt.bindLong(9, value.getCreateAt());
        stmt.bindLong(10, value.getProgress());
        if (value.getStatus() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, __Status_enumToString(value.getStatus()));
        }
        // The WHERE key is bound after the eleven SET values and must stay last to match the
        // twelfth placeholder.
        if (value.getUuid() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUuid());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same delete as the entity adapter, but keyed by a plain string so the caller needs no
        // loaded ConvertSpec.
        final String _query = "DELETE FROM convert_spec WHERE uuid = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ConvertSpec convertSpec) {
    // Asserts that the call is not made from inside a suspending transaction, then wraps the write
    // in its own transaction. If insert throws, setTransactionSuccessful is skipped and
    // endTransaction rolls the write back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfConvertSpec.insert(convertSpec);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ConvertSpec convertSpec) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the DELETE for this one object; the affected-row count it returns is not used,
      // so a missing row passes silently.
      __deletionAdapterOfConvertSpec.handle(convertSpec);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ConvertSpec convertSpec) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same transaction pattern as insert; a spec whose uuid matches no row leaves the table
      // unchanged without error.
      __updateAdapterOfConvertSpec.handle(convertSpec);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String uuid) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared statement and binds the uuid before the transaction starts.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uuid);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // The outer finally returns the statement even when execution or the transaction throws, so
      // a failure does not leave it held.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public LiveData<List<ConvertSpec>> getAllConvert() {
    // Newest first: rows with createAt 300, 100 and 200 come out in the order 300, 200, 100.
    final String _sql = "SELECT * FROM convert_spec ORDER BY createAt DESC";
    // The query object is acquired once and kept by the Callable below, because the LiveData
    // reruns call() each time convert_spec changes. It is released only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observes the convert_spec table; the false argument runs the query outside a transaction.
    // Each invalidation of that table makes the LiveData run call() again and post a fresh list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"convert_spec"}, false, new Callable<List<ConvertSpec>>() {
      @Override
      public List<ConvertSpec> call() throws Exception {
        // Runs again on every refresh, so each list emitted reflects the table at that moment.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by column name once per run, not once per row. If a column is
          // missing, getColumnIndexOrThrow throws instead of reading the wrong column.
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfFileNameInput = CursorUtil.getColumnIndexOrThrow(_cursor, "fileNameInput");
          final int _cursorIndexOfFileNameOutPut = CursorUtil.getColumnIndexOrThrow(_cursor, "fileNameOutPut");
          final int _cursorIndexOfPathConverted = CursorUtil.getColumnIndexOrThrow(_cursor, "pathConverted");
          final int _cursorIndexOfConvertType = CursorUtil.getColumnIndexOrThrow(_cursor, "convertType");
          final int _cursorIndexOfConvertTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "convertTimeout");
          final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createAt");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          // Pre-sized to the row count; an empty table yields an empty list, never null.
          final List<ConvertSpec> _result = new ArrayList<ConvertSpec>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ConvertSpec _item;
            _item = new ConvertSpec();
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            _item.setUuid(_tmpUuid);
            final WorkInfo.State _tmpState;
            // State is read without an isNull check, unlike the text fields around it. A null
            // string reaching the switch in __State_stringToEnum throws NullPointerException and
            // fails the whole run.
            _tmpState = __State_stringToEnum(_cursor.getString(_cursorIndexOfState));
            _item.setState(_tmpState);
            final String _tmpUri;
            if (_cursor.isNull(_cursorIndexOfUri)) {
              _tmpUri = null;
            } else {
              _tmpUri = _cursor.getString(_cursorIndexOfUri);
            }
            _item.setUri(_tmpUri);
            final String _tmpFileNameInput;
            if (_cursor.isNull(_cursorIndexOfFileNameInput)) {
              _tmpFileNameInput = null;
            } else {
              _tmpFileNameInput = _cursor.getString(_cursorIndexOfFileNameInput);
            }
            _item.setFileNameInput(_tmpFileNameInput);
            final String _tmpFileNameOutPut;
            if (_cursor.isNull(_cursorIndexOfFileNameOutPut)) {
              _tmpFileNameOutPut = null;
            } else {
              _tmpFileNameOutPut = _cursor.getString(_cursorIndexOfFileNameOutPut);
            }
            _item.setFileNameOutPut(_tmpFileNameOutPut);
            final String _tmpPathConverted;
            if (_cursor.isNull(_cursorIndexOfPathConverted)) {
              _tmpPathConverted = null;
            } else {
              _tmpPathConverted = _cursor.getString(_cursorIndexOfPathConverted);
            }
            _item.setPathConverted(_tmpPathConverted);
            final ConvertType _tmpConvertType;
            if (_cursor.isNull(_cursorIndexOfConvertType)) {
              _tmpConvertType = null;
            } else {
              _tmpConvertType = __ConvertType_stringToEnum(_cursor.getString(_cursorIndexOfConvertType));
            }
            _item.setConvertType(_tmpConvertType);
            final long _tmpConvertTimeout;
            // The primitive columns are copied straight into primitive fields, with no null
            // branch.
            _tmpConvertTimeout = _cursor.getLong(_cursorIndexOfConvertTimeout);
            _item.setConvertTimeout(_tmpConvertTimeout);
            final long _tmpCreateAt;
            _tmpCreateAt = _cursor.getLong(_cursorIndexOfCreateAt);
            _item.setCreateAt(_tmpCreateAt);
            final int _tmpProgress;
            _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
            _item.setProgress(_tmpProgress);
            final ConvertSpec.Status _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = __Status_stringToEnum(_cursor.getString(_cursorIndexOfStatus));
            }
            _item.setStatus(_tmpStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the shared query only when the Callable itself is garbage collected, since call()
      // may run many times while the LiveData is alive.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public ConvertSpec findByUuid(final String uuid) {
    // At most one row is read; the result is null when nothing matches, including when uuid is
    // null, since uuid = NULL matches no row.
    final String _sql = "SELECT * FROM convert_spec WHERE uuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfFileNameInput = CursorUtil.getColumnIndexOrThrow(_cursor, "fileNameInput");
      final int _cursorIndexOfFileNameOutPut = CursorUtil.getColumnIndexOrThrow(_cursor, "fileNameOutPut");
      final int _cursorIndexOfPathConverted = CursorUtil.getColumnIndexOrThrow(_cursor, "pathConverted");
      final int _cursorIndexOfConvertType = CursorUtil.getColumnIndexOrThrow(_cursor, "convertType");
      final int _cursorIndexOfConvertTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "convertTimeout");
      final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createAt");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final ConvertSpec _result;
      // moveToFirst is false on an empty result, which produces the null return below.
      if(_cursor.moveToFirst()) {
        _result = new ConvertSpec();
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _result.setUuid(_tmpUuid);
        final WorkInfo.State _tmpState;
        _tmpState = __State_stringToEnum(_cursor.getString(_cursorIndexOfState));
        _result.setState(_tmpState);
        final String _tmpUri;
        if (_cursor.isNull(_cursorIndexOfUri)) {
          _tmpUri = null;
        } else {
          _tmpUri = _cursor.getString(_cursorIndexOfUri);
        }
        _result.setUri(_tmpUri);
        final String _tmpFileNameInput;
        if (_cursor.isNull(_cursorIndexOfFileNameInput)) {
          _tmpFileNameInput = null;
        } else {
          _tmpFileNameInput = _cursor.getString(_cursorIndexOfFileNameInput);
        }
        _result.setFileNameInput(_tmpFileNameInput);
        final String _tmpFileNameOutPut;
        if (_cursor.isNull(_cursorIndexOfFileNameOutPut)) {
          _tmpFileNameOutPut = null;
        } else {
          _tmpFileNameOutPut = _cursor.getString(_cursorIndexOfFileNameOutPut);
        }
        _result.setFileNameOutPut(_tmpFileNameOutPut);
        final String _tmpPathConverted;
        if (_cursor.isNull(_cursorIndexOfPathConverted)) {
          _tmpPathConverted = null;
        } else {
          _tmpPathConverted = _cursor.getString(_cursorIndexOfPathConverted);
        }
        _result.setPathConverted(_tmpPathConverted);
        final ConvertType _tmpConvertType;
        if (_cursor.isNull(_cursorIndexOfConvertType)) {
          _tmpConvertType = null;
        } else {
          _tmpConvertType = __ConvertType_stringToEnum(_cursor.getString(_cursorIndexOfConvertType));
        }
        _result.setConvertType(_tmpConvertType);
        final long _tmpConvertTimeout;
        _tmpConvertTimeout = _cursor.getLong(_cursorIndexOfConvertTimeout);
        _result.setConvertTimeout(_tmpConvertTimeout);
        final long _tmpCreateAt;
        _tmpCreateAt = _cursor.getLong(_cursorIndexOfCreateAt);
        _result.setCreateAt(_tmpCreateAt);
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
        final ConvertSpec.Status _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = __Status_stringToEnum(_cursor.getString(_cursorIndexOfStatus));
        }
        _result.setStatus(_tmpStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both the cursor and the query object are released here, unlike in getAllConvert, because
      // this query runs exactly once.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ConvertSpec findOldestByState(final WorkInfo.State state) {
    // Ascending createAt with LIMIT 1 picks the earliest-created spec in the given state: among
    // ENQUEUED rows with createAt 500 and 200, the one with 200 is returned.
    final String _sql = "SELECT * FROM convert_spec WHERE state = ? ORDER BY createAt ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null state binds NULL, which matches no row, so the result is null. Otherwise the state is
    // bound as its constant name, the same text the writes store.
    if (state == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, __State_enumToString(state));
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfFileNameInput = CursorUtil.getColumnIndexOrThrow(_cursor, "fileNameInput");
      final int _cursorIndexOfFileNameOutPut = CursorUtil.getColumnIndexOrThrow(_cursor, "fileNameOutPut");
      final int _cursorIndexOfPathConverted = CursorUtil.getColumnIndexOrThrow(_cursor, "pathConverted");
      final int _cursorIndexOfConvertType = CursorUtil.getColumnIndexOrThrow(_cursor, "convertType");
      final int _cursorIndexOfConvertTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "convertTimeout");
      final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createAt");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final ConvertSpec _result;
      if(_cursor.moveToFirst()) {
        _result = new ConvertSpec();
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _result.setUuid(_tmpUuid);
        final WorkInfo.State _tmpState;
        _tmpState = __State_stringToEnum(_cursor.getString(_cursorIndexOfState));
        _result.setState(_tmpState);
        final String _tmpUri;
        if (_cursor.isNull(_cursorIndexOfUri)) {
          _tmpUri = null;
        } else {
          _tmpUri = _cursor.getString(_cursorIndexOfUri);
        }
        _result.setUri(_tmpUri);
        final String _tmpFileNameInput;
        if (_cursor.isNull(_cursorIndexOfFileNameInput)) {
          _tmpFileNameInput = null;
        } else {
          _tmpFileNameInput = _cursor.getString(_cursorIndexOfFileNameInput);
        }
        _result.setFileNameInput(_tmpFileNameInput);
        final String _tmpFileNameOutPut;
        if (_cursor.isNull(_cursorIndexOfFileNameOutPut)) {
          _tmpFileNameOutPut = null;
        } else {
          _tmpFileNameOutPut = _cursor.getString(_cursorIndexOfFileNameOutPut);
        }
        _result.setFileNameOutPut(_tmpFileNameOutPut);
        final String _tmpPathConverted;
        if (_cursor.isNull(_cursorIndexOfPathConverted)) {
          _tmpPathConverted = null;
        } else {
          _tmpPathConverted = _cursor.getString(_cursorIndexOfPathConverted);
        }
        _result.setPathConverted(_tmpPathConverted);
        final ConvertType _tmpConvertType;
        if (_cursor.isNull(_cursorIndexOfConvertType)) {
          _tmpConvertType = null;
        } else {
          _tmpConvertType = __ConvertType_stringToEnum(_cursor.getString(_cursorIndexOfConvertType));
        }
        _result.setConvertType(_tmpConvertType);
        final long _tmpConvertTimeout;
        _tmpConvertTimeout = _cursor.getLong(_cursorIndexOfConvertTimeout);
        _result.setConvertTimeout(_tmpConvertTimeout);
        final long _tmpCreateAt;
        _tmpCreateAt = _cursor.getLong(_cursorIndexOfCreateAt);
        _result.setCreateAt(_tmpCreateAt);
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
        final ConvertSpec.Status _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = __Status_stringToEnum(_cursor.getString(_cursorIndexOfStatus));
        }
        _result.setStatus(_tmpStatus);
      } else {
        _result = null;
      }
      // Null when no spec is in that state.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list: the enum columns are mapped by the private helpers below rather than by
   * separate converter classes.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Writes each WorkInfo.State as its constant name; the stored text must equal the case labels in
   * __State_stringToEnum for rows to read back. A constant without a case here reaches default,
   * throws IllegalArgumentException and aborts the write.
   */
  private String __State_enumToString(final WorkInfo.State _value) {
    switch (_value) {
      case ENQUEUED: return "ENQUEUED";
      case RUNNING: return "RUNNING";
      case SUCCEEDED: return "SUCCEEDED";
      case FAILED: return "FAILED";
      case BLOCKED: return "BLOCKED";
      case CANCELLED: return "CANCELLED";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  /**
   * Covers the seven ConvertType constants listed; a constant added to ConvertType without a case
   * here makes any insert or update of a spec that uses it throw.
   */
  private String __ConvertType_enumToString(final ConvertType _value) {
    switch (_value) {
      case DOC_TO_PDF: return "DOC_TO_PDF";
      case XLS_TO_PDF: return "XLS_TO_PDF";
      case PPT_TO_PDF: return "PPT_TO_PDF";
      case PDF_TO_DOC: return "PDF_TO_DOC";
      case IMG_TO_DOC: return "IMG_TO_DOC";
      case IMG_TO_XLS: return "IMG_TO_XLS";
      case HWP_TO_PDF: return "HWP_TO_PDF";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  /**
   * Status names are stored as text, so renaming a Status constant would leave older rows holding
   * text that __Status_stringToEnum rejects.
   */
  private String __Status_enumToString(final ConvertSpec.Status _value) {
    switch (_value) {
      case INIT: return "INIT";
      case PROCESS: return "PROCESS";
      case UPLOADING: return "UPLOADING";
      case CONVERTING: return "CONVERTING";
      case DOWNLOADING: return "DOWNLOADING";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  /**
   * Inverse of __State_enumToString; text outside the six cases, such as lowercase enqueued,
   * throws IllegalArgumentException, so one bad row fails the whole query.
   */
  private WorkInfo.State __State_stringToEnum(final String _value) {
    switch (_value) {
      case "ENQUEUED": return WorkInfo.State.ENQUEUED;
      case "RUNNING": return WorkInfo.State.RUNNING;
      case "SUCCEEDED": return WorkInfo.State.SUCCEEDED;
      case "FAILED": return WorkInfo.State.FAILED;
      case "BLOCKED": return WorkInfo.State.BLOCKED;
      case "CANCELLED": return WorkInfo.State.CANCELLED;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  /**
   * Exact, case-sensitive match: DOC_TO_PDF maps back to ConvertType.DOC_TO_PDF, while doc_to_pdf
   * reaches default and throws.
   */
  private ConvertType __ConvertType_stringToEnum(final String _value) {
    switch (_value) {
      case "DOC_TO_PDF": return ConvertType.DOC_TO_PDF;
      case "XLS_TO_PDF": return ConvertType.XLS_TO_PDF;
      case "PPT_TO_PDF": return ConvertType.PPT_TO_PDF;
      case "PDF_TO_DOC": return ConvertType.PDF_TO_DOC;
      case "IMG_TO_DOC": return ConvertType.IMG_TO_DOC;
      case "IMG_TO_XLS": return ConvertType.IMG_TO_XLS;
      case "HWP_TO_PDF": return ConvertType.HWP_TO_PDF;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  /**
   * Called only for non-NULL status columns; the callers turn a NULL status into a null field
   * before reaching this switch.
   */
  private ConvertSpec.Status __Status_stringToEnum(final String _value) {
    switch (_value) {
      case "INIT": return ConvertSpec.Status.INIT;
      case "PROCESS": return ConvertSpec.Status.PROCESS;
      case "UPLOADING": return ConvertSpec.Status.UPLOADING;
      case "CONVERTING": return ConvertSpec.Status.CONVERTING;
      case "DOWNLOADING": return ConvertSpec.Status.DOWNLOADING;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }
}

/*
 * Stores and reads RecordingUpload objects as rows of the recording_uploads table in a Room
 * database. The constructor builds one adapter or shared statement per kind of write. Each one
 * holds its SQL text and, for entity writes, code that binds the entity's fields to numbered
 * placeholders. The write methods run these inside a begin, mark-success, end transaction, so an
 * exception skips the success mark and rolls the write back. Every DAO method except
 * updateRecordingUpload goes through CoroutinesRoom.execute with a Continuation, so it suspends
 * for Kotlin callers, while the update blocks the calling thread. The two lookups rebuild a
 * RecordingUpload from the first matching row, or give null when no row matches.
 */
package com.cylatro.data.source.local;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Three entity properties are stored under different column names: checksum in record_checksum,
 * duetRecordingID in duet_recording and recordingEffectId in recording_effect. Renaming any column
 * means changing the insert SQL, the update SQL, both bind methods and both cursor readers
 * together.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RecordingUploadDao_Impl implements RecordingUploadDao {
  // Every adapter and shared statement below is built on this database, and every method opens its
  // transactions on it.
  public final RoomDatabase __db;

  // Its placeholders 1 to 23 follow the column list in its SQL, so the order of binds in its bind
  // method must match that list exactly.
  public final EntityInsertionAdapter<RecordingUpload> __insertionAdapterOfRecordingUpload;

  // Keys only on id; every other field of the entity passed in is ignored.
  public final EntityDeletionOrUpdateAdapter<RecordingUpload> __deletionAdapterOfRecordingUpload;

  // Has 24 placeholders: 23 for the SET list in column order, and one more for the WHERE id match.
  public final EntityDeletionOrUpdateAdapter<RecordingUpload> __updateAdapterOfRecordingUpload;

  // A SharedSQLiteStatement hands out a reusable compiled statement through acquire and must get
  // it back through release after each use.
  public final SharedSQLiteStatement __preparedStmtOfDeleteRecordingUploadById;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAllUploads;

  // Only builds the adapter objects. Each createQuery runs when its statement is first prepared,
  // so nothing touches the database here.
  public RecordingUploadDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecordingUpload = new EntityInsertionAdapter<RecordingUpload>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // With INSERT OR REPLACE, a new row that collides with an existing row on a primary or
        // unique key makes SQLite delete the old row first. So inserting an entity whose id
        // already exists overwrites that row instead of throwing.
        return "INSERT OR REPLACE INTO `recording_uploads` (`id`,`request_id`,`song_id`,`song_name`,`voice`,`track`,`video`,`delay`,`base_sync`,`init_cut_seconds`,`end_cut_seconds`,`total_duration`,`cut_time`,`duet_recording`,`recording_type`,`recording_time`,`recording_effect`,`sent`,`reverse_video`,`record_checksum`,`retries`,`uploaded`,`upload_url`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RecordingUpload entity) {
        statement.bindLong(1, entity.getId());
        // Null strings are bound as SQL NULL, not as an empty string. The readers turn NULL back
        // into null, so a null field survives a write and read round trip.
        if (entity.getRequestId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getRequestId());
        }
        statement.bindLong(3, entity.getSongId());
        if (entity.getSongName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getSongName());
        }
        if (entity.getVoice() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getVoice());
        }
        if (entity.getTrack() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getTrack());
        }
        if (entity.getVideo() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getVideo());
        }
        // delay and base_sync are widened to long for binding, and both readers take them back
        // with getInt.
        statement.bindLong(8, entity.getDelay());
        statement.bindLong(9, entity.getBaseSync());
        // The cut points, total duration, cut time and recording time go in as floating-point
        // values and are read back with getDouble.
        statement.bindDouble(10, entity.getInitCutSeconds());
        statement.bindDouble(11, entity.getEndCutSeconds());
        statement.bindDouble(12, entity.getTotalDuration());
        statement.bindDouble(13, entity.getCutTime());
        statement.bindLong(14, entity.getDuetRecordingID());
        statement.bindLong(15, entity.getRecordingType());
        statement.bindDouble(16, entity.getRecordingTime());
        statement.bindLong(17, entity.getRecordingEffectId());
        // SQLite has no boolean type, so each flag is stored as 1 for true or 0 for false.
        final int _tmp = entity.getSent() ? 1 : 0;
        statement.bindLong(18, _tmp);
        final int _tmp_1 = entity.getReverseVideo() ? 1 : 0;
        statement.bindLong(19, _tmp_1);
        if (entity.getChecksum() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getChecksum());
        }
        statement.bindLong(21, entity.getRetries());
        final int _tmp_2 = entity.getUploaded() ? 1 : 0;
        statement.bindLong(22, _tmp_2);
        if (entity.getUploadUrl() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getUploadUrl());
        }
      }
    };
    this.__deletionAdapterOfRecordingUpload = new EntityDeletionOrUpdateAdapter<RecordingUpload>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // If no row has the entity's id, nothing is deleted and no error is raised.
        return "DELETE FROM `recording_uploads` WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RecordingUpload entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfRecordingUpload = new EntityDeletionOrUpdateAdapter<RecordingUpload>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // With UPDATE OR ABORT, a constraint violation throws and undoes this statement. The id
        // column is set to the same id the WHERE clause matches on, so this path can never change
        // a row's key.
        return "UPDATE OR ABORT `recording_uploads` SET `id` = ?,`request_id` = ?,`song_id` = ?,`song_name` = ?,`voice` = ?,`track` = ?,`video` = ?,`delay` = ?,`base_sync` = ?,`init_cut_seconds` = ?,`end_cut_seconds` = ?,`total_duration` = ?,`cut_time` = ?,`duet_recording` = ?,`recording_type` = ?,`recording_time` = ?,`recording_effect` = ?,`sent` = ?,`reverse_video` = ?,`record_checksum` = ?,`retries` = ?,`uploaded` = ?,`upload_url` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RecordingUpload entity) {
        // Placeholders 1 to 23 repeat the insert binding in exactly the same order.
        statement.bindLong(1, entity.getId());
        if (entity.getRequestId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getRequestId());
        }
        statement.bindLong(3, entity.getSongId());
        if (entity.getSongName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getSongName());
        }
        if (entity.getVoice() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getVoice());
        }
        if (entity.getTrack() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getTrack());
        }
        if (entity.getVideo() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getVideo());
        }
        statement.bindLong(8, entity.getDelay());
        statement.bindLong(9, entity.getBaseSync());
        statement.bindDouble(10, entity.getInitCutSeconds());
        statement.bindDouble(11, entity.getEndCutSeconds());
        statement.bindDouble(12, entity.getTotalDuration());
        statement.bindDouble(13, entity.getCutTime());
        statement.bindLong(14, entity.getDuetRecordingID());
        statement.bindLong(15, entity.getRecordingType());
        statement.bindDouble(16, entity.getRecordingTime());
        statement.bindLong(17, entity.getRecordingEffectId());
        final int _tmp = entity.getSent() ? 1 : 0;
        statement.bindLong(18, _tmp);
        final int _tmp_1 = entity.getReverseVideo() ? 1 : 0;
        statement.bindLong(19, _tmp_1);
        if (entity.getChecksum() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getChecksum());
        }
        statement.bindLong(21, entity.getRetries());
        final int _tmp_2 = entity.getUploaded() ? 1 : 0;
        statement.bindLong(22, _tmp_2);
        if (entity.getUploadUrl() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getUploadUrl());
        }
        // The last placeholder feeds WHERE id = ?. An entity whose id has no row updates nothing,
        // and no row is inserted in its place.
        statement.bindLong(24, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteRecordingUploadById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Deletes the same row as the deletion adapter, but from a bare id, so callers do not need
        // a full entity.
        final String _query = "DELETE FROM recording_uploads WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllUploads = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // With no WHERE clause, this removes every row in the table.
        final String _query = "DELETE FROM recording_uploads";
        return _query;
      }
    };
  }

  // Runs on the caller's thread. Room's beginTransaction rejects the main thread unless the
  // database allows main-thread queries. The assert makes it refuse to run inside a transaction
  // opened by Room's suspending transaction API.
  public void updateRecordingUpload(final RecordingUpload recordingUpload) {
    __db.assertNotSuspendingTransaction();
    // endTransaction commits only if setTransactionSuccessful ran first, so an exception thrown by
    // handle leaves the table unchanged.
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, and it is dropped here, so updating a missing
      // id succeeds silently with zero rows.
      __updateAdapterOfRecordingUpload.handle(recordingUpload);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Suspends until the row is written; the Continuation resumes with Unit on commit, or with the
  // exception if the insert fails.
  @Override
  public Object insertRecordingUpload(final RecordingUpload recordingUpload,
      final Continuation<? super Unit> $completion) {
    // The true flag makes Room run the callable on its transaction executor, and the callable
    // still opens its own transaction around the insert.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfRecordingUpload.insert(recordingUpload);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Suspending delete of the row whose id matches the entity's id; deleting a missing id completes
  // normally.
  @Override
  public Object deleteRecordingUpload(final RecordingUpload recordingUpload,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The count of deleted rows returned by handle is discarded.
          __deletionAdapterOfRecordingUpload.handle(recordingUpload);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Suspending delete by id, through the shared statement instead of an adapter.
  @Override
  public Object deleteRecordingUploadById(final long id,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is acquired and bound before the transaction begins. Release sits after
        // endTransaction in the finally block, so the statement is handed back even when the
        // delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRecordingUploadById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteRecordingUploadById.release(_stmt);
        }
      }
    }, $completion);
  }

  // Suspending delete of all rows, completing normally when the table is already empty.
  public Object deleteAllUploads(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Nothing is bound here, since the SQL has no placeholders.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllUploads.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAllUploads.release(_stmt);
        }
      }
    }, $completion);
  }

  // The query object is acquired and bound on the caller's side, then released inside the callable
  // once the cursor is closed.
  @Override
  public Object getRecordUploadByRequestId(final String requestId,
      final Continuation<? super RecordingUpload> $completion) {
    final String _sql = "SELECT * FROM recording_uploads WHERE request_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null requestId binds NULL, and in SQL request_id = NULL is never true. So a null argument
    // returns null, even when some rows have a NULL request_id.
    if (requestId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, requestId);
    }
    // The false flag runs this as a plain read on Room's query executor, with no transaction
    // around it.
    return CoroutinesRoom.execute(__db, false, new Callable<RecordingUpload>() {
      @Override
      @Nullable
      public RecordingUpload call() throws Exception {
        // The false argument asks DBUtil not to copy the cursor into memory, so all reads happen
        // before the finally block closes it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per query. getColumnIndexOrThrow throws
          // IllegalArgumentException if the result has no column by that name.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "request_id");
          final int _cursorIndexOfSongId = CursorUtil.getColumnIndexOrThrow(_cursor, "song_id");
          final int _cursorIndexOfSongName = CursorUtil.getColumnIndexOrThrow(_cursor, "song_name");
          final int _cursorIndexOfVoice = CursorUtil.getColumnIndexOrThrow(_cursor, "voice");
          final int _cursorIndexOfTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "track");
          final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
          final int _cursorIndexOfDelay = CursorUtil.getColumnIndexOrThrow(_cursor, "delay");
          final int _cursorIndexOfBaseSync = CursorUtil.getColumnIndexOrThrow(_cursor, "base_sync");
          final int _cursorIndexOfInitCutSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "init_cut_seconds");
          final int _cursorIndexOfEndCutSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "end_cut_seconds");
          final int _cursorIndexOfTotalDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "total_duration");
          final int _cursorIndexOfCutTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cut_time");
          final int _cursorIndexOfDuetRecordingID = CursorUtil.getColumnIndexOrThrow(_cursor, "duet_recording");
          final int _cursorIndexOfRecordingType = CursorUtil.getColumnIndexOrThrow(_cursor, "recording_type");
          final int _cursorIndexOfRecordingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recording_time");
          final int _cursorIndexOfRecordingEffectId = CursorUtil.getColumnIndexOrThrow(_cursor, "recording_effect");
          final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "sent");
          final int _cursorIndexOfReverseVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "reverse_video");
          final int _cursorIndexOfChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "record_checksum");
          final int _cursorIndexOfRetries = CursorUtil.getColumnIndexOrThrow(_cursor, "retries");
          final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded");
          final int _cursorIndexOfUploadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_url");
          final RecordingUpload _result;
          // Only the first row is read. The SQL has no ORDER BY, so if several rows share a
          // request_id, which one is returned is not defined. An empty result gives null.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpRequestId;
            // Each nullable text column is checked with isNull before getString, mirroring the
            // bindNull branches on the write side.
            if (_cursor.isNull(_cursorIndexOfRequestId)) {
              _tmpRequestId = null;
            } else {
              _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
            }
            final int _tmpSongId;
            _tmpSongId = _cursor.getInt(_cursorIndexOfSongId);
            final String _tmpSongName;
            if (_cursor.isNull(_cursorIndexOfSongName)) {
              _tmpSongName = null;
            } else {
              _tmpSongName = _cursor.getString(_cursorIndexOfSongName);
            }
            final String _tmpVoice;
            if (_cursor.isNull(_cursorIndexOfVoice)) {
              _tmpVoice = null;
            } else {
              _tmpVoice = _cursor.getString(_cursorIndexOfVoice);
            }
            final String _tmpTrack;
            if (_cursor.isNull(_cursorIndexOfTrack)) {
              _tmpTrack = null;
            } else {
              _tmpTrack = _cursor.getString(_cursorIndexOfTrack);
            }
            final String _tmpVideo;
            if (_cursor.isNull(_cursorIndexOfVideo)) {
              _tmpVideo = null;
            } else {
              _tmpVideo = _cursor.getString(_cursorIndexOfVideo);
            }
            final int _tmpDelay;
            _tmpDelay = _cursor.getInt(_cursorIndexOfDelay);
            final int _tmpBaseSync;
            _tmpBaseSync = _cursor.getInt(_cursorIndexOfBaseSync);
            final double _tmpInitCutSeconds;
            _tmpInitCutSeconds = _cursor.getDouble(_cursorIndexOfInitCutSeconds);
            final double _tmpEndCutSeconds;
            _tmpEndCutSeconds = _cursor.getDouble(_cursorIndexOfEndCutSeconds);
            final double _tmpTotalDuration;
            _tmpTotalDuration = _cursor.getDouble(_cursorIndexOfTotalDuration);
            final double _tmpCutTime;
            _tmpCutTime = _cursor.getDouble(_cursorIndexOfCutTime);
            final int _tmpDuetRecordingID;
            _tmpDuetRecordingID = _cursor.getInt(_cursorIndexOfDuetRecordingID);
            final int _tmpRecordingType;
            _tmpRecordingType = _cursor.getInt(_cursorIndexOfRecordingType);
            final double _tmpRecordingTime;
            _tmpRecordingTime = _cursor.getDouble(_cursorIndexOfRecordingTime);
            final int _tmpRecordingEffectId;
            _tmpRecordingEffectId = _cursor.getInt(_cursorIndexOfRecordingEffectId);
            // Any nonzero stored value reads as true: a stored 1 gives true and 0 gives false.
            final boolean _tmpSent;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSent);
            _tmpSent = _tmp != 0;
            final boolean _tmpReverseVideo;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfReverseVideo);
            _tmpReverseVideo = _tmp_1 != 0;
            final String _tmpChecksum;
            if (_cursor.isNull(_cursorIndexOfChecksum)) {
              _tmpChecksum = null;
            } else {
              _tmpChecksum = _cursor.getString(_cursorIndexOfChecksum);
            }
            final int _tmpRetries;
            _tmpRetries = _cursor.getInt(_cursorIndexOfRetries);
            final boolean _tmpUploaded;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfUploaded);
            _tmpUploaded = _tmp_2 != 0;
            final String _tmpUploadUrl;
            if (_cursor.isNull(_cursorIndexOfUploadUrl)) {
              _tmpUploadUrl = null;
            } else {
              _tmpUploadUrl = _cursor.getString(_cursorIndexOfUploadUrl);
            }
            // Arguments must follow RecordingUpload's constructor order. The four adjacent doubles
            // (init cut, end cut, total duration, cut time) would be swapped silently if
            // misordered, because the types still match.
            _result = new RecordingUpload(_tmpId,_tmpRequestId,_tmpSongId,_tmpSongName,_tmpVoice,_tmpTrack,_tmpVideo,_tmpDelay,_tmpBaseSync,_tmpInitCutSeconds,_tmpEndCutSeconds,_tmpTotalDuration,_tmpCutTime,_tmpDuetRecordingID,_tmpRecordingType,_tmpRecordingTime,_tmpRecordingEffectId,_tmpSent,_tmpReverseVideo,_tmpChecksum,_tmpRetries,_tmpUploaded,_tmpUploadUrl);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and the query released even if reading a column throws. After
          // release the query goes back to Room's pool and must not be used again.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Suspending lookup by id. It maps the row exactly as the request-id lookup does; id is a
  // primitive long, so there is no null argument case.
  @Override
  public Object getRecordUploadById(final long id,
      final Continuation<? super RecordingUpload> $completion) {
    final String _sql = "SELECT * FROM recording_uploads WHERE id = ?";
    // The query object is taken from Room's pool with one argument slot, and the id is bound
    // before the callable runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The false flag makes this a read on Room's query executor, with no wrapping transaction.
    return CoroutinesRoom.execute(__db, false, new Callable<RecordingUpload>() {
      @Override
      @Nullable
      public RecordingUpload call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // If any of these 23 names is missing from the result, getColumnIndexOrThrow throws
          // before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "request_id");
          final int _cursorIndexOfSongId = CursorUtil.getColumnIndexOrThrow(_cursor, "song_id");
          final int _cursorIndexOfSongName = CursorUtil.getColumnIndexOrThrow(_cursor, "song_name");
          final int _cursorIndexOfVoice = CursorUtil.getColumnIndexOrThrow(_cursor, "voice");
          final int _cursorIndexOfTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "track");
          final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
          final int _cursorIndexOfDelay = CursorUtil.getColumnIndexOrThrow(_cursor, "delay");
          final int _cursorIndexOfBaseSync = CursorUtil.getColumnIndexOrThrow(_cursor, "base_sync");
          final int _cursorIndexOfInitCutSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "init_cut_seconds");
          final int _cursorIndexOfEndCutSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "end_cut_seconds");
          final int _cursorIndexOfTotalDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "total_duration");
          final int _cursorIndexOfCutTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cut_time");
          final int _cursorIndexOfDuetRecordingID = CursorUtil.getColumnIndexOrThrow(_cursor, "duet_recording");
          final int _cursorIndexOfRecordingType = CursorUtil.getColumnIndexOrThrow(_cursor, "recording_type");
          final int _cursorIndexOfRecordingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recording_time");
          final int _cursorIndexOfRecordingEffectId = CursorUtil.getColumnIndexOrThrow(_cursor, "recording_effect");
          final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "sent");
          final int _cursorIndexOfReverseVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "reverse_video");
          final int _cursorIndexOfChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "record_checksum");
          final int _cursorIndexOfRetries = CursorUtil.getColumnIndexOrThrow(_cursor, "retries");
          final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded");
          final int _cursorIndexOfUploadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_url");
          final RecordingUpload _result;
          // When no row has this id, the result is null and the Continuation resumes with null.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            // id is read with getLong to match the long it was bound with, while song_id and the
            // other integer columns are read with getInt.
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpRequestId;
            if (_cursor.isNull(_cursorIndexOfRequestId)) {
              _tmpRequestId = null;
            } else {
              _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
            }
            final int _tmpSongId;
            _tmpSongId = _cursor.getInt(_cursorIndexOfSongId);
            final String _tmpSongName;
            if (_cursor.isNull(_cursorIndexOfSongName)) {
              _tmpSongName = null;
            } else {
              _tmpSongName = _cursor.getString(_cursorIndexOfSongName);
            }
            final String _tmpVoice;
            if (_cursor.isNull(_cursorIndexOfVoice)) {
              _tmpVoice = null;
            } else {
              _tmpVoice = _cursor.getString(_cursorIndexOfVoice);
            }
            final String _tmpTrack;
            if (_cursor.isNull(_cursorIndexOfTrack)) {
              _tmpTrack = null;
            } else {
              _tmpTrack = _cursor.getString(_cursorIndexOfTrack);
            }
            final String _tmpVideo;
            if (_cursor.isNull(_cursorIndexOfVideo)) {
              _tmpVideo = null;
            } else {
              _tmpVideo = _cursor.getString(_cursorIndexOfVideo);
            }
            final int _tmpDelay;
            _tmpDelay = _cursor.getInt(_cursorIndexOfDelay);
            final int _tmpBaseSync;
            _tmpBaseSync = _cursor.getInt(_cursorIndexOfBaseSync);
            final double _tmpInitCutSeconds;
            _tmpInitCutSeconds = _cursor.getDouble(_cursorIndexOfInitCutSeconds);
            final double _tmpEndCutSeconds;
            _tmpEndCutSeconds = _cursor.getDouble(_cursorIndexOfEndCutSeconds);
            final double _tmpTotalDuration;
            _tmpTotalDuration = _cursor.getDouble(_cursorIndexOfTotalDuration);
            final double _tmpCutTime;
            _tmpCutTime = _cursor.getDouble(_cursorIndexOfCutTime);
            final int _tmpDuetRecordingID;
            _tmpDuetRecordingID = _cursor.getInt(_cursorIndexOfDuetRecordingID);
            final int _tmpRecordingType;
            _tmpRecordingType = _cursor.getInt(_cursorIndexOfRecordingType);
            final double _tmpRecordingTime;
            _tmpRecordingTime = _cursor.getDouble(_cursorIndexOfRecordingTime);
            final int _tmpRecordingEffectId;
            _tmpRecordingEffectId = _cursor.getInt(_cursorIndexOfRecordingEffectId);
            // sent, reverse_video and uploaded are read back as int and become true for any
            // nonzero value.
            final boolean _tmpSent;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSent);
            _tmpSent = _tmp != 0;
            final boolean _tmpReverseVideo;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfReverseVideo);
            _tmpReverseVideo = _tmp_1 != 0;
            final String _tmpChecksum;
            if (_cursor.isNull(_cursorIndexOfChecksum)) {
              _tmpChecksum = null;
            } else {
              _tmpChecksum = _cursor.getString(_cursorIndexOfChecksum);
            }
            final int _tmpRetries;
            _tmpRetries = _cursor.getInt(_cursorIndexOfRetries);
            final boolean _tmpUploaded;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfUploaded);
            _tmpUploaded = _tmp_2 != 0;
            final String _tmpUploadUrl;
            if (_cursor.isNull(_cursorIndexOfUploadUrl)) {
              _tmpUploadUrl = null;
            } else {
              _tmpUploadUrl = _cursor.getString(_cursorIndexOfUploadUrl);
            }
            // The argument order is the same as in the request-id lookup, and it must change with
            // any change to RecordingUpload's constructor.
            _result = new RecordingUpload(_tmpId,_tmpRequestId,_tmpSongId,_tmpSongName,_tmpVoice,_tmpTrack,_tmpVideo,_tmpDelay,_tmpBaseSync,_tmpInitCutSeconds,_tmpEndCutSeconds,_tmpTotalDuration,_tmpCutTime,_tmpDuetRecordingID,_tmpRecordingType,_tmpRecordingTime,_tmpRecordingEffectId,_tmpSent,_tmpReverseVideo,_tmpChecksum,_tmpRetries,_tmpUploaded,_tmpUploadUrl);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed before the pooled query is released, and both steps run even when
          // mapping fails.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }
}

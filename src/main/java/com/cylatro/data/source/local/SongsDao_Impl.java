/*
 * Maps LocalSong objects to and from the `song` table of a Room database and offers three
 * suspending operations: insert-or-replace one song, delete every row, and look up one song by id.
 * Each operation is wrapped in a Callable that is handed with the caller's continuation to
 * CoroutinesRoom.execute, so the database work runs away from the calling coroutine. The two
 * writes pass true and also open their own explicit transaction, while the read passes false and
 * runs without one. The insertion adapter and the delete statement are built once in the
 * constructor and reused across calls, all sharing the one RoomDatabase in __db.
 */
package com.cylatro.data.source.local;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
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

public final class SongsDao_Impl implements SongsDao {
  /**
   * Every statement, cursor and transaction in this class runs against this database, including
   * those of the adapter and the shared delete statement.
   */
  public final RoomDatabase __db;

  /**
   * Uses INSERT OR REPLACE, so a row that clashes with an existing key constraint is replaced
   * rather than making the insert fail.
   */
  public final EntityInsertionAdapter<LocalSong> __insertionAdapterOfLocalSong;

  /**
   * Reusable DELETE statement; every acquire must be matched by a release so the next call can use
   * it again.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteSongs;

  public SongsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalSong = new EntityInsertionAdapter<LocalSong>(__db) {
      @Override
      public String createQuery() {
        // The twelve placeholders follow the column list in order, and bind fills indices 1 to 12
        // in that same order, so adding or moving a column means changing both.
        return "INSERT OR REPLACE INTO `song` (`id`,`name`,`video`,`is_vip`,`lrc`,`duet_lrc`,`mp3`,`artist`,`is_karaoke`,`is_like`,`preview_mp3`,`aac`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalSong value) {
        // The id is bound with no null check, while every string field below is checked first so
        // that a null field becomes SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getVideo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVideo());
        }
        final int _tmp;
        // SQLite has no boolean type, so each flag is stored as 1 or 0; getSongById turns any
        // non-zero value back into true.
        _tmp = value.isVip() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.getLrc() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLrc());
        }
        if (value.getDuetLrc() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDuetLrc());
        }
        if (value.getMp3() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMp3());
        }
        if (value.getArtist() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getArtist());
        }
        final int _tmp_1;
        _tmp_1 = value.isKaraoke() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isLike() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        if (value.getPreviewAudio() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPreviewAudio());
        }
        if (value.getAac() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAac());
        }
      }
    };
    this.__preparedStmtOfDeleteSongs = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row in song is removed.
        final String _query = "DELETE FROM song";
        return _query;
      }
    };
  }

  @Override
  public Object insertSong(final LocalSong song, final Continuation<? super Unit> continuation) {
    // Passing true marks this as a write for CoroutinesRoom, and the Callable still opens its own
    // transaction around the insert.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The insert is marked successful only after it returns; if it throws,
        // setTransactionSuccessful is skipped and endTransaction in finally rolls the insert back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfLocalSong.insert(song);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteSongs(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired before the transaction starts and released in finally after it
        // ends, so it goes back for reuse even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSongs.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteSongs.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getSongById(final int id, final Continuation<? super LocalSong> continuation) {
    // The query is built and the id bound on the calling thread before execute runs; for example,
    // id 42 gives "WHERE id = 42".
    final String _sql = "SELECT * FROM song WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Passing false runs the lookup as a plain read with no transaction.
    return CoroutinesRoom.execute(__db, false, new Callable<LocalSong>() {
      @Override
      public LocalSong call() throws Exception {
        // The false argument reads the cursor directly instead of copying it, and no cancellation
        // signal is passed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once; getColumnIndexOrThrow throws if a column
          // is missing, so a renamed or dropped column fails here instead of being read from the
          // wrong position.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
          final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "is_vip");
          final int _cursorIndexOfLrc = CursorUtil.getColumnIndexOrThrow(_cursor, "lrc");
          final int _cursorIndexOfDuetLrc = CursorUtil.getColumnIndexOrThrow(_cursor, "duet_lrc");
          final int _cursorIndexOfMp3 = CursorUtil.getColumnIndexOrThrow(_cursor, "mp3");
          final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
          final int _cursorIndexOfIsKaraoke = CursorUtil.getColumnIndexOrThrow(_cursor, "is_karaoke");
          final int _cursorIndexOfIsLike = CursorUtil.getColumnIndexOrThrow(_cursor, "is_like");
          final int _cursorIndexOfPreviewAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_mp3");
          final int _cursorIndexOfAac = CursorUtil.getColumnIndexOrThrow(_cursor, "aac");
          final LocalSong _result;
          // Only the first row is mapped; an empty result skips the mapping and the caller
          // receives null.
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpVideo;
            if (_cursor.isNull(_cursorIndexOfVideo)) {
              _tmpVideo = null;
            } else {
              _tmpVideo = _cursor.getString(_cursorIndexOfVideo);
            }
            final boolean _tmpIsVip;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsVip);
            // A stored 1 gives true and 0 gives false; any other non-zero value also reads as
            // true.
            _tmpIsVip = _tmp != 0;
            final String _tmpLrc;
            if (_cursor.isNull(_cursorIndexOfLrc)) {
              _tmpLrc = null;
            } else {
              _tmpLrc = _cursor.getString(_cursorIndexOfLrc);
            }
            final String _tmpDuetLrc;
            if (_cursor.isNull(_cursorIndexOfDuetLrc)) {
              _tmpDuetLrc = null;
            } else {
              _tmpDuetLrc = _cursor.getString(_cursorIndexOfDuetLrc);
            }
            final String _tmpMp3;
            if (_cursor.isNull(_cursorIndexOfMp3)) {
              _tmpMp3 = null;
            } else {
              _tmpMp3 = _cursor.getString(_cursorIndexOfMp3);
            }
            final String _tmpArtist;
            if (_cursor.isNull(_cursorIndexOfArtist)) {
              _tmpArtist = null;
            } else {
              _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
            }
            final boolean _tmpIsKaraoke;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsKaraoke);
            _tmpIsKaraoke = _tmp_1 != 0;
            final boolean _tmpIsLike;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsLike);
            _tmpIsLike = _tmp_2 != 0;
            final String _tmpPreviewAudio;
            if (_cursor.isNull(_cursorIndexOfPreviewAudio)) {
              _tmpPreviewAudio = null;
            } else {
              _tmpPreviewAudio = _cursor.getString(_cursorIndexOfPreviewAudio);
            }
            final String _tmpAac;
            if (_cursor.isNull(_cursorIndexOfAac)) {
              _tmpAac = null;
            } else {
              _tmpAac = _cursor.getString(_cursorIndexOfAac);
            }
            // The arguments must follow the parameter order of the LocalSong constructor, which
            // matches the column order of the insert.
            _result = new LocalSong(_tmpId,_tmpName,_tmpVideo,_tmpIsVip,_tmpLrc,_tmpDuetLrc,_tmpMp3,_tmpArtist,_tmpIsKaraoke,_tmpIsLike,_tmpPreviewAudio,_tmpAac);
          } else {
            // No song has this id, so the suspending call resumes with null.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor and the query are freed in finally, so both are released even when mapping
          // a column throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}

/*
 * Stores Profile rows in the `profiles` table through Room. Each call shares the one RoomDatabase:
 * insert runs an INSERT OR REPLACE through a prebuilt insertion adapter, deleteAll borrows a
 * shared prepared DELETE, and both wrap their write in a transaction that commits only if no
 * exception escapes. getById runs a one-argument SELECT, maps the first row column by column into
 * a fresh Profile through its setters, and returns null when no row matches.
 */
package com.cylatro.repository.local.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cylatro.entity.Profile;

import java.util.Collections;
import java.util.List;

/**
 * Room implementation of ProfileDao over the `profiles` table. The calls block: the database
 * allows main-thread queries.
 */
public final class ProfileDao_Impl implements ProfileDao {
  /**
   * Owns the connection and the transactions that insert and deleteAll open and close.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by every insert call.
   */
  private final EntityInsertionAdapter<Profile> __insertionAdapterOfProfile;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ProfileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProfile = new EntityInsertionAdapter<Profile>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: on a clash with a unique or primary key column the old row is deleted and
        // this one inserted, so saving a profile again overwrites rather than fails. The 19
        // placeholders take positions 1 to 19 in bind(), in the order the columns are listed.
        return "INSERT OR REPLACE INTO `profiles` (`id`,`sex`,`name`,`description`,`country`,`email`,`fb_id`,`song_count`,`img`,`user_name`,`followers`,`following`,`is_follow`,`views`,`premium`,`verified`,`bgImg`,`facebookLink`,`instagramLink`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Profile value) {
        // A null String field binds SQL NULL; otherwise the text goes to position 1, the id
        // column, and the same pattern repeats for every String below.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getSex() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSex());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCountry());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEmail());
        }
        if (value.getFb_id() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFb_id());
        }
        // song_count is a primitive int, so it is always bound and the row never gets NULL there.
        stmt.bindLong(8, value.getSong_count());
        if (value.getImg() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getImg());
        }
        if (value.getUser_name() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUser_name());
        }
        stmt.bindLong(11, value.getFollowers());
        stmt.bindLong(12, value.getFollowing());
        final int _tmpIsFollow;
        // Booleans are written as 1 or 0, which getById turns back with a != 0 test.
        _tmpIsFollow = value.is_follow() ? 1 : 0;
        stmt.bindLong(13, _tmpIsFollow);
        stmt.bindLong(14, value.getViews());
        final int _tmpPremium;
        _tmpPremium = value.getPremium() ? 1 : 0;
        stmt.bindLong(15, _tmpPremium);
        final int _tmpVerified;
        _tmpVerified = value.getVerified() ? 1 : 0;
        stmt.bindLong(16, _tmpVerified);
        if (value.getBgImg() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getBgImg());
        }
        if (value.getFacebookLink() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getFacebookLink());
        }
        if (value.getInstagramLink() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getInstagramLink());
        }
      }
    };
    // The DELETE is compiled once and lent out by acquire; release hands it back for the next
    // deleteAll.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: every row of profiles is removed.
        final String _query = "DELETE from profiles";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Profile profile) {
    // Checked first, so a call made while a coroutine (suspending) transaction is active fails
    // before any transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProfile.insert(profile);
      // Reached only if insert returns, so an exception leaves the flag unset and endTransaction
      // rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after endTransaction, so the shared
    // statement is given back even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The deleted-row count is discarded; an empty table is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Profile getById(final String id) {
    final String _sql = "SELECT * from profiles where id = ?";
    // One argument slot is reserved for the id; the query object is taken from Room's pool and
    // given back in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and since id = NULL is never true in SQL, no row matches and the
    // method returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // false: the cursor is used as returned, not copied first; null: the query gets no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so SELECT * works whatever the table's column order; a missing
      // column makes getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfFbId = CursorUtil.getColumnIndexOrThrow(_cursor, "fb_id");
      final int _cursorIndexOfSongCount = CursorUtil.getColumnIndexOrThrow(_cursor, "song_count");
      final int _cursorIndexOfImg = CursorUtil.getColumnIndexOrThrow(_cursor, "img");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfFollowers = CursorUtil.getColumnIndexOrThrow(_cursor, "followers");
      final int _cursorIndexOfFollowing = CursorUtil.getColumnIndexOrThrow(_cursor, "following");
      final int _cursorIndexOfIsFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "is_follow");
      final int _cursorIndexOfViews = CursorUtil.getColumnIndexOrThrow(_cursor, "views");
      final int _cursorIndexOfPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "premium");
      final int _cursorIndexOfVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "verified");
      final int _cursorIndexOfBgImg = CursorUtil.getColumnIndexOrThrow(_cursor, "bgImg");
      final int _cursorIndexOfFacebookLink = CursorUtil.getColumnIndexOrThrow(_cursor, "facebookLink");
      final int _cursorIndexOfInstagramLink = CursorUtil.getColumnIndexOrThrow(_cursor, "instagramLink");
      final Profile _result;
      // Only the first row is mapped; any further row with the same id is ignored.
      if(_cursor.moveToFirst()) {
        // Each String column is checked with isNull so NULL becomes null; the int and boolean
        // columns below are read without that check.
        _result = new Profile();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpSex;
        if (_cursor.isNull(_cursorIndexOfSex)) {
          _tmpSex = null;
        } else {
          _tmpSex = _cursor.getString(_cursorIndexOfSex);
        }
        _result.setSex(_tmpSex);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        final String _tmpCountry;
        if (_cursor.isNull(_cursorIndexOfCountry)) {
          _tmpCountry = null;
        } else {
          _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        }
        _result.setCountry(_tmpCountry);
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        _result.setEmail(_tmpEmail);
        final String _tmpFbId;
        if (_cursor.isNull(_cursorIndexOfFbId)) {
          _tmpFbId = null;
        } else {
          _tmpFbId = _cursor.getString(_cursorIndexOfFbId);
        }
        _result.setFb_id(_tmpFbId);
        final int _tmpSongCount;
        _tmpSongCount = _cursor.getInt(_cursorIndexOfSongCount);
        _result.setSong_count(_tmpSongCount);
        final String _tmpImg;
        if (_cursor.isNull(_cursorIndexOfImg)) {
          _tmpImg = null;
        } else {
          _tmpImg = _cursor.getString(_cursorIndexOfImg);
        }
        _result.setImg(_tmpImg);
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        _result.setUser_name(_tmpUserName);
        final int _tmpFollowers;
        _tmpFollowers = _cursor.getInt(_cursorIndexOfFollowers);
        _result.setFollowers(_tmpFollowers);
        final int _tmpFollowing;
        _tmpFollowing = _cursor.getInt(_cursorIndexOfFollowing);
        _result.setFollowing(_tmpFollowing);
        final boolean _tmpIsFollow;
        // Any non-zero stored value reads as true, mirroring the 1 or 0 written by bind().
        _tmpIsFollow = _cursor.getInt(_cursorIndexOfIsFollow) != 0;
        _result.set_follow(_tmpIsFollow);
        final int _tmpViews;
        _tmpViews = _cursor.getInt(_cursorIndexOfViews);
        _result.setViews(_tmpViews);
        final boolean _tmpPremium;
        _tmpPremium = _cursor.getInt(_cursorIndexOfPremium) != 0;
        _result.setPremium(_tmpPremium);
        final boolean _tmpVerified;
        _tmpVerified = _cursor.getInt(_cursorIndexOfVerified) != 0;
        _result.setVerified(_tmpVerified);
        final String _tmpBgImg;
        if (_cursor.isNull(_cursorIndexOfBgImg)) {
          _tmpBgImg = null;
        } else {
          _tmpBgImg = _cursor.getString(_cursorIndexOfBgImg);
        }
        _result.setBgImg(_tmpBgImg);
        final String _tmpFacebookLink;
        if (_cursor.isNull(_cursorIndexOfFacebookLink)) {
          _tmpFacebookLink = null;
        } else {
          _tmpFacebookLink = _cursor.getString(_cursorIndexOfFacebookLink);
        }
        _result.setFacebookLink(_tmpFacebookLink);
        final String _tmpInstagramLink;
        if (_cursor.isNull(_cursorIndexOfInstagramLink)) {
          _tmpInstagramLink = null;
        } else {
          _tmpInstagramLink = _cursor.getString(_cursorIndexOfInstagramLink);
        }
        _result.setInstagramLink(_tmpInstagramLink);
      } else {
        // No matching row gives null rather than an exception, so callers must check the result.
        _result = null;
      }
      return _result;
    } finally {
      // Runs even when mapping throws, so the cursor is always closed and the query object
      // returned to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Empty: every column is bound and read with built-in types, so no type converter is required.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

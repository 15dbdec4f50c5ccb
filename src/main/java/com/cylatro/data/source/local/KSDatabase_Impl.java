/*
 * Supplies Room with everything it needs to open, create, check and clear the database file.
 * createOpenHelper wraps a RoomOpenHelper delegate. On a new file the delegate creates the four
 * tables, on a destructive fallback it drops them, and after a create or migration it compares
 * each table's real shape with the expected columns. The invalidation tracker watches the same
 * four tables so observers hear of writes, and clearAllTables empties them in one transaction.
 * Each DAO getter builds its implementation once per database object and hands the same one to
 * every thread.
 */
package com.cylatro.data.source.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.cylatro.repository.local.dao.ProfileDao;
import com.cylatro.repository.local.dao.ProfileDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of KSDatabase (version 16): the four tables of its @Entity classes.
 */
public final class KSDatabase_Impl extends KSDatabase {
  /**
   * Volatile so that a DAO built under the lock by one thread is fully visible to another thread's
   * unlocked read. Stays null until profileDao() is first called.
   */
  private volatile ProfileDao _profileDao;

  /**
   * Lazy holder for songDao(), published the same way as _profileDao.
   */
  private volatile SongsDao _songsDao;

  /**
   * Lazy holder for recordingUploadDao(), published the same way as _profileDao.
   */
  private volatile RecordingUploadDao _recordingUploadDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's number is the schema version the helper opens the file at. The same hash
    // string is passed twice below, as the identity hash and as the legacy hash that
    // RoomOpenHelper checks against room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(16) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS leaves an existing table as it is. Each column's type, NOT NULL flag and
        // DEFAULT here must match the expectations in onValidateSchema, or the check after
        // creation fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `profiles` (`id` TEXT NOT NULL, `sex` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `country` TEXT NOT NULL, `email` TEXT NOT NULL, `fb_id` TEXT NOT NULL, `song_count` INTEGER NOT NULL, `img` TEXT NOT NULL, `user_name` TEXT NOT NULL, `followers` INTEGER NOT NULL, `following` INTEGER NOT NULL, `is_follow` INTEGER NOT NULL, `views` INTEGER NOT NULL, `premium` INTEGER NOT NULL, `verified` INTEGER NOT NULL DEFAULT false, `bgImg` TEXT NOT NULL, `facebookLink` TEXT NOT NULL, `instagramLink` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // lrc, duet_lrc, mp3, preview_mp3 and aac have no NOT NULL, and validation below marks the
        // same five columns as nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `song` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `video` TEXT NOT NULL, `is_vip` INTEGER NOT NULL, `lrc` TEXT, `duet_lrc` TEXT, `mp3` TEXT, `artist` TEXT NOT NULL, `is_karaoke` INTEGER NOT NULL, `is_like` INTEGER NOT NULL, `preview_mp3` TEXT, `aac` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `hashtag` (`name` TEXT NOT NULL, `records` INTEGER NOT NULL, PRIMARY KEY(`name`))");
        // An INSERT that leaves out a column with a DEFAULT gets the default instead of failing
        // NOT NULL. For example, an omitted recording_type becomes 1 and an omitted upload_url
        // becomes an empty string.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `recording_uploads` (`id` INTEGER NOT NULL, `request_id` TEXT NOT NULL DEFAULT '', `song_id` INTEGER NOT NULL, `song_name` TEXT NOT NULL, `voice` TEXT NOT NULL, `track` TEXT NOT NULL, `video` TEXT NOT NULL, `delay` INTEGER NOT NULL DEFAULT 0, `base_sync` INTEGER NOT NULL DEFAULT 0, `init_cut_seconds` REAL NOT NULL, `end_cut_seconds` REAL NOT NULL, `total_duration` REAL NOT NULL, `cut_time` REAL NOT NULL, `duet_recording` INTEGER NOT NULL, `recording_type` INTEGER NOT NULL DEFAULT 1, `recording_time` REAL NOT NULL, `recording_effect` INTEGER NOT NULL, `sent` INTEGER NOT NULL DEFAULT false, `reverse_video` INTEGER NOT NULL DEFAULT false, `record_checksum` TEXT NOT NULL DEFAULT '', `retries` INTEGER NOT NULL DEFAULT 0, `uploaded` INTEGER NOT NULL DEFAULT false, `upload_url` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Keeps a single row at id 42. On later opens Room reads it back and compares the stored
        // hash with the one given to RoomOpenHelper, so the text must not be edited by hand.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0ffa68542dce58ddd36535545ec8881a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the same four tables that createAllTables makes. Room calls this when it discards
        // data instead of migrating, and then creates the tables again.
        _db.execSQL("DROP TABLE IF EXISTS `profiles`");
        _db.execSQL("DROP TABLE IF EXISTS `song`");
        _db.execSQL("DROP TABLE IF EXISTS `hashtag`");
        _db.execSQL("DROP TABLE IF EXISTS `recording_uploads`");
        // Each registered callback hears of the destructive migration only after its tables are
        // already gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Callbacks run after the tables exist on a new file, so they can insert first rows.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database handle is stored and the invalidation tracker prepared before any callback
        // runs. A callback that queries or observes tables then finds both ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes FTS content-sync triggers from the file before migration steps change tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity equals the 19 profile columns. Each Column takes the name, SQL type, NOT
        // NULL flag, place in the primary key (1 for id, 0 otherwise), the expected default text,
        // and where the expectation came from.
        final HashMap<String, TableInfo.Column> _columnsProfiles = new HashMap<String, TableInfo.Column>(19);
        _columnsProfiles.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfiles.put("sex", new TableInfo.Column("sex", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfiles.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfiles.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfiles.put("country", new TableInfo.Column("country", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfiles.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfiles.put("fb_id", new TableInfo.Column("fb_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfiles.put("song_count", new TableInfo.Column("song_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfiles.put("img", new TableInfo.Column("img", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfiles.put("user_name", new TableInfo.Column("user_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfiles.put("followers", new TableInfo.Column("followers", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfiles.put("following", new TableInfo.Column("following", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfiles.put("is_follow", new TableInfo.Column("is_follow", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfiles.put("views", new TableInfo.Column("views", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfiles.put("premium", new TableInfo.Column("premium", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // verified is the only profiles column with a default, and its text "false" mirrors
        // DEFAULT false in the CREATE statement.
        _columnsProfiles.put("verified", new TableInfo.Column("verified", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        _columnsProfiles.put("bgImg", new TableInfo.Column("bgImg", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfiles.put("facebookLink", new TableInfo.Column("facebookLink", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfiles.put("instagramLink", new TableInfo.Column("instagramLink", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProfiles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProfiles = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProfiles = new TableInfo("profiles", _columnsProfiles, _foreignKeysProfiles, _indicesProfiles);
        // Reads the table's real columns, foreign keys and indices from the open file. A table
        // that is absent reads as having no columns and so never equals the expectation.
        final TableInfo _existingProfiles = TableInfo.read(_db, "profiles");
        // Equality covers columns, foreign keys and indices. Here the last two are expected to be
        // empty sets.
        if (! _infoProfiles.equals(_existingProfiles)) {
          // The message names the table and its entity class and prints the expected and found
          // shapes. Room treats a false result as an error, so any schema change needs a migration
          // that produces exactly this shape.
          return new RoomOpenHelper.ValidationResult(false, "profiles(com.cylatro.entity.Profile).\n"
                  + " Expected:\n" + _infoProfiles + "\n"
                  + " Found:\n" + _existingProfiles);
        }
        // The capacity equals the 12 song columns.
        final HashMap<String, TableInfo.Column> _columnsSong = new HashMap<String, TableInfo.Column>(12);
        _columnsSong.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSong.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSong.put("video", new TableInfo.Column("video", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSong.put("is_vip", new TableInfo.Column("is_vip", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // false in the third argument means lrc may hold NULL, as in its CREATE statement.
        _columnsSong.put("lrc", new TableInfo.Column("lrc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSong.put("duet_lrc", new TableInfo.Column("duet_lrc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSong.put("mp3", new TableInfo.Column("mp3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSong.put("artist", new TableInfo.Column("artist", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSong.put("is_karaoke", new TableInfo.Column("is_karaoke", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSong.put("is_like", new TableInfo.Column("is_like", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSong.put("preview_mp3", new TableInfo.Column("preview_mp3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSong.put("aac", new TableInfo.Column("aac", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSong = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSong = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSong = new TableInfo("song", _columnsSong, _foreignKeysSong, _indicesSong);
        final TableInfo _existingSong = TableInfo.read(_db, "song");
        if (! _infoSong.equals(_existingSong)) {
          return new RoomOpenHelper.ValidationResult(false, "song(com.cylatro.data.source.local.LocalSong).\n"
                  + " Expected:\n" + _infoSong + "\n"
                  + " Found:\n" + _existingSong);
        }
        // The hashtag table is keyed by the name text, not by a number.
        final HashMap<String, TableInfo.Column> _columnsHashtag = new HashMap<String, TableInfo.Column>(2);
        _columnsHashtag.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtag.put("records", new TableInfo.Column("records", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHashtag = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHashtag = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHashtag = new TableInfo("hashtag", _columnsHashtag, _foreignKeysHashtag, _indicesHashtag);
        final TableInfo _existingHashtag = TableInfo.read(_db, "hashtag");
        if (! _infoHashtag.equals(_existingHashtag)) {
          return new RoomOpenHelper.ValidationResult(false, "hashtag(com.cylatro.data.source.local.LocalHashtag).\n"
                  + " Expected:\n" + _infoHashtag + "\n"
                  + " Found:\n" + _existingHashtag);
        }
        // The capacity equals the 23 recording_uploads columns.
        final HashMap<String, TableInfo.Column> _columnsRecordingUploads = new HashMap<String, TableInfo.Column>(23);
        _columnsRecordingUploads.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // The default is compared as SQL text, quotes included, so '' here stands for the DEFAULT
        // '' clause of request_id.
        _columnsRecordingUploads.put("request_id", new TableInfo.Column("request_id", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordingUploads.put("song_id", new TableInfo.Column("song_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordingUploads.put("song_name", new TableInfo.Column("song_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordingUploads.put("voice", new TableInfo.Column("voice", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordingUploads.put("track", new TableInfo.Column("track", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordingUploads.put("video", new TableInfo.Column("video", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordingUploads.put("delay", new TableInfo.Column("delay", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordingUploads.put("base_sync", new TableInfo.Column("base_sync", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordingUploads.put("init_cut_seconds", new TableInfo.Column("init_cut_seconds", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordingUploads.put("end_cut_seconds", new TableInfo.Column("end_cut_seconds", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordingUploads.put("total_duration", new TableInfo.Column("total_duration", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordingUploads.put("cut_time", new TableInfo.Column("cut_time", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordingUploads.put("duet_recording", new TableInfo.Column("duet_recording", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // recording_type expects default 1, not 0, matching its DEFAULT 1 in createAllTables.
        _columnsRecordingUploads.put("recording_type", new TableInfo.Column("recording_type", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordingUploads.put("recording_time", new TableInfo.Column("recording_time", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordingUploads.put("recording_effect", new TableInfo.Column("recording_effect", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordingUploads.put("sent", new TableInfo.Column("sent", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordingUploads.put("reverse_video", new TableInfo.Column("reverse_video", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordingUploads.put("record_checksum", new TableInfo.Column("record_checksum", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordingUploads.put("retries", new TableInfo.Column("retries", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordingUploads.put("uploaded", new TableInfo.Column("uploaded", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordingUploads.put("upload_url", new TableInfo.Column("upload_url", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecordingUploads = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecordingUploads = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecordingUploads = new TableInfo("recording_uploads", _columnsRecordingUploads, _foreignKeysRecordingUploads, _indicesRecordingUploads);
        final TableInfo _existingRecordingUploads = TableInfo.read(_db, "recording_uploads");
        if (! _infoRecordingUploads.equals(_existingRecordingUploads)) {
          return new RoomOpenHelper.ValidationResult(false, "recording_uploads(com.cylatro.data.source.local.RecordingUpload).\n"
                  + " Expected:\n" + _infoRecordingUploads + "\n"
                  + " Found:\n" + _existingRecordingUploads);
        }
        // Reached only when all four tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0ffa68542dce58ddd36535545ec8881a", "0ffa68542dce58ddd36535545ec8881a");
    // The name comes from the builder's configuration, and the open callback built above is
    // attached.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // No file is opened here. The callbacks above run when the helper first opens the database for
    // reading or writing.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no table has an FTS shadow table and no view is declared, so
    // each write is reported under the name of the table written.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these four table names can be observed for changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "profiles","song","hashtag","recording_uploads");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries, since the deletes
    // and VACUUM do blocking disk work.
    super.assertNotMainThread();
    // Opens the file if it is not yet open.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes commit together, or none do if one throws.
      super.beginTransaction();
      // DELETE removes the rows and keeps the tables, so no schema check or migration is
      // triggered.
      _db.execSQL("DELETE FROM `profiles`");
      _db.execSQL("DELETE FROM `song`");
      _db.execSQL("DELETE FROM `hashtag`");
      _db.execSQL("DELETE FROM `recording_uploads`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even when a delete failed, because it sits in finally. It moves the write-ahead log's
      // contents into the main file before VACUUM rebuilds it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. When clearAllTables is called within an outer
      // transaction, the deletes still happen but the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Lists ProfileDao with the converter classes its implementation reports. Room uses the map to
    // match converter instances given to the builder with the DAO that needs them.
    _typeConvertersMap.put(ProfileDao.class, ProfileDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty because no auto-migration needs a spec class.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto-migrations are declared, so any schema upgrade must come from migrations or the
    // destructive fallback set on the builder.
    return Arrays.asList();
  }

  @Override
  public ProfileDao profileDao() {
    // Once the DAO exists it is returned without taking the lock.
    if (_profileDao != null) {
      return _profileDao;
    } else {
      synchronized(this) {
        // The second check inside the lock stops two threads that both saw null from building two
        // DAOs.
        if(_profileDao == null) {
          // Every later call returns this one instance for the life of this database object.
          _profileDao = new ProfileDao_Impl(this);
        }
        return _profileDao;
      }
    }
  }

  @Override
  public SongsDao songDao() {
    // Same double-checked pattern as profileDao, locked on the same database object.
    if (_songsDao != null) {
      return _songsDao;
    } else {
      synchronized(this) {
        if(_songsDao == null) {
          _songsDao = new SongsDao_Impl(this);
        }
        return _songsDao;
      }
    }
  }

  @Override
  public RecordingUploadDao recordingUploadDao() {
    // Same double-checked pattern, so upload rows share one DAO across threads.
    if (_recordingUploadDao != null) {
      return _recordingUploadDao;
    } else {
      synchronized(this) {
        if(_recordingUploadDao == null) {
          _recordingUploadDao = new RecordingUploadDao_Impl(this);
        }
        return _recordingUploadDao;
      }
    }
  }

}

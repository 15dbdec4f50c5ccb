/*
 * Ties the seven table DAOs to one SQLite database at schema version 1. Static helpers create or
 * drop every table in a fixed order, OpenHelper builds them all when the database file is first
 * created, and the constructor registers each DAO class so that newSession can hand the resulting
 * configs to a DaoSession. Each newSession call returns a separate session over the same database.
 */
package com.cylatro.repository.local.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper as the database version; raising it makes a stored database with
     * a lower version go through onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        SongsDao.createTable(db, ifNotExists);
        ArtistsDao.createTable(db, ifNotExists);
        PlayListDao.createTable(db, ifNotExists);
        PlayListGroupDao.createTable(db, ifNotExists);
        Playlist_SongsDao.createTable(db, ifNotExists);
        RecordingDao.createTable(db, ifNotExists);
        Top_SongsDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        SongsDao.dropTable(db, ifExists);
        ArtistsDao.dropTable(db, ifExists);
        PlayListDao.dropTable(db, ifExists);
        PlayListGroupDao.dropTable(db, ifExists);
        Playlist_SongsDao.dropTable(db, ifExists);
        RecordingDao.dropTable(db, ifExists);
        Top_SongsDao.dropTable(db, ifExists);
    }

    /**
     * onUpgrade stays abstract here, so every concrete helper must decide how to move between
     * versions.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // false: a freshly created database has no tables, so a plain CREATE TABLE suffices.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // IF EXISTS keeps the drop from failing on a table the old database never had.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each registered class gets a DaoConfig in daoConfigMap, which DaoSession looks up by
        // class; a DAO not registered here has no config to clone.
        registerDaoClass(SongsDao.class);
        registerDaoClass(ArtistsDao.class);
        registerDaoClass(PlayListDao.class);
        registerDaoClass(PlayListGroupDao.class);
        registerDaoClass(Playlist_SongsDao.class);
        registerDaoClass(RecordingDao.class);
        registerDaoClass(Top_SongsDao.class);
    }

    public DaoSession newSession() {
        // Session scope: within one session, loading the same key twice gives back the same cached
        // entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}

/*
 * Maps Playlist_Songs, a pairing of a playlist id with a song id, to a two-column table with no
 * primary key; the key type is therefore Void and each key method returns null. Both columns are
 * NOT NULL, and no constraint stops the same pair being stored twice.
 */
package com.cylatro.repository.local.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.cylatro.entity.Playlist_Songs;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PLAYLIST__SONGS".
*/
public class Playlist_SongsDao extends AbstractDao<Playlist_Songs, Void> {

    public static final String TABLENAME = "PLAYLIST__SONGS";

    /**
     * Properties of entity Playlist_Songs.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Neither property is a key; the table has no key column at all.
         */
        public final static Property Id_playlist = new Property(0, int.class, "id_playlist", false, "ID_PLAYLIST");
        public final static Property Id_song = new Property(1, int.class, "id_song", false, "ID_SONG");
    }


    public Playlist_SongsDao(DaoConfig config) {
        super(config);
    }
    
    public Playlist_SongsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With no PRIMARY KEY or UNIQUE clause, rows carry only SQLite's hidden rowid and
        // duplicate pairs are accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAYLIST__SONGS\" (" + //
                "\"ID_PLAYLIST\" INTEGER NOT NULL ," + // 0: id_playlist
                "\"ID_SONG\" INTEGER NOT NULL );"); // 1: id_song
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAYLIST__SONGS\"";
        db.execSQL(sql);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, Playlist_Songs entity) {
        stmt.clearBindings();
        // Both ints are bound unconditionally because neither column allows NULL.
        stmt.bindLong(1, entity.getId_playlist());
        stmt.bindLong(2, entity.getId_song());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Always null: there is no key column to read at any offset.
        return null;
    }    

    @Override
    public Playlist_Songs readEntity(Cursor cursor, int offset) {
        Playlist_Songs entity = new Playlist_Songs( //
            cursor.getInt(offset + 0), // id_playlist
            cursor.getInt(offset + 1) // id_song
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Playlist_Songs entity, int offset) {
        entity.setId_playlist(cursor.getInt(offset + 0));
        entity.setId_song(cursor.getInt(offset + 1));
     }
    
    /**
     * The rowid SQLite returns after an insert is dropped; the entity has no field to hold it.
     */
    @Override
    public Void updateKeyAfterInsert(Playlist_Songs entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(Playlist_Songs entity) {
        // Null for every entity, whatever its ids.
        return null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
    
}

/*
 * Maps the Artists entity to the four-column ARTISTS table with a Long key in _id. bindValues
 * writes fields into a statement at 1-based positions, the two readEntity forms read them back
 * from a cursor at offset plus each column's ordinal, and updateKeyAfterInsert copies the new row
 * id into the entity. The Properties ordinals, the CREATE TABLE order, the bind positions and the
 * cursor offsets must all change together.
 */
package com.cylatro.repository.local.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.cylatro.entity.Artists;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ARTISTS".
*/
public class ArtistsDao extends AbstractDao<Artists, Long> {

    public static final String TABLENAME = "ARTISTS";

    /**
     * Properties of entity Artists.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal: Name is ordinal 2, read at offset+2 and bound
         * at position 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Like = new Property(1, int.class, "like", false, "LIKE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Total_songs = new Property(3, Integer.class, "total_songs", false, "TOTAL_SONGS");
    }


    public ArtistsDao(DaoConfig config) {
        super(config);
    }
    
    public ArtistsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite treats it as the rowid and assigns one when no id
        // is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"ARTISTS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LIKE\" INTEGER NOT NULL ," + // 1: like
                "\"NAME\" TEXT," + // 2: name
                "\"TOTAL_SONGS\" INTEGER);"); // 3: total_songs
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ARTISTS\"";
        db.execSQL(sql);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, Artists entity) {
        // Clearing first means any field skipped below is stored as NULL rather than keeping a
        // value bound for an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // like is a primitive int and its column is NOT NULL, so it is bound unconditionally.
        stmt.bindLong(2, entity.getLike());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Integer total_songs = entity.getTotal_songs();
        if (total_songs != null) {
            stmt.bindLong(4, total_songs);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Artists readEntity(Cursor cursor, int offset) {
        // Arguments follow column order; like is read without an isNull check because its column
        // is NOT NULL, while the other three turn NULL into null.
        Artists entity = new Artists( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // like
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // total_songs
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Artists entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLike(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTotal_songs(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    @Override
    public Long updateKeyAfterInsert(Artists entity, long rowId) {
        // Since _id aliases the rowid, the rowid SQLite returns is the stored id; writing it back
        // lets the entity be found by key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Artists entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
    
}

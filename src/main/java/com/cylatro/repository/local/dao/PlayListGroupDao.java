/*
 * Maps PlayListGroup to a table whose single column, NAME, is its text primary key, so a group is
 * nothing but a unique name. The key comes from the entity rather than from SQLite, and every bind
 * and read treats the name as present.
 */
package com.cylatro.repository.local.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.cylatro.entity.PlayListGroup;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PLAY_LIST_GROUP".
*/
public class PlayListGroupDao extends AbstractDao<PlayListGroup, String> {

    public static final String TABLENAME = "PLAY_LIST_GROUP";

    /**
     * Properties of entity PlayListGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property and the primary key, so the name is also the key for any identity
         * cache.
         */
        public final static Property Name = new Property(0, String.class, "name", true, "NAME");
    }


    public PlayListGroupDao(DaoConfig config) {
        super(config);
    }
    
    public PlayListGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PRIMARY KEY NOT NULL: every row has a name, and a plain insert of a name already stored
        // fails the key constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAY_LIST_GROUP\" (" + //
                "\"NAME\" TEXT PRIMARY KEY NOT NULL );"); // 0: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAY_LIST_GROUP\"";
        db.execSQL(sql);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, PlayListGroup entity) {
        stmt.clearBindings();
        // Bound without a null check; the NAME column does not accept NULL.
        stmt.bindString(1, entity.getName());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // No isNull check: NAME is NOT NULL, so the key is read straight as a string.
        return cursor.getString(offset + 0);
    }    

    @Override
    public PlayListGroup readEntity(Cursor cursor, int offset) {
        PlayListGroup entity = new PlayListGroup( //
            cursor.getString(offset + 0) // name
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PlayListGroup entity, int offset) {
        entity.setName(cursor.getString(offset + 0));
     }
    
    @Override
    public String updateKeyAfterInsert(PlayListGroup entity, long rowId) {
        // rowId is ignored: the key is the name the entity already holds.
        return entity.getName();
    }
    
    @Override
    public String getKey(PlayListGroup entity) {
        if(entity != null) {
            return entity.getName();
        } else {
            return null;
        }
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
    
}

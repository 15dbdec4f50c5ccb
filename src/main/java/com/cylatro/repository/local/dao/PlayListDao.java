/*
 * Maps the PlayList entity to the eleven-column PLAY_LIST table with a Long key in _id. bindValues
 * writes an entity into an insert or update statement at 1-based positions, and the two readEntity
 * forms read a row back from a cursor at offset plus each column's ordinal, into a new object or
 * into an existing one. The Properties ordinals, the CREATE TABLE order, the bind positions and
 * the cursor offsets must stay in the same order. No column is declared NOT NULL, and the entity's
 * boxed fields carry null both ways.
 */
package com.cylatro.repository.local.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.cylatro.entity.PlayList;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PLAY_LIST".
*/
public class PlayListDao extends AbstractDao<PlayList, Long> {

    public static final String TABLENAME = "PLAY_LIST";

    /**
     * Properties of entity PlayList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal: Order is ordinal 8, read at offset+8 and bound
         * at position 9.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Img = new Property(2, String.class, "img", false, "IMG");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        /**
         * A Boolean kept in an INTEGER column as 1 or 0.
         */
        public final static Property Mood = new Property(5, Boolean.class, "mood", false, "MOOD");
        public final static Property Total_songs = new Property(6, Integer.class, "total_songs", false, "TOTAL_SONGS");
        public final static Property Follow = new Property(7, Integer.class, "follow", false, "FOLLOW");
        /**
         * ORDER is an SQL keyword; it works as a column name because the CREATE TABLE statement
         * double-quotes every name.
         */
        public final static Property Order = new Property(8, Integer.class, "order", false, "ORDER");
        public final static Property Group_name = new Property(9, String.class, "group_name", false, "GROUP_NAME");
        public final static Property Img_detail = new Property(10, String.class, "img_detail", false, "IMG_DETAIL");
    }


    public PlayListDao(DaoConfig config) {
        super(config);
    }
    
    public PlayListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, calling this on a database that already has the table makes
        // execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so it aliases the rowid and gets a fresh value when the id
        // is left unbound on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAY_LIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"IMG\" TEXT," + // 2: img
                "\"ICON\" TEXT," + // 3: icon
                "\"DESCRIPTION\" TEXT," + // 4: description
                "\"MOOD\" INTEGER," + // 5: mood
                "\"TOTAL_SONGS\" INTEGER," + // 6: total_songs
                "\"FOLLOW\" INTEGER," + // 7: follow
                "\"ORDER\" INTEGER," + // 8: order
                "\"GROUP_NAME\" TEXT," + // 9: group_name
                "\"IMG_DETAIL\" TEXT);"); // 10: img_detail
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // IF EXISTS turns dropping an absent table into a no-op instead of an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAY_LIST\"";
        db.execSQL(sql);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, PlayList entity) {
        // Clearing first means each field skipped below is stored as NULL, not as a value bound
        // for an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(3, img);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
 
        Boolean mood = entity.getMood();
        if (mood != null) {
            // true binds 1 and false binds 0; a null mood leaves the column NULL, a third state
            // distinct from false.
            stmt.bindLong(6, mood ? 1L: 0L);
        }
 
        Integer total_songs = entity.getTotal_songs();
        if (total_songs != null) {
            stmt.bindLong(7, total_songs);
        }
 
        Integer follow = entity.getFollow();
        if (follow != null) {
            stmt.bindLong(8, follow);
        }
 
        Integer order = entity.getOrder();
        if (order != null) {
            stmt.bindLong(9, order);
        }
 
        String group_name = entity.getGroup_name();
        if (group_name != null) {
            stmt.bindString(10, group_name);
        }
 
        String img_detail = entity.getImg_detail();
        if (img_detail != null) {
            stmt.bindString(11, img_detail);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset shifts every column index: with offset 3 the key is read from cursor column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PlayList readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first so that a NULL yields a null field;
        // mood is true for any non-zero stored value.
        PlayList entity = new PlayList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // img
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // icon
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // mood
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // total_songs
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // follow
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // order
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // group_name
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // img_detail
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PlayList entity, int offset) {
        // Overwrites every field of the given entity, setting null where the row has NULL, so
        // nothing of its earlier state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImg(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMood(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setTotal_songs(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setFollow(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setOrder(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setGroup_name(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setImg_detail(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    public Long updateKeyAfterInsert(PlayList entity, long rowId) {
        // _id aliases the rowid, so the rowid SQLite returns is the stored id; copying it in lets
        // the entity be found by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PlayList entity) {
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

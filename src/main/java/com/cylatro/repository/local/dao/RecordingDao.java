/*
 * Maps Recording objects to rows of the RECORDING SQLite table for greenDAO's AbstractDao, which
 * calls these overrides when it inserts, loads, refreshes or keys entities. Each column appears in
 * four places that must agree in order: the Properties ordinals, the CREATE TABLE text, the
 * 1-based bind indices in bindValues and the 0-based cursor offsets in both readEntity methods.
 * Values travel as boxed Java types, so a null field becomes SQL NULL and comes back as null, and
 * booleans are stored as 0 or 1 in INTEGER columns. The key is the _id column, read through getKey
 * and readKey and filled after insert by updateKeyAfterInsert.
 */
package com.cylatro.repository.local.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.cylatro.entity.Recording;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "RECORDING".
 * The columns hold Recording's own fields: its getters for likes, like, description and
 * privacy read the repost when there is one.
*/
public class RecordingDao extends AbstractDao<Recording, Long> {

    /**
     * The table name is kept in step by hand with the quoted literal used in createTable and
     * dropTable, so renaming one without the others splits them apart.
     */
    public static final String TABLENAME = "RECORDING";

    /**
     * Properties of entity Recording.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name;
         * the ordinal equals the cursor offset used in readEntity and is one less than the bind
         * index in bindValues, e.g. Title is ordinal 1, read at offset + 1 and bound at index 2.
         * Only Id is flagged as the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Artist = new Property(2, String.class, "artist", false, "ARTIST");
        public final static Property ShareUrl = new Property(3, String.class, "shareUrl", false, "SHARE_URL");
        public final static Property VideoUrl = new Property(4, String.class, "videoUrl", false, "VIDEO_URL");
        public final static Property AudioUrl = new Property(5, String.class, "audioUrl", false, "AUDIO_URL");
        public final static Property PreviewImg = new Property(6, String.class, "previewImg", false, "PREVIEW_IMG");
        public final static Property Duration = new Property(7, Double.class, "duration", false, "DURATION");
        public final static Property EffectType = new Property(8, Integer.class, "effectType", false, "EFFECT_TYPE");
        public final static Property IsProcessing = new Property(9, Boolean.class, "isProcessing", false, "IS_PROCESSING");
        public final static Property Created = new Property(10, String.class, "created", false, "CREATED");
        /**
         * The field name is_private is kept exactly as the entity spells it, while the column is
         * IS_PRIVATE.
         */
        public final static Property Is_private = new Property(11, Boolean.class, "is_private", false, "IS_PRIVATE");
        public final static Property Views = new Property(12, Integer.class, "views", false, "VIEWS");
        public final static Property SongId = new Property(13, Integer.class, "songId", false, "SONG_ID");
        public final static Property Likes = new Property(14, Integer.class, "likes", false, "LIKES");
        public final static Property IsLike = new Property(15, Boolean.class, "isLike", false, "IS_LIKE");
        public final static Property InitPreview = new Property(16, Double.class, "initPreview", false, "INIT_PREVIEW");
        public final static Property Description = new Property(17, String.class, "description", false, "DESCRIPTION");
        public final static Property PartSong = new Property(18, Integer.class, "partSong", false, "PART_SONG");
        public final static Property TypeRecord = new Property(19, Integer.class, "typeRecord", false, "TYPE_RECORD");
        public final static Property TimeBegin = new Property(20, Double.class, "timeBegin", false, "TIME_BEGIN");
        public final static Property DuetProfileID = new Property(21, String.class, "duetProfileID", false, "DUET_PROFILE_ID");
        public final static Property PreviewPhoto = new Property(22, String.class, "previewPhoto", false, "PREVIEW_PHOTO");
    }


    /**
     * Takes only the table configuration; the second constructor also passes the base class the
     * session that owns this DAO.
     */
    public RecordingDao(DaoConfig config) {
        super(config);
    }
    
    public RecordingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "RECORDING", so
        // running it against a database that already has the table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which in SQLite makes it an alias of the rowid, so
        // a row inserted with a null id gets a key chosen by SQLite. Column types follow the Java
        // types: TEXT for String, REAL for Double and INTEGER for Long, Integer and Boolean.
        db.execSQL("CREATE TABLE " + constraint + "\"RECORDING\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"ARTIST\" TEXT," + // 2: artist
                "\"SHARE_URL\" TEXT," + // 3: shareUrl
                "\"VIDEO_URL\" TEXT," + // 4: videoUrl
                "\"AUDIO_URL\" TEXT," + // 5: audioUrl
                "\"PREVIEW_IMG\" TEXT," + // 6: previewImg
                "\"DURATION\" REAL," + // 7: duration
                "\"EFFECT_TYPE\" INTEGER," + // 8: effectType
                "\"IS_PROCESSING\" INTEGER," + // 9: isProcessing
                "\"CREATED\" TEXT," + // 10: created
                "\"IS_PRIVATE\" INTEGER," + // 11: is_private
                "\"VIEWS\" INTEGER," + // 12: views
                "\"SONG_ID\" INTEGER," + // 13: songId
                "\"LIKES\" INTEGER," + // 14: likes
                "\"IS_LIKE\" INTEGER," + // 15: isLike
                "\"INIT_PREVIEW\" REAL," + // 16: initPreview
                "\"DESCRIPTION\" TEXT," + // 17: description
                "\"PART_SONG\" INTEGER," + // 18: partSong
                "\"TYPE_RECORD\" INTEGER," + // 19: typeRecord
                "\"TIME_BEGIN\" REAL," + // 20: timeBegin
                "\"DUET_PROFILE_ID\" TEXT," + // 21: duetProfileID
                "\"PREVIEW_PHOTO\" TEXT);"); // 22: previewPhoto
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECORDING\"";
        db.execSQL(sql);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, Recording entity) {
        // Removes the bindings left on this statement by the previous entity; since null fields
        // below are skipped rather than bound, without this step a null field would keep the
        // earlier entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // Fields are read directly rather than through getters, and each is bound at its Property
        // ordinal plus one because SQLite bind indices start at 1.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.title;
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String artist = entity.artist;
        if (artist != null) {
            stmt.bindString(3, artist);
        }
 
        String shareUrl = entity.shareUrl;
        if (shareUrl != null) {
            stmt.bindString(4, shareUrl);
        }
 
        String videoUrl = entity.videoUrl;
        if (videoUrl != null) {
            stmt.bindString(5, videoUrl);
        }
 
        String audioUrl = entity.audioUrl;
        if (audioUrl != null) {
            stmt.bindString(6, audioUrl);
        }
 
        String previewImg = entity.previewImg;
        if (previewImg != null) {
            stmt.bindString(7, previewImg);
        }
 
        Double duration = entity.duration;
        if (duration != null) {
            stmt.bindDouble(8, duration);
        }
 
        Integer effectType = entity.effectType;
        if (effectType != null) {
            // Integer values widen to long for bindLong; the column is INTEGER either way.
            stmt.bindLong(9, effectType);
        }
 
        Boolean isProcessing = entity.isProcessing;
        if (isProcessing != null) {
            // Booleans are written as 1 for true and 0 for false; both readEntity methods turn any
            // nonzero value back into true.
            stmt.bindLong(10, isProcessing ? 1L: 0L);
        }
 
        String created = entity.created;
        if (created != null) {
            stmt.bindString(11, created);
        }
 
        Boolean is_private = entity.is_private;
        if (is_private != null) {
            stmt.bindLong(12, is_private ? 1L: 0L);
        }
 
        Integer views = entity.views;
        if (views != null) {
            stmt.bindLong(13, views);
        }
 
        Integer songId = entity.songId;
        if (songId != null) {
            stmt.bindLong(14, songId);
        }
 
        Integer likes = entity.likes;
        if (likes != null) {
            stmt.bindLong(15, likes);
        }
 
        Boolean isLike = entity.isLike;
        if (isLike != null) {
            stmt.bindLong(16, isLike ? 1L: 0L);
        }
 
        Double initPreview = entity.initPreview;
        if (initPreview != null) {
            stmt.bindDouble(17, initPreview);
        }
 
        String description = entity.description;
        if (description != null) {
            stmt.bindString(18, description);
        }
 
        Integer partSong = entity.partSong;
        if (partSong != null) {
            stmt.bindLong(19, partSong);
        }
 
        Integer typeRecord = entity.typeRecord;
        if (typeRecord != null) {
            stmt.bindLong(20, typeRecord);
        }
 
        Double timeBegin = entity.timeBegin;
        if (timeBegin != null) {
            stmt.bindDouble(21, timeBegin);
        }
 
        String duetProfileID = entity.duetProfileID;
        if (duetProfileID != null) {
            stmt.bindString(22, duetProfileID);
        }
 
        String previewPhoto = entity.previewPhoto;
        if (previewPhoto != null) {
            // Index 23 is the last column of the table; an index beyond the statement's parameter
            // count is rejected by SQLiteStatement.
            stmt.bindString(23, previewPhoto);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this table's columns begin, so the same code can read
        // a wider result whose Recording columns start later, with the key at the first of them.
        // isNull is checked first because the Cursor contract leaves getLong on a NULL value
        // implementation-defined, and a missing key must come back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Recording readEntity(Cursor cursor, int offset) {
        // Builds a new Recording by passing all 23 columns to its constructor in column order; an
        // argument placed wrongly would put one column's value into another field without any
        // error whenever the two types agree. Each column is tested with isNull so that NULL stays
        // null in the boxed parameter.
        Recording entity = new Recording( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // artist
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // shareUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // videoUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // audioUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // previewImg
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // duration
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // effectType
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isProcessing
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // created
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // is_private
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // views
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // songId
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // likes
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // isLike
            cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16), // initPreview
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // description
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // partSong
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // typeRecord
            cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20), // timeBegin
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // duetProfileID
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // previewPhoto
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Recording entity, int offset) {
        // Refreshes an existing Recording in place and overwrites every field, id included, so a
        // field whose column is NULL becomes null rather than keeping its old value.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.title = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.artist = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.shareUrl = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.videoUrl = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.audioUrl = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.previewImg = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.duration = cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7);
        entity.effectType = cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8);
        // Booleans come back through getShort, so 1 reads as true, 0 as false and any other
        // nonzero number also as true.
        entity.isProcessing = cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0;
        entity.created = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.is_private = cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0;
        entity.views = cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12);
        entity.songId = cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13);
        entity.likes = cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14);
        entity.isLike = cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0;
        entity.initPreview = cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16);
        entity.description = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
        entity.partSong = cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18);
        entity.typeRecord = cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19);
        entity.timeBegin = cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20);
        entity.duetProfileID = cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21);
        entity.previewPhoto = cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22);
     }
    
    @Override
    public Long updateKeyAfterInsert(Recording entity, long rowId) {
        // rowId is the rowid of the new row, which equals _id because _id aliases it; with id null
        // and a largest existing key of 41, SQLite normally picks 42, which is stored into
        // entity.id and returned as the key.
        entity.id = rowId;
        return rowId;
    }
    
    @Override
    public Long getKey(Recording entity) {
        // A null entity gives a null key instead of throwing, and an entity whose id is unset also
        // gives null.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean isEntityUpdateable() {
        // Returning true tells the base class that Recording objects may be changed after
        // creation, as updateKeyAfterInsert and the in-place readEntity do.
        return true;
    }
    
}

/*
 * Maps Top_Songs entities to and from rows of the SQLite table "TOP__SONGS" for greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. bindValues writes an entity into a
 * reused insert or update statement. readEntity and readKey rebuild entities and keys from a
 * cursor. All of them rely on one fixed column order, 0 to 12, which must stay identical in the
 * schema, the Properties ordinals, the bind indices and the cursor offsets. updateKeyAfterInsert
 * and getKey link the entity's id to the row's primary key.
 */
package com.cylatro.repository.local.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.cylatro.entity.Top_Songs;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TOP__SONGS".
*/
public class Top_SongsDao extends AbstractDao<Top_Songs, Long> {

    /**
     * Quoted in every SQL statement of this class, because the double underscore makes the name
     * unusual and the quotes keep it as written.
     */
    public static final String TABLENAME = "TOP__SONGS";

    /**
     * Properties of entity Top_Songs.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal here is the column's cursor offset in readEntity, and its SQLite bind index
         * in bindValues is one higher (ordinal 0 binds at 1). Only Id is marked as the primary
         * key, mapped to "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Video = new Property(1, String.class, "video", false, "VIDEO");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Artist_name = new Property(3, String.class, "artist_name", false, "ARTIST_NAME");
        public final static Property Sing_song = new Property(4, Integer.class, "sing_song", false, "SING_SONG");
        public final static Property Like = new Property(5, Integer.class, "like", false, "LIKE");
        public final static Property Lrc = new Property(6, String.class, "lrc", false, "LRC");
        public final static Property Duet_lrc = new Property(7, String.class, "duet_lrc", false, "DUET_LRC");
        public final static Property Mp3 = new Property(8, String.class, "mp3", false, "MP3");
        public final static Property Is_vip = new Property(9, Boolean.class, "is_vip", false, "IS_VIP");
        public final static Property Tones = new Property(10, String.class, "tones", false, "TONES");
        /**
         * The Java-side name is Preview_Audio, but the property and column are preview_mp3 /
         * PREVIEW_MP3, so queries must use this constant rather than a column name built from the
         * field name.
         */
        public final static Property Preview_Audio = new Property(11, String.class, "preview_mp3", false, "PREVIEW_MP3");
        public final static Property Aac = new Property(12, String.class, "aac", false, "AAC");
    }


    public Top_SongsDao(DaoConfig config) {
        super(config);
    }
    
    public Top_SongsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true this yields CREATE TABLE IF NOT EXISTS, so calling it on an
        // existing database does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals. "_id" is INTEGER PRIMARY KEY, so
        // SQLite treats it as the rowid. NAME is the only NOT NULL column, and IS_VIP stores a
        // Boolean as an integer.
        db.execSQL("CREATE TABLE " + constraint + "\"TOP__SONGS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"VIDEO\" TEXT," + // 1: video
                "\"NAME\" TEXT NOT NULL ," + // 2: name
                "\"ARTIST_NAME\" TEXT," + // 3: artist_name
                "\"SING_SONG\" INTEGER," + // 4: sing_song
                "\"LIKE\" INTEGER," + // 5: like
                "\"LRC\" TEXT," + // 6: lrc
                "\"DUET_LRC\" TEXT," + // 7: duet_lrc
                "\"MP3\" TEXT," + // 8: mp3
                "\"IS_VIP\" INTEGER," + // 9: is_vip
                "\"TONES\" TEXT," + //10: tones
                "\"PREVIEW_MP3\" TEXT," + //11: preview Audio
                "\"AAC\" TEXT);"); // 12: aac
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw an SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOP__SONGS\"";
        db.execSQL(sql);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, Top_Songs entity) {
        // The statement is reused across entities, so old values must be cleared first; a field
        // skipped below because it is null then binds as SQL NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 unbound, so SQLite assigns a new rowid on insert, and
            // updateKeyAfterInsert then copies it back.
            stmt.bindLong(1, id);
        }
 
        String video = entity.getVideo();
        if (video != null) {
            stmt.bindString(2, video);
        }
        // Bound without a null check to match the NOT NULL column; Android's bindString does not
        // accept null, so every entity saved must have a name.
        stmt.bindString(3, entity.getName());
 
        String artist_name = entity.getArtist_name();
        if (artist_name != null) {
            stmt.bindString(4, artist_name);
        }
 
        Integer sing_song = entity.getSing_song();
        if (sing_song != null) {
            stmt.bindLong(5, sing_song);
        }
 
        Integer like = entity.getLike();
        if (like != null) {
            stmt.bindLong(6, like);
        }
 
        String lrc = entity.getLrc();
        if (lrc != null) {
            stmt.bindString(7, lrc);
        }
 
        String duet_lrc = entity.getDuet_lrc();
        if (duet_lrc != null) {
            stmt.bindString(8, duet_lrc);
        }
 
        String mp3 = entity.getMp3();
        if (mp3 != null) {
            stmt.bindString(9, mp3);
        }
 
        Boolean is_vip = entity.getIs_vip();
        if (is_vip != null) {
            // true is stored as 1 and false as 0; readEntity turns any non-zero value back into
            // true.
            stmt.bindLong(10, is_vip ? 1L: 0L);
        }
 
        String tones = entity.getTones();
        if (tones != null) {
            stmt.bindString(11, tones);
        }
        
        String preview_Audio = entity.getPreviewAudio();
        if (preview_Audio != null) {
            stmt.bindString(12, preview_Audio);
        }
 
        String aac = entity.getAac();
        if (aac != null) {
            stmt.bindString(13, aac);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset lets the columns start partway through a wider cursor; the key is always the
        // first of the thirteen.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Top_Songs readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset to offset+12. Each nullable column is checked
        // with isNull so SQL NULL becomes Java null rather than 0 or an empty string. Name is read
        // directly because of its NOT NULL constraint.
        Top_Songs entity = new Top_Songs( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // video
            cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // artist_name
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // sing_song
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // like
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // lrc
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // duet_lrc
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // mp3
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // is_vip
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // tones
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // preview audio
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // aac
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Top_Songs entity, int offset) {
        // Fills an existing entity in place with the same offsets and null handling as the
        // constructor-based readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVideo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.getString(offset + 2));
        entity.setArtist_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSing_song(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setLike(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setLrc(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDuet_lrc(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMp3(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Reads the stored 0/1 as a short; for example 1 gives true, 0 gives false, and NULL stays
        // null.
        entity.setIs_vip(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setTones(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPreviewAudio(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAac(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    @Override
    public Long updateKeyAfterInsert(Top_Songs entity, long rowId) {
        // Because "_id" aliases the rowid, the rowid returned by the insert is the entity's
        // primary key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Top_Songs entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean isEntityUpdateable() {
        // Returning true lets greenDAO refresh and update loaded entities in place with the
        // readEntity overload that takes an entity.
        return true;
    }
    
}

/*
 * Maps Song objects to rows of the SONGS SQLite table for greenDAO's AbstractDao, which calls
 * these overrides to insert, load, refresh and key entities. Column order must match across the
 * Properties ordinals, the CREATE TABLE text, the 1-based bind indices and the 0-based cursor
 * offsets. The entity is read only through its getters when saving and written only through its
 * setters when refreshing, while new objects are built through its constructor. Booleans are
 * stored as 0 or 1, and the single Date column is stored as epoch milliseconds in an INTEGER
 * column.
 */
package com.cylatro.repository.local.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.cylatro.entity.Song;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SONGS".
*/
public class SongsDao extends AbstractDao<Song, Long> {

    /**
     * The table name is kept in step by hand with the quoted literal in createTable and dropTable,
     * so all three must change together.
     */
    public static final String TABLENAME = "SONGS";

    /**
     * Properties of entity Song.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the cursor offset used when reading and is one less than the bind
         * index used when writing, e.g. Name is ordinal 2, read at offset + 2 and bound at index
         * 3; only Id is flagged as the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Video = new Property(1, String.class, "video", false, "VIDEO");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Artist = new Property(3, String.class, "artist", false, "ARTIST");
        public final static Property Initial_second = new Property(4, Integer.class, "initial_second", false, "INITIAL_SECOND");
        public final static Property Video_buffer = new Property(5, String.class, "video_buffer", false, "VIDEO_BUFFER");
        public final static Property Like = new Property(6, Integer.class, "like", false, "LIKE");
        /**
         * Reciente is typed as java.util.Date but its column is INTEGER, holding the instant as
         * milliseconds since the epoch.
         */
        public final static Property Reciente = new Property(7, java.util.Date.class, "reciente", false, "RECIENTE");
        public final static Property Voice = new Property(8, Integer.class, "voice", false, "VOICE");
        public final static Property Is_karaoke = new Property(9, Boolean.class, "is_karaoke", false, "IS_KARAOKE");
        public final static Property Mp3 = new Property(10, String.class, "mp3", false, "MP3");
        public final static Property Lrc = new Property(11, String.class, "lrc", false, "LRC");
        public final static Property Is_vip = new Property(12, Boolean.class, "is_vip", false, "IS_VIP");
        public final static Property Tones = new Property(13, String.class, "tones", false, "TONES");
        public final static Property VideoVoice = new Property(14, String.class, "videoVoice", false, "VIDEO_VOICE");
        public final static Property Duet_lrc = new Property(15, String.class, "duet_lrc", false, "DUET_LRC");
        public final static Property PreviewAudio = new Property(16, String.class, "previewAudio", false, "PREVIEW_AUDIO");
        public final static Property Aac = new Property(17, String.class, "aac", false, "AAC");
    }


    /**
     * Takes only the table configuration; the second constructor also passes the base class the
     * session that owns this DAO.
     */
    public SongsDao(DaoConfig config) {
        super(config);
    }
    
    public SongsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "SONGS", so it
        // does nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY and so aliases SQLite's rowid, letting SQLite choose the key
        // when a song is inserted with a null id.
        db.execSQL("CREATE TABLE " + constraint + "\"SONGS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"VIDEO\" TEXT," + // 1: video
                "\"NAME\" TEXT," + // 2: name
                "\"ARTIST\" TEXT," + // 3: artist
                "\"INITIAL_SECOND\" INTEGER," + // 4: initial_second
                "\"VIDEO_BUFFER\" TEXT," + // 5: video_buffer
                "\"LIKE\" INTEGER," + // 6: like
                "\"RECIENTE\" INTEGER," + // 7: reciente
                "\"VOICE\" INTEGER," + // 8: voice
                "\"IS_KARAOKE\" INTEGER," + // 9: is_karaoke
                "\"MP3\" TEXT," + // 10: mp3
                "\"LRC\" TEXT," + // 11: lrc
                "\"IS_VIP\" INTEGER," + // 12: is_vip
                "\"TONES\" TEXT," + // 13: tones
                "\"VIDEO_VOICE\" TEXT," + // 14: videoVoice
                "\"DUET_LRC\" TEXT," + // 15: duet_lrc
                "\"PREVIEW_AUDIO\" TEXT," + // 16: previewAudio
                "\"AAC\" TEXT);"); // 17: aac
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SONGS\"";
        db.execSQL(sql);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, Song entity) {
        // Clears the previous entity's bindings, because null fields below are skipped rather than
        // bound and would otherwise keep the earlier values instead of becoming NULL.
        stmt.clearBindings();
 
        // Every value is fetched through a getter and bound at its Property ordinal plus one,
        // since SQLite bind indices start at 1.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String video = entity.getVideo();
        if (video != null) {
            stmt.bindString(2, video);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String artist = entity.getArtist();
        if (artist != null) {
            stmt.bindString(4, artist);
        }
 
        Integer initial_second = entity.getInitial_second();
        if (initial_second != null) {
            stmt.bindLong(5, initial_second);
        }
 
        String video_buffer = entity.getVideo_buffer();
        if (video_buffer != null) {
            stmt.bindString(6, video_buffer);
        }
 
        Integer like = entity.getLike();
        if (like != null) {
            stmt.bindLong(7, like);
        }
 
        java.util.Date reciente = entity.getReciente();
        if (reciente != null) {
            // A Date is stored as its getTime() milliseconds, e.g. a Date 1500 ms after the epoch
            // stores 1500 and is read back as new Date(1500); the value is an instant, so time
            // zone plays no part.
            stmt.bindLong(8, reciente.getTime());
        }
 
        Integer voice = entity.getVoice();
        if (voice != null) {
            stmt.bindLong(9, voice);
        }
 
        Boolean is_karaoke = entity.getIs_karaoke();
        if (is_karaoke != null) {
            // Booleans are written as 1 for true and 0 for false.
            stmt.bindLong(10, is_karaoke ? 1L: 0L);
        }
 
        String mp3 = entity.getMp3();
        if (mp3 != null) {
            stmt.bindString(11, mp3);
        }
 
        String lrc = entity.getLrc();
        if (lrc != null) {
            stmt.bindString(12, lrc);
        }
 
        Boolean is_vip = entity.getIs_vip();
        if (is_vip != null) {
            stmt.bindLong(13, is_vip ? 1L: 0L);
        }
 
        String tones = entity.getTones();
        if (tones != null) {
            stmt.bindString(14, tones);
        }
 
        String videoVoice = entity.getVideoVoice();
        if (videoVoice != null) {
            stmt.bindString(15, videoVoice);
        }
 
        String duet_lrc = entity.getDuet_lrc();
        if (duet_lrc != null) {
            stmt.bindString(16, duet_lrc);
        }
 
        String previewAudio = entity.getPreviewAudio();
        if (previewAudio != null) {
            stmt.bindString(17, previewAudio);
        }
 
        String aac = entity.getAac();
        if (aac != null) {
            stmt.bindString(18, aac);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this table's columns start, letting the same code read
        // a wider result; isNull is checked first because getLong on a NULL value is
        // implementation-defined under the Cursor contract.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Song readEntity(Cursor cursor, int offset) {
        // Builds a new Song by passing all 18 columns to its constructor in column order; a
        // misplaced argument of the same type would silently land in the wrong field.
        Song entity = new Song( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // video
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // artist
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // initial_second
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // video_buffer
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // like
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // reciente
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // voice
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // is_karaoke
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // mp3
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // lrc
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // is_vip
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // tones
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // videoVoice
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // duet_lrc
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // previewAudio
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // aac
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Song entity, int offset) {
        // Refreshes an existing Song in place through its setters, overwriting every field
        // including the id, so NULL columns set their fields to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVideo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setArtist(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setInitial_second(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setVideo_buffer(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLike(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        // The stored milliseconds are turned back into a Date only when the column is not NULL.
        entity.setReciente(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setVoice(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        // Any nonzero stored value reads back as true, not just 1.
        entity.setIs_karaoke(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setMp3(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLrc(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIs_vip(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setTones(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setVideoVoice(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDuet_lrc(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPreviewAudio(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAac(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    @Override
    public Long updateKeyAfterInsert(Song entity, long rowId) {
        // rowId equals the new row's _id because _id aliases the rowid, so it is set on the entity
        // and returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Song entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean isEntityUpdateable() {
        // Returning true tells the base class that Song objects may be changed after creation, as
        // updateKeyAfterInsert and the in-place readEntity do.
        return true;
    }
    
}

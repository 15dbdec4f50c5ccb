/*
 * Bundles one instance of each of the seven DAOs over a shared database, each built from its own
 * copy of the master's config so identity caches belong to this session alone. The constructor
 * clones every config, sets its identity scope, builds the DAO with this session as owner and
 * registers it under its entity class; clear() empties all caches at once.
 */
package com.cylatro.repository.local.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import com.cylatro.entity.Song;
import com.cylatro.entity.Artists;
import com.cylatro.entity.PlayList;
import com.cylatro.entity.PlayListGroup;
import com.cylatro.entity.Playlist_Songs;
import com.cylatro.entity.Recording;
import com.cylatro.entity.Top_Songs;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Kept after construction so clear() can reach each DAO's identity scope.
     */
    private final DaoConfig songsDaoConfig;
    private final DaoConfig artistsDaoConfig;
    private final DaoConfig playListDaoConfig;
    private final DaoConfig playListGroupDaoConfig;
    private final DaoConfig playlist_SongsDaoConfig;
    private final DaoConfig recordingDaoConfig;
    private final DaoConfig top_SongsDaoConfig;

    private final SongsDao songsDao;
    private final ArtistsDao artistsDao;
    private final PlayListDao playListDao;
    private final PlayListGroupDao playListGroupDao;
    private final Playlist_SongsDao playlist_SongsDao;
    private final RecordingDao recordingDao;
    private final Top_SongsDao top_SongsDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned because the master's map is shared by every session it creates; setting the scope
        // on the original would give all sessions one cache.
        songsDaoConfig = daoConfigMap.get(SongsDao.class).clone();
        // The scope type decides whether loaded entities are cached by key.
        songsDaoConfig.initIdentityScope(type);

        artistsDaoConfig = daoConfigMap.get(ArtistsDao.class).clone();
        artistsDaoConfig.initIdentityScope(type);

        playListDaoConfig = daoConfigMap.get(PlayListDao.class).clone();
        playListDaoConfig.initIdentityScope(type);

        playListGroupDaoConfig = daoConfigMap.get(PlayListGroupDao.class).clone();
        playListGroupDaoConfig.initIdentityScope(type);

        playlist_SongsDaoConfig = daoConfigMap.get(Playlist_SongsDao.class).clone();
        playlist_SongsDaoConfig.initIdentityScope(type);

        recordingDaoConfig = daoConfigMap.get(RecordingDao.class).clone();
        recordingDaoConfig.initIdentityScope(type);

        top_SongsDaoConfig = daoConfigMap.get(Top_SongsDao.class).clone();
        top_SongsDaoConfig.initIdentityScope(type);

        // Built only after every config has its scope, since each DAO takes its cache from the
        // config it is given.
        songsDao = new SongsDao(songsDaoConfig, this);
        artistsDao = new ArtistsDao(artistsDaoConfig, this);
        playListDao = new PlayListDao(playListDaoConfig, this);
        playListGroupDao = new PlayListGroupDao(playListGroupDaoConfig, this);
        playlist_SongsDao = new Playlist_SongsDao(playlist_SongsDaoConfig, this);
        recordingDao = new RecordingDao(recordingDaoConfig, this);
        top_SongsDao = new Top_SongsDao(top_SongsDaoConfig, this);

        // Maps each entity class to its DAO so the session's generic calls taking an entity find
        // the right one; Song maps to SongsDao and Artists to ArtistsDao.
        registerDao(Song.class, songsDao);
        registerDao(Artists.class, artistsDao);
        registerDao(PlayList.class, playListDao);
        registerDao(PlayListGroup.class, playListGroupDao);
        registerDao(Playlist_Songs.class, playlist_SongsDao);
        registerDao(Recording.class, recordingDao);
        registerDao(Top_Songs.class, top_SongsDao);
    }

    /**
     * Drops every cached entity so later loads read rows from the database again; the rows
     * themselves are untouched.
     */
    public void clear() {
        songsDaoConfig.getIdentityScope().clear();
        artistsDaoConfig.getIdentityScope().clear();
        playListDaoConfig.getIdentityScope().clear();
        playListGroupDaoConfig.getIdentityScope().clear();
        playlist_SongsDaoConfig.getIdentityScope().clear();
        recordingDaoConfig.getIdentityScope().clear();
        top_SongsDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the single DAO built in the constructor; no new instance is made per
     * call.
     */
    public SongsDao getSongsDao() {
        return songsDao;
    }

    public ArtistsDao getArtistsDao() {
        return artistsDao;
    }

    public PlayListDao getPlayListDao() {
        return playListDao;
    }

    public PlayListGroupDao getPlayListGroupDao() {
        return playListGroupDao;
    }

    public Playlist_SongsDao getPlaylist_SongsDao() {
        return playlist_SongsDao;
    }

    public RecordingDao getRecordingDao() {
        return recordingDao;
    }

    public Top_SongsDao getTop_SongsDao() {
        return top_SongsDao;
    }

}

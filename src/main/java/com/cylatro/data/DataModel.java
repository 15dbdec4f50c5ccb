/*
 * Persists songs, artists, playlists, playlist groups, recordings and top songs through a greenDAO
 * DaoSession over one SQLite database, and profiles through KSDatabase. The first constructor call
 * opens both and keeps them in static fields shared by every instance, while each instance gets
 * its own session. Server JSON is mapped to entities with Jackson or Song.fromJsonArray and
 * written with insert-or-replace; read methods build filtered, sorted QueryBuilder queries. Some
 * writers keep local state across a refresh: song likes in replaceSongs, playlist order in
 * regMymusic, and stored rows in regPlayListFavorite.
 */
package com.cylatro.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cylatro.R;
import com.cylatro.data.source.local.KSDatabase;
import com.cylatro.entity.Artists;
import com.cylatro.entity.PlayList;
import com.cylatro.entity.PlayListGroup;
import com.cylatro.entity.Playlist_Songs;
import com.cylatro.entity.Profile;
import com.cylatro.entity.Recording;
import com.cylatro.entity.Song;
import com.cylatro.entity.Top_Songs;
import com.cylatro.repository.local.dao.ArtistsDao;
import com.cylatro.repository.local.dao.DaoMaster;
import com.cylatro.repository.local.dao.DaoSession;
import com.cylatro.repository.local.dao.PlayListDao;
import com.cylatro.repository.local.dao.PlayListGroupDao;
import com.cylatro.repository.local.dao.Playlist_SongsDao;
import com.cylatro.repository.local.dao.RecordingDao;
import com.cylatro.repository.local.dao.SongsDao;
import com.cylatro.repository.local.dao.Top_SongsDao;
import com.cylatro.repository.remote.response.ResponsePlayListApi;
import com.cylatro.repository.remote.response.ResponsePlayListFavorites;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataModel {

    /**
     * Static and created once, so every instance shares the same open writable database.
     */
    public static DaoMaster.DevOpenHelper helper;
    public static SQLiteDatabase db;
    public static KSDatabase ksDatabase;

    public DaoMaster daoMaster;
    public DaoSession daoSession;
    /**
     * Replaced by setupMapper before each parse.
     */
    public ObjectMapper mapper;

    /**
     * Each method that uses these DAO fields first reassigns them from the session, so their
     * earlier values do not matter.
     */
    public SongsDao songDao;
    public ArtistsDao artistDao;
    public PlayListDao playlistDao;
    public RecordingDao recordingDao;
    public Playlist_SongsDao playlist_SongsDao;
    public PlayListGroupDao playListGroupDao;
    public ResponsePlayListApi rspPlayList;
    public ResponsePlayListFavorites rspPlayListFavorites;
    public Top_SongsDao topSongsDao;

    //Constructor
    public DataModel(Context c) {

        // Only the first instance opens the database, named by the db_name resource; later
        // instances reuse the static db.
        if (helper == null) {
            helper = new DaoMaster.DevOpenHelper(c, c.getString(R.string.db_name), null);
            db = helper.getWritableDatabase();
        }
        if (ksDatabase == null) {
            ksDatabase = KSDatabase.getInstance(c);

        }
        // Each instance has its own session, so cached entities are not shared between DataModel
        // objects.
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    /**
     * Writes songs exactly as given, so any stored like value is overwritten by the incoming one;
     * replaceSongs is the variant that keeps it.
     */
    private void overrideSongs(List<Song> songs) {
        songDao = daoSession.getSongsDao();
        songDao.insertOrReplaceInTx(songs);
    }

    /**
     * Runs the given SQL on the shared database and returns the first column of each row read as
     * an int. The count check matters because the do-while reads a row before it tests moveToNext;
     * an empty result gives an empty list.
     */
    public static ArrayList<Integer> rawQuerySingleColumn(String sql) {
        Cursor result = db.rawQuery(sql, null);
        ArrayList<Integer> temp = new ArrayList<>();
        if (result.getCount() != 0) {
            result.moveToFirst();
            do {
                temp.add(result.getInt(0));
            }
            while (result.moveToNext());
        }
        if (!result.isClosed()) {
            result.close();
        }
        return temp;

    }

    //Aqui se actualizan las canciones, conservando el valor de like favoritos
    private void replaceSongs(List<Song> songs) {
        // Indexed by id so each stored row can be matched to its incoming song; with duplicate
        // ids, only the last song in the list stays in the map and receives the stored like.
        HashMap<Integer, Song> mapSongs = new HashMap<Integer, Song>();
        for (Song song : songs) {
            mapSongs.put(song.getId().intValue(), song);
        }
        Song song;
        QueryBuilder queryBuilder;
        songDao = daoSession.getSongsDao();
        queryBuilder = songDao.queryBuilder();
        // One IN query fetches only the incoming ids that already exist; new songs are absent from
        // the result and keep their own like.
        queryBuilder.where(SongsDao.Properties.Id.in(mapSongs.keySet()));
        List<Song> songsResult = (List) queryBuilder.list();
        for (Song songTemp : songsResult) {
            song = mapSongs.get(songTemp.getId().intValue());
            // Example: an incoming song 7 with like 0, whose stored row has like 1, is written
            // back with like 1.
            song.setLike(songTemp.getLike());
        }
        // Runs in one transaction, adding new songs and overwriting existing rows.
        songDao.insertOrReplaceInTx(songs);
    }

    /**
     * Removes songs, artists, playlists and playlist-song links; recordings, playlist groups, top
     * songs and profiles are left in place.
     */
    public void clearDatabase() {
        songDao = daoSession.getSongsDao();
        songDao.deleteAll();
        artistDao = daoSession.getArtistsDao();
        artistDao.deleteAll();
        playlistDao = daoSession.getPlayListDao();
        playlistDao.deleteAll();
        playlist_SongsDao = daoSession.getPlaylist_SongsDao();
        playlist_SongsDao.deleteAll();
        // A fresh session drops the old session's cached entities, so objects loaded before the
        // delete are not served from cache afterwards.
        daoSession = daoMaster.newSession();
        daoSession.getAllDaos();
    }

    public void clearPlayLists() {
        playlistDao = daoSession.getPlayListDao();
        playlistDao.deleteAll();
        playListGroupDao = daoSession.getPlayListGroupDao();
        playListGroupDao.deleteAll();
    }

    /**
     * Counts artists whose Like is exactly 1; countPlayListFavourites does the same for playlist
     * Follow.
     */
    public long countArtistFavourites() {
        AbstractDao abstractDao = daoSession.getArtistsDao();
        QueryBuilder queryBuilder = ((ArtistsDao) abstractDao).queryBuilder();
        queryBuilder.where(ArtistsDao.Properties.Like.eq(1));
        return queryBuilder.count();
    }

    public long countPlayListFavourites() {
        AbstractDao abstractDao = daoSession.getPlayListDao();
        QueryBuilder queryBuilder = ((PlayListDao) abstractDao).queryBuilder();
        queryBuilder.where(PlayListDao.Properties.Follow.eq(1));
        return queryBuilder.count();

    }

    /**
     * Deletes only the playlist-song link rows; playlists and songs stay.
     */
    public void deletePlayLists() {
        playlist_SongsDao = daoSession.getPlaylist_SongsDao();
        playlist_SongsDao.deleteAll();
    }

    /**
     * Runs the same query as listArtist(int) below, returned through a raw List cast.
     */
    public List<Artists> getArtistById(int id_artista) {
        List<Artists> artistList;
        QueryBuilder queryBuilder;
        queryBuilder = daoSession.getArtistsDao().queryBuilder();
        queryBuilder.where(ArtistsDao.Properties.Id.eq(id_artista));
        queryBuilder.orderAsc(ArtistsDao.Properties.Name);
        artistList = (List) queryBuilder.list();
        return artistList;
    }

    /**
     * Profiles come from KSDatabase, not from the greenDAO session.
     */
    public Profile getProfile(String nameProfile) {
        return ksDatabase.profileDao().getById(nameProfile);
    }

    public List<Song> getSongById(int id_song) {
        List<Song> songList;
        QueryBuilder queryBuilder;
        queryBuilder = daoSession.getSongsDao().queryBuilder();
        queryBuilder.where(SongsDao.Properties.Id.eq(id_song));
        queryBuilder.orderAsc(SongsDao.Properties.Name);
        songList = (List) queryBuilder.list();
        return songList;
    }

    public List<Integer> getSongsIDs(int id_playlist) {
        AbstractDao playlistSongsDao = daoSession.getPlaylist_SongsDao();
        // Selects the song-id column of every link row for the playlist, with column and table
        // names taken from DAO metadata; no ORDER BY is given.
        String sql = "SELECT " + Playlist_SongsDao.Properties.Id_song.columnName + "  from "
                + playlistSongsDao.getTablename() + " where "
                + Playlist_SongsDao.Properties.Id_playlist.columnName + "=" + id_playlist;
        return rawQuerySingleColumn(sql);
    }

    public List<Artists> listArtist(List<Integer> artistIds) {
        List<Artists> artistList;
        QueryBuilder queryBuilder;
        queryBuilder = daoSession.getArtistsDao().queryBuilder();
        queryBuilder.where(ArtistsDao.Properties.Id.in(artistIds));
        queryBuilder.orderAsc(ArtistsDao.Properties.Name);
        artistList = (List) queryBuilder.list();
        return artistList;
    }

    public List<Artists> listArtistFavorites() {
        List<Artists> artistList;
        QueryBuilder queryBuilder;
        queryBuilder = daoSession.getArtistsDao().queryBuilder();
        // Favorites are artists with Like equal to 1, sorted by name.
        queryBuilder.where(ArtistsDao.Properties.Like.eq(1));
        queryBuilder.orderAsc(ArtistsDao.Properties.Name);
        artistList = (List) queryBuilder.list();
        return artistList;
    }

    public List<PlayList> listPlayList(int id) {
        List<PlayList> playList;
        QueryBuilder queryBuilder;
        queryBuilder = daoSession.getPlayListDao().queryBuilder();
        queryBuilder.where(PlayListDao.Properties.Id.eq(id));
        queryBuilder.orderAsc(PlayListDao.Properties.Name);
        playList = (List) queryBuilder.list();
        return playList;
    }

    /**
     * Overload that matches any id in the list, sorted by name.
     */
    public List<PlayList> listPlayList(List<Integer> playlistIds) {
        List<PlayList> playList;
        QueryBuilder queryBuilder;
        queryBuilder = daoSession.getPlayListDao().queryBuilder();
        queryBuilder.where(PlayListDao.Properties.Id.in(playlistIds));
        queryBuilder.orderAsc(PlayListDao.Properties.Name);
        playList = (List) queryBuilder.list();
        return playList;
    }

    public List<PlayList> listPlayListFavorites() {
        List<PlayList> playList;
        QueryBuilder queryBuilder;
        queryBuilder = daoSession.getPlayListDao().queryBuilder();
        queryBuilder.where(PlayListDao.Properties.Follow.eq(1));
        queryBuilder.orderAsc(PlayListDao.Properties.Name);
        playList = (List) queryBuilder.list();
        return playList;
    }

    public List<PlayListGroup> listPlaylistGroups() {
        // Clearing the session cache makes the query build entities from the current rows instead
        // of returning earlier cached instances.
        daoSession.clear();
        playListGroupDao = daoSession.getPlayListGroupDao();
        QueryBuilder<PlayListGroup> queryBuilder = playListGroupDao.queryBuilder();
        List<PlayListGroup> playListGroups = queryBuilder.list();
        return playListGroups;
    }

    public List<PlayList> listPlaylists() {
        daoSession.clear();
        playlistDao = daoSession.getPlayListDao();
        QueryBuilder<PlayList> queryBuilder = playlistDao.queryBuilder();
        // Sorted by the stored order field, which regPlayList(String, String) sets to each
        // playlist's position in its response and regMymusic carries over.
        queryBuilder.orderAsc(PlayListDao.Properties.Order);
        return queryBuilder.list();
    }

    public List<PlayList> listPlaylistsFromGroup(String group_name) {
        daoSession.clear();
        playlistDao = daoSession.getPlayListDao();
        QueryBuilder<PlayList> queryBuilder = playlistDao.queryBuilder();
        // Same ordering, restricted to one group name.
        queryBuilder.where(PlayListDao.Properties.Group_name.eq(group_name));
        queryBuilder.orderAsc(PlayListDao.Properties.Order);
        List<PlayList> playList = queryBuilder.list();
        return playList;
    }

    public List<Recording> listPrivateRecordings() {
        AbstractDao abstractDao = daoSession.getRecordingDao();
        QueryBuilder queryBuilder = ((RecordingDao) abstractDao).queryBuilder();
        // Private means Is_private equals 1, with the newest id first.
        queryBuilder.where(RecordingDao.Properties.Is_private.eq(1));
        queryBuilder.orderDesc(RecordingDao.Properties.Id);
        return queryBuilder.list();
    }

    public List<Recording> listPublicRecordings() {
        AbstractDao abstractDao = daoSession.getRecordingDao();
        QueryBuilder queryBuilder = ((RecordingDao) abstractDao).queryBuilder();
        // Only Is_private 0 counts as public, so rows holding any other value appear in neither
        // list.
        queryBuilder.where(RecordingDao.Properties.Is_private.eq(0));
        queryBuilder.orderDesc(RecordingDao.Properties.Id);
        return queryBuilder.list();
    }

    public List<Song> listSongs() {
        AbstractDao abstractDao = daoSession.getSongsDao();
        QueryBuilder queryBuilder = ((SongsDao) abstractDao).queryBuilder();
        queryBuilder.orderAsc(SongsDao.Properties.Name);
        return queryBuilder.list();
    }

    public List<Song> listSongs(List<Integer> songIds) {
        AbstractDao abstractDao = daoSession.getSongsDao();
        QueryBuilder queryBuilder = ((SongsDao) abstractDao).queryBuilder();
        queryBuilder.where(SongsDao.Properties.Id.in(songIds));

        queryBuilder.orderAsc(SongsDao.Properties.Name);
        return queryBuilder.list();
    }

    public List<Song> listSongsFavorites() {
        AbstractDao abstractDao = daoSession.getSongsDao();
        QueryBuilder queryBuilder = ((SongsDao) abstractDao).queryBuilder();
        queryBuilder.where(SongsDao.Properties.Like.eq(1));
        queryBuilder.orderAsc(SongsDao.Properties.Name);
        return queryBuilder.list();
    }

    public List<Top_Songs> listTopSongs() {
        AbstractDao abstractDao = daoSession.getTop_SongsDao();
        QueryBuilder queryBuilder = ((Top_SongsDao) abstractDao).queryBuilder();
        // Highest Sing_song value comes first.
        queryBuilder.orderDesc(Top_SongsDao.Properties.Sing_song);
        return queryBuilder.list();
    }

    public boolean regArtist(JSONArray artistArray) {
        try {
            setupMapper();
            artistDao = daoSession.getArtistsDao();
            // The array is turned back into JSON text so Jackson can map it; any parse or database
            // error makes the method return false.
            Artists[] rspArtists = mapper.readValue("" + artistArray, Artists[].class);
            artistDao = daoSession.getArtistsDao();
            artistDao.insertOrReplaceInTx(rspArtists);
            return true;
        } catch (Exception e) {
            e.getMessage();
            return false;
        }
    }

    public boolean regArtist(Artists artist) {
        try {
            setupMapper();
            artistDao = daoSession.getArtistsDao();
            // Wrapped in an array so a single artist goes through the same transactional
            // insert-or-replace.
            artistDao.insertOrReplaceInTx(new Artists[]{artist});
            return true;
        } catch (Exception e) {
            e.getMessage();
            return false;
        }
    }

    public boolean regMymusic(JSONObject objMusic) {
        int i, i2;
        List<Song> songList;
        PlayList p;
        PlayList pl;
        try {
            // Resets every song like, artist like and playlist follow first, so items absent from
            // the payload end with 0; its false result is ignored.
            removeLike();
            setupMapper();
            // A missing artists, songs or playlist key throws JSONException and the method returns
            // false, after the reset above has already been written.
            JSONArray jsonArtistsArray = objMusic.getJSONArray("artists");
            JSONArray jsonSongsArray = objMusic.getJSONArray("songs");
            JSONArray jsonPlaylistArray = objMusic.getJSONArray("playlist");
            Artists[] rspArtists = mapper.readValue(jsonArtistsArray + "", Artists[].class);
            PlayList[] rspPlaylist = mapper.readValue(jsonPlaylistArray + "", PlayList[].class);
            songList = Song.fromJsonArray(jsonSongsArray);
            // Songs are written as received, so their likes come from the server.
            overrideSongs(songList);

            artistDao = daoSession.getArtistsDao();
            artistDao.insertOrReplaceInTx(rspArtists);
            playlistDao = daoSession.getPlayListDao();
            // Loading local playlists here also clears the session cache.
            List<PlayList> playListLocale = listPlaylists();
            // Each incoming playlist takes the order of the stored playlist with the same id, so a
            // sync keeps the stored ordering; for example, incoming id 12 gets order 3 when stored
            // playlist 12 has order 3. Playlists not stored locally keep the order from the
            // response.
            for (i = 0; i < rspPlaylist.length; i++) {
                p = rspPlaylist[i];
                i2 = 0;
                while (i2 < playListLocale.size()) {
                    pl = playListLocale.get(i2);
                    if (p.getId().equals(pl.getId())) {
                        p.setOrder(pl.getOrder());
                    }
                    ++i2;
                }
            }
            playlistDao.insertOrReplaceInTx(rspPlaylist);
            return true;
        } catch (IOException io) {
            io.getMessage();
            return false;
        } catch (JSONException json) {
            json.getMessage();
            return false;
        }
    }

    public boolean regPlayList(JSONObject objPlaylist) {
        try {
            List favPlayList;
            // The whole object is mapped to ResponsePlayListFavorites, and its "data" array is
            // also read directly for song totals.
            String favJSON = objPlaylist.toString();
            setupMapper();
            rspPlayListFavorites =
                    mapper.readValue(favJSON, ResponsePlayListFavorites.class);
            playlistDao = daoSession.getPlayListDao();
            favPlayList = rspPlayListFavorites.getData();
            JSONArray totalSongs = objPlaylist.getJSONArray("data");
            for (int i = 0; i < favPlayList.size(); i++) {
                PlayList pl = (PlayList) favPlayList.get(i);
                // Rewrites part of the host in each playlist image URL before saving.
                pl.setImg(pl.getImg().replaceAll("playlist.azureedge", "ksimagenes.blob.core.windows"));
                // The count is filled only when the mapped playlist lacks one, from the "total"
                // field of the JSON element at the same index, so the mapped list and the array
                // must share order; for example, the second playlist with no total_songs gets
                // data[1].total.
                if (pl.getTotal_songs() == null) {
                    pl.setTotal_songs(totalSongs.getJSONObject(i).getInt("total"));
                }
            }

            rspPlayListFavorites.setData(favPlayList);
            // Existing rows are overwritten entirely, so locally set fields such as order are lost
            // unless the response carries them.
            playlistDao.insertOrReplaceInTx(rspPlayListFavorites.getData());
            return true;
        } catch (IOException io) {
            io.getMessage();
            return false;
        } catch (JSONException json) {
            json.getMessage();
            return false;
        }
    }

    /**
     * Same preparation as regPlayList(JSONObject), but it returns nothing and swallows parse
     * errors.
     */
    public void regPlayListFavorite(JSONObject objPlaylist) {
        String favJSON = objPlaylist.toString();
        try {
            setupMapper();
            rspPlayListFavorites =
                    mapper.readValue(favJSON, ResponsePlayListFavorites.class);
            playlistDao = daoSession.getPlayListDao();
            List<PlayList> favPlayList = rspPlayListFavorites.getData();
            JSONArray totalSongs = objPlaylist.getJSONArray("data");
            for (int i = 0; i < favPlayList.size(); i++) {
                PlayList pl = favPlayList.get(i);
                pl.setImg(pl.getImg().replaceAll("playlist.azureedge", "ksimagenes.blob.core.windows"));
                if (pl.getTotal_songs() == null) {
                    pl.setTotal_songs(totalSongs.getJSONObject(i).getInt("total"));
                }
            }

            rspPlayListFavorites.setData(favPlayList);
            // Stored playlists only get their follow state and description refreshed
            for (PlayList pl : rspPlayListFavorites.getData()) {
                // Looks the playlist up by primary key through the session.
                PlayList localPlayList = playlistDao.load(pl.getId());
                if (localPlayList != null) {
                    localPlayList.setFollow(pl.getFollow());
                    localPlayList.setDescription(pl.getDescription());
                    playlistDao.update(localPlayList);
                    continue;
                }
                // Reached only when no stored row has this id.
                playlistDao.insert(pl);
            }
        } catch (IOException io) {
            io.getMessage();
        } catch (JSONException json) {
            json.getMessage();
        }
    }

    /**
     * Writes one playlist as given, overwriting any stored row with its id.
     */
    public boolean regPlayList(PlayList playList) {
        try {
            setupMapper();
            playlistDao = daoSession.getPlayListDao();
            playlistDao.insertOrReplaceInTx(new PlayList[]{playList});
            return true;
        } catch (Exception e) {
            e.getMessage();
            return false;
        }
    }

    public boolean regPlayList(String objPlaylist, String g_name) {
        try {
            setupMapper();
            // The string must be a ResponsePlayListApi JSON document; a parse failure returns
            // false.
            rspPlayList = mapper.readValue(objPlaylist, ResponsePlayListApi.class);
            playlistDao = daoSession.getPlayListDao();
            List<PlayList> reg = rspPlayList.getPlaylists();
            // Each playlist is tagged with the group name and its position in the response, so
            // listPlaylistsFromGroup returns them in response order; for example, the third
            // playlist gets order 2.
            for (int i = 0; i < reg.size(); i++) {
                PlayList r = reg.get(i);
                r.setGroup_name(g_name);
                r.setOrder(i);
            }
            rspPlayList.setPlaylists(reg);

            playlistDao.insertOrReplaceInTx(rspPlayList.getPlaylists());
            return true;
        } catch (IOException io) {
            io.getMessage();
            return false;
        }
    }

    public boolean regPlayListGroup(PlayListGroup g) {
        playListGroupDao = daoSession.getPlayListGroupDao();
        // Replaces any stored group with the same key.
        playListGroupDao.insertOrReplace(g);
        return true;
    }

    public boolean regPlayList_Songs(Playlist_Songs pl) {
        try {
            playlist_SongsDao = daoSession.getPlaylist_SongsDao();
            playlist_SongsDao.insertOrReplace(pl);
            return true;
        } catch (Exception e) {
            e.getMessage();
            return false;
        }
    }

    /**
     * Replaces the whole recordings table: rows missing from the list are deleted, and an empty
     * list leaves the table empty.
     */
    public boolean regRecordings(List<Recording> recordings) {
        recordingDao = daoSession.getRecordingDao();
        recordingDao.deleteAll();
        recordingDao.insertOrReplaceInTx(recordings);
        return true;
    }

    public boolean regSongs(JSONArray songsArray) {
        try {
            setupMapper();
            List<Song> songList = Song.fromJsonArray(songsArray);
            // Unlike regMymusic, this path keeps each stored song's like value.
            replaceSongs(songList);
            return true;
        } catch (JSONException json) {
            json.getMessage();
            return false;
        }
    }

    public boolean regSongs(Song song) {
        try {
            songDao = daoSession.getSongsDao();
            songDao.insertOrReplace(song);
            return true;
        } catch (Exception e) {
            e.getMessage();
            return false;
        }
    }

    /**
     * Songs from an artist listing keep their stored likes through replaceSongs.
     */
    public boolean regSongsByArtist(List<Song> songs) {
        replaceSongs(songs);
        return true;
    }

    public boolean regTopSongs(List<Top_Songs> topSongs) {
        topSongsDao = daoSession.getTop_SongsDao();
        // Adds or overwrites rows; top songs missing from the list are not removed.
        topSongsDao.insertOrReplaceInTx(topSongs);
        return true;
    }

    /**
     * Loads each of the song, artist and playlist tables whole and writes them back with like or
     * follow set to 0. A failure in one table returns false and skips the later tables.
     */
    public boolean removeLike() {
        try {
            List songList = null;
            songDao = daoSession.getSongsDao();
            songList = songDao.loadAll();
            for (Song s : (List<Song>) songList) {
                s.setLike(0);
            }
            songDao.insertOrReplaceInTx(songList);
        } catch (Exception e) {
            e.getMessage();
            return false;
        }
        try {
            List listArtist = null;
            artistDao = daoSession.getArtistsDao();
            listArtist = artistDao.loadAll();
            for (Artists artist : (List<Artists>) listArtist) {
                artist.setLike(0);
            }
            artistDao.insertOrReplaceInTx(listArtist);
        } catch (Exception e) {
            e.getMessage();
            return false;
        }
        try {
            List listPlaylist = null;
            playlistDao = daoSession.getPlayListDao();
            listPlaylist = playlistDao.loadAll();
            for (PlayList pl : (List<PlayList>) listPlaylist) {
                pl.setFollow(0);
            }
            playlistDao.insertOrReplaceInTx(listPlaylist);
        } catch (Exception e) {
            e.getMessage();
            return false;
        }
        return true;
    }

    /**
     * Stores the whole song object, so the caller's like value and every other field overwrite the
     * stored row.
     */
    public boolean setLike(Song song) {
        try {
            songDao = daoSession.getSongsDao();
            songDao.insertOrReplace(song);
            return true;
        } catch (Exception e) {
            e.getMessage();
            return false;
        }
    }

    public boolean setLikeTop(Top_Songs topSongs) {
        try {
            topSongsDao = daoSession.getTop_SongsDao();
            topSongsDao.insertOrReplace(topSongs);
            return true;
        } catch (Exception e) {
            e.getMessage();
            return false;
        }
    }

    public void addProfile(Profile profile) {
        ksDatabase.profileDao().insert(profile);
    }

    public void addProfiles(List<Profile> profiles) {
        // Empties the profile table, then inserts each profile one by one.
        ksDatabase.profileDao().deleteAll();
        for (Profile profile : profiles)
            ksDatabase.profileDao().insert(profile);
    }

    public void setupMapper() {
        // A fresh mapper is built on each call, and unknown JSON properties are ignored instead of
        // failing the parse.
        mapper = new ObjectMapper();
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    public boolean updateRecording(Recording recording) {
        recordingDao = daoSession.getRecordingDao();
        recordingDao.insertOrReplace(recording);
        return true;
    }

    /**
     * Typed variant of getArtistById.
     */
    public List<Artists> listArtist(int id) {
        List<Artists> artistList = new ArrayList<>();
        QueryBuilder<Artists> queryBuilder = daoSession.getArtistsDao().queryBuilder();
        queryBuilder.where(ArtistsDao.Properties.Id.eq(id));
        queryBuilder.orderAsc(ArtistsDao.Properties.Name);
        artistList = queryBuilder.list();
        return artistList;
    }
}

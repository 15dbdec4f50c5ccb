// Stands in for the backend's catalogue area: songs, artists, playlists and their groups, top-song
// tabs, favourites (songs, followed playlists and artists), search and the song-info services.
package localbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static localbackend.BackendServer.fail;
import static localbackend.BackendServer.ok;
import static localbackend.Db.s;

/**
 * Registers the catalogue routes on BackendServer and builds their JSON from the shared Db maps,
 * running under the db lock that dispatch holds. Favourites are kept as "userId|itemId" strings in
 * Db sets, so toggle, myMusic and playlistsJson must build that key the same way.
 */
final class Catalog {
    private final BackendServer srv;
    private final Db db;

    Catalog(BackendServer srv) {
        this.srv = srv;
        this.db = srv.db;
    }

    void routes() {
        srv.on("v1", "GET", "playlist/groups", true, this::groups);
        srv.on("v1", "POST", "playlist", true, this::playlists);
        srv.on("v1", "POST", "playlist/songs", false, this::playlistSongs);
        srv.on("v1", "POST", "favorites", true, r -> toggle(r, db.favSongs, db.songs, "song_id"));
        srv.on("v1", "POST", "playlist/follow", true, r -> toggle(r, db.favPlaylists, db.playlists, "playlist_id"));
        srv.on("v1", "POST", "artist/follow", true, r -> toggle(r, db.favArtists, db.artists, "artist_id"));
        srv.on("v1", "POST", "artist/songs", true, this::artistSongs);
        srv.on("v1", "GET", "mymusic", true, this::myMusic);
        srv.on("v1", "POST", "search", true, this::search);
        srv.on("v1", "GET", "song/top/tabs", true, this::tabs);
        srv.on("v1", "GET", "song/top", true, this::topSongs);
        srv.on("v1", "GET", "song/{id}/info", true, r -> songInfo(r, false));
        srv.on("rf", "GET", "song/{id}/info", false, r -> songInfo(r, true));
        srv.on("rf", "POST", "search", false, this::searchHashtags);
        srv.on("v2", "GET", "song/{id}/info", false, this::tvSongInfo);
    }

    private String groupOf(long playlistId) {
        for (JsonObject g : db.groups) if (Db.ids(g, "playlists").contains(playlistId)) return s(g, "name");
        return "";
    }

    private Object groups(BackendServer.Req r) {
        JsonArray groups = new JsonArray();
        for (JsonObject g : db.groups) {
            JsonArray lists = new JsonArray();
            int order = 0;
            for (long id : Db.ids(g, "playlists"))
                if (db.playlists.containsKey(id)) lists.add(db.playlistJson(db.playlists.get(id), r.user, s(g, "name"), order++));
            JsonObject o = new JsonObject();
            o.addProperty("name", s(g, "name"));
            o.add("playlists", lists);
            groups.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("playlist_groups", groups);
        return ok("data", data);
    }

    private JsonArray playlistsJson(JsonObject viewer, boolean onlyFollowed) {
        JsonArray a = new JsonArray();
        int order = 0;
        for (JsonObject p : db.playlists.values()) {
            long id = p.get("id").getAsLong();
            if (!onlyFollowed || db.favPlaylists.contains(s(viewer, "id") + "|" + id))
                a.add(db.playlistJson(p, viewer, groupOf(id), order++));
        }
        return a;
    }

    private Object playlists(BackendServer.Req r) {
        return ok("data", playlistsJson(r.user, false));
    }

    private Object playlistSongs(BackendServer.Req r) {
        JsonObject p = db.playlists.get(r.l("playlist_id"));
        if (p == null) {
            JsonObject o = new JsonObject();
            o.addProperty("success", false);
            o.addProperty("message", "La lista no existe");
            return o;
        }
        return ok("data", db.songsJson(Db.ids(p, "songs"), r.user));
    }

    private Object toggle(BackendServer.Req r, Set<String> set, Map<Long, JsonObject> items, String key) {
        long id = r.l(key);
        if (!items.containsKey(id)) return fail(404, key + " not found");
        String pair = s(r.user, "id") + "|" + id;
        if (r.b("like")) set.add(pair);
        else set.remove(pair);
        return ok(null, null);
    }

    private Object artistSongs(BackendServer.Req r) {
        long id = r.l("artist_id");
        if (!db.artists.containsKey(id)) return fail(404, "Artist not found");
        List<Long> ids = new ArrayList<>();
        for (JsonObject s : db.songs.values()) if (s.get("artist_id").getAsLong() == id) ids.add(s.get("id").getAsLong());
        JsonObject data = new JsonObject();
        data.add("songs", db.songsJson(ids, r.user));
        return ok("data", data);
    }

    private Object myMusic(BackendServer.Req r) {
        String me = s(r.user, "id");
        JsonArray a = new JsonArray();
        switch (r.i("type", 0)) {
            case 1:
                for (long id : db.songs.keySet()) if (db.favSongs.contains(me + "|" + id)) a.add(db.songJson(db.songs.get(id), r.user));
                break;
            case 2:
                for (long id : db.artists.keySet()) if (db.favArtists.contains(me + "|" + id)) a.add(db.artistJson(db.artists.get(id), r.user));
                break;
            case 3:
                a = playlistsJson(r.user, true);
                break;
            default:
                return fail(400, "type must be 1, 2 or 3");
        }
        return ok("data", a);
    }

    private JsonArray hashtags(String query) {
        String q = query.trim().toLowerCase().replaceFirst("^#", "");
        JsonArray a = new JsonArray();
        for (Map.Entry<String, Integer> e : db.hashtagCounts().entrySet())
            if (!q.isEmpty() && e.getKey().substring(1).startsWith(q)) a.add(Db.hashtagJson(e.getKey(), e.getValue()));
        return a;
    }

    private Object search(BackendServer.Req r) {
        String q = r.p("search", "").trim().toLowerCase();
        JsonArray songs = new JsonArray(), artists = new JsonArray(), users = new JsonArray();
        if (!q.isEmpty()) {
            for (JsonObject s : db.songs.values())
                if (s(s, "name").toLowerCase().contains(q) || db.artistName(s).toLowerCase().contains(q)) songs.add(db.songJson(s, r.user));
            for (JsonObject a : db.artists.values()) if (s(a, "name").toLowerCase().contains(q)) artists.add(db.artistJson(a, r.user));
            for (JsonObject u : db.users.values()) {
                String name = (s(u, "first_name") + " " + s(u, "last_name")).toLowerCase();
                if (name.contains(q) || s(u, "user_name").toLowerCase().contains(q.replaceFirst("^@", "")))
                    users.add(db.profileJson(u, r.user));
            }
        }
        JsonArray tags = hashtags(q);
        JsonObject o = new JsonObject();
        o.addProperty("success", songs.size() + artists.size() + users.size() + tags.size() > 0);
        o.add("songs", songs);
        o.add("artists", artists);
        o.add("users", users);
        o.add("hashtags", tags);
        return o;
    }

    private Object searchHashtags(BackendServer.Req r) {
        String only = r.p("only");
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.add("hashtags", only == null || only.equals("hashtag") ? hashtags(r.p("search", "")) : new JsonArray());
        return o;
    }

    private List<JsonObject> tabSongs(JsonObject tab) {
        List<JsonObject> out = new ArrayList<>();
        for (long id : Db.ids(tab, "songs")) if (db.songs.containsKey(id)) out.add(db.songs.get(id));
        return out;
    }

    private JsonArray songsPage(List<JsonObject> songs, JsonObject viewer, int size, int page) {
        JsonArray a = new JsonArray();
        for (JsonObject s : Db.page(songs, size, page)) a.add(db.songJson(s, viewer));
        return a;
    }

    private Object tabs(BackendServer.Req r) {
        int size = r.i("size", 10);
        JsonArray a = new JsonArray();
        for (JsonObject t : db.tabs) {
            List<JsonObject> songs = tabSongs(t);
            JsonObject o = new JsonObject();
            o.addProperty("id", t.get("id").getAsInt());
            o.addProperty("name", s(t, "name"));
            o.addProperty("pages", Db.pages(songs.size(), size));
            o.add("song", songsPage(songs, r.user, size, 1));
            a.add(o);
        }
        return ok("data", a);
    }

    private Object topSongs(BackendServer.Req r) {
        for (JsonObject t : db.tabs) {
            if (t.get("id").getAsInt() != r.i("tab", -1)) continue;
            List<JsonObject> songs = tabSongs(t);
            int size = r.i("size", 10);
            JsonObject data = new JsonObject();
            data.addProperty("pages", Db.pages(songs.size(), size));
            data.add("songs", songsPage(songs, r.user, size, r.i("page", 1)));
            return ok("data", data);
        }
        return fail(404, "Unknown tab");
    }

    private Object songInfo(BackendServer.Req r, boolean retrofit) {
        JsonObject song = db.songs.get(r.l("id"));
        if (song == null) return fail(404, "Song not found");
        JsonObject o = ok("data", db.songJson(song, r.user));
        if (retrofit) o.addProperty("detail", "");
        return o;
    }

    private Object tvSongInfo(BackendServer.Req r) {
        JsonObject song = db.songs.get(r.l("id"));
        if (song == null) {
            JsonObject o = new JsonObject();
            o.addProperty("success", false);
            o.addProperty("message", "Song not found");
            return o;
        }
        JsonObject data = new JsonObject();
        data.addProperty("provider", s(song, "provider"));
        data.add("new_tones", song.getAsJsonArray("new_tones").deepCopy());
        return ok("data", data);
    }
}

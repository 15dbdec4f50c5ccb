// Stands in for the app's backend database: the in-memory data of the local backend, loaded from
// seed.json, and the JSON shapes (user, profile, song, recording...) the app parses.
package localbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

final class Db {
    final File dir;
    final JsonObject settings, firestore, rtdb;
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<Long, JsonObject> songs = new LinkedHashMap<>(), artists = new LinkedHashMap<>(),
            playlists = new LinkedHashMap<>(), recordings = new LinkedHashMap<>();
    final List<JsonObject> groups, tabs, stickers, plans, popups, tvSessions, events;
    final List<JsonObject> outbox = new ArrayList<>(), purchases = new ArrayList<>();
    /** "follower>followed", "user|id" pairs. */
    final Set<String> follows = new LinkedHashSet<>(), likes = new LinkedHashSet<>(), favSongs = new LinkedHashSet<>(),
            favPlaylists = new LinkedHashSet<>(), favArtists = new LinkedHashSet<>(), blacklist = new LinkedHashSet<>();
    final List<String> hashtags = new ArrayList<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, BackendServer.Part> uploads = new HashMap<>();
    long nextId = 1;

    Db(File dir) throws IOException {
        this.dir = dir;
        JsonObject seed;
        try (Reader in = new FileReader(new File(dir, "seed.json"))) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        settings = seed.getAsJsonObject("settings");
        firestore = seed.getAsJsonObject("firestore");
        rtdb = seed.getAsJsonObject("rtdb");
        for (JsonObject u : list(seed, "users")) users.put(s(u, "id"), u);
        index(seed, "songs", songs);
        index(seed, "artists", artists);
        index(seed, "playlists", playlists);
        index(seed, "recordings", recordings);
        groups = list(seed, "playlist_groups");
        tabs = list(seed, "top_tabs");
        stickers = list(seed, "stickers");
        plans = list(seed, "plans");
        popups = list(seed, "popups");
        tvSessions = list(seed, "tv_sessions");
        events = list(seed, "notifications");
        for (JsonElement e : seed.getAsJsonArray("follows")) follows.add(pair(e, ">"));
        for (JsonElement e : seed.getAsJsonArray("likes")) likes.add(pair(e, "|"));
        JsonObject fav = seed.getAsJsonObject("favorites");
        for (JsonElement e : fav.getAsJsonArray("songs")) favSongs.add(pair(e, "|"));
        for (JsonElement e : fav.getAsJsonArray("playlists")) favPlaylists.add(pair(e, "|"));
        for (JsonElement e : fav.getAsJsonArray("artists")) favArtists.add(pair(e, "|"));
        for (JsonElement e : seed.getAsJsonArray("hashtags")) hashtags.add(e.getAsString());
        for (long id : recordings.keySet()) nextId = Math.max(nextId, id + 1);
        for (JsonObject ev : events) nextId = Math.max(nextId, ev.get("id").getAsLong() + 1);
        for (String id : users.keySet()) nextId = Math.max(nextId, Long.parseLong(id) / 100 + 1);
    }

    private static List<JsonObject> list(JsonObject seed, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private static void index(JsonObject seed, String key, Map<Long, JsonObject> into) {
        for (JsonObject o : list(seed, key)) into.put(o.get("id").getAsLong(), o);
    }

    private static String pair(JsonElement e, String sep) {
        JsonArray a = e.getAsJsonArray();
        return a.get(0).getAsString() + sep + a.get(1).getAsString();
    }

    // ---- small helpers

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static boolean b(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static int n(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String newToken() {
        return "tok-" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    /** A new user id: numeric like the seeded ones. */
    String newUserId() {
        long n = nextId++;
        return n + String.format("%02d", n % 100);
    }

    JsonObject find(Predicate<JsonObject> test) {
        for (JsonObject u : users.values()) if (test.test(u)) return u;
        return null;
    }

    JsonObject byToken(String token) {
        return token == null || token.isEmpty() ? null : find(u -> token.equals(s(u, "token")));
    }

    JsonObject byEmail(String email) {
        return email == null || email.isEmpty() ? null : find(u -> email.equalsIgnoreCase(s(u, "email")));
    }

    static <T> List<T> page(List<T> all, int size, int page) {
        if (size <= 0) size = 10;
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static int pages(int count, int size) {
        if (size <= 0) size = 10;
        return Math.max(1, (count + size - 1) / size);
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    // ---- users and profiles

    JsonObject userJson(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "email", "first_name", "last_name", "token", "fb_id", "country", "user_name", "img"})
            o.addProperty(k, s(u, k));
        o.addProperty("premium", b(u, "premium"));
        return o;
    }

    List<String> followers(String id) {
        List<String> out = new ArrayList<>();
        for (String f : follows) if (f.endsWith(">" + id)) out.add(f.substring(0, f.indexOf('>')));
        return out;
    }

    List<String> following(String id) {
        List<String> out = new ArrayList<>();
        for (String f : follows) if (f.startsWith(id + ">")) out.add(f.substring(f.indexOf('>') + 1));
        return out;
    }

    List<JsonObject> recordingsOf(String userId, boolean onlyVisible) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : recordings.values())
            if (s(r, "user").equals(userId) && (!onlyVisible || visible(r))) out.add(r);
        out.sort((a, c) -> s(c, "created").compareTo(s(a, "created")));
        return out;
    }

    JsonObject profileJson(JsonObject u, JsonObject viewer) {
        JsonObject o = new JsonObject();
        String id = s(u, "id");
        for (String k : new String[]{"id", "fb_id", "user_name", "first_name", "last_name", "sex", "description", "country",
                "email", "img", "background", "facebook_link", "instagram_link"})
            o.addProperty(k, s(u, k));
        o.addProperty("name", (s(u, "first_name") + " " + s(u, "last_name")).trim());
        List<JsonObject> recs = recordingsOf(id, true);
        int views = 0;
        for (JsonObject r : recs) views += n(r, "views");
        o.addProperty("song_count", recs.size());
        o.addProperty("views", views);
        o.addProperty("followers", followers(id).size());
        o.addProperty("following", following(id).size());
        o.addProperty("is_follow", viewer != null && follows.contains(s(viewer, "id") + ">" + id));
        o.addProperty("premium", b(u, "premium"));
        o.addProperty("is_verify", b(u, "is_verify"));
        return o;
    }

    // ---- catalogue

    String artistName(JsonObject song) {
        return s(artists.get(song.get("artist_id").getAsLong()), "name");
    }

    int singCount(long songId) {
        int n = 0;
        for (JsonObject r : recordings.values()) if (r.get("song").getAsLong() == songId && visible(r)) n++;
        return n;
    }

    JsonObject songJson(JsonObject song, JsonObject viewer) {
        JsonObject o = new JsonObject();
        long id = song.get("id").getAsLong();
        o.addProperty("id", id);
        for (String k : new String[]{"name", "video", "video_buffer", "video_voice", "lrc", "new_lrc", "mp3", "aac", "pista_mp3"})
            o.addProperty(k, s(song, k));
        o.addProperty("artist", artistName(song));
        o.addProperty("artist_name", artistName(song));
        for (String k : new String[]{"voice", "initial_second"}) o.addProperty(k, n(song, k));
        o.addProperty("is_karaoke", b(song, "is_karaoke"));
        o.addProperty("is_vip", b(song, "is_vip"));
        o.add("tones", song.getAsJsonObject("tones").deepCopy());
        o.addProperty("like", viewer != null && favSongs.contains(s(viewer, "id") + "|" + id) ? 1 : 0);
        o.addProperty("sing_song", singCount(id));
        return o;
    }

    JsonArray songsJson(List<Long> ids, JsonObject viewer) {
        JsonArray a = new JsonArray();
        for (long id : ids) if (songs.containsKey(id)) a.add(songJson(songs.get(id), viewer));
        return a;
    }

    static List<Long> ids(JsonObject o, String key) {
        List<Long> out = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray(key)) out.add(e.getAsLong());
        return out;
    }

    JsonObject artistJson(JsonObject a, JsonObject viewer) {
        JsonObject o = new JsonObject();
        long id = a.get("id").getAsLong();
        int total = 0;
        for (JsonObject s : songs.values()) if (s.get("artist_id").getAsLong() == id) total++;
        o.addProperty("id", id);
        o.addProperty("name", s(a, "name"));
        o.addProperty("total_songs", total);
        o.addProperty("like", viewer != null && favArtists.contains(s(viewer, "id") + "|" + id) ? 1 : 0);
        return o;
    }

    JsonObject playlistJson(JsonObject p, JsonObject viewer, String group, int order) {
        JsonObject o = new JsonObject();
        long id = p.get("id").getAsLong();
        o.addProperty("id", id);
        for (String k : new String[]{"name", "img", "icon", "description", "img_detail"}) o.addProperty(k, s(p, k));
        o.addProperty("mood", b(p, "mood"));
        o.addProperty("total_songs", p.getAsJsonArray("songs").size());
        o.addProperty("total", p.getAsJsonArray("songs").size());
        o.addProperty("follow", viewer != null && favPlaylists.contains(s(viewer, "id") + "|" + id) ? 1 : 0);
        o.addProperty("order", order);
        o.addProperty("group_name", group);
        return o;
    }

    // ---- recordings

    static boolean visible(JsonObject r) {
        return !b(r, "is_private") && !b(r, "is_processing");
    }

    static boolean canSee(JsonObject r, JsonObject viewer) {
        return visible(r) || (viewer != null && s(viewer, "id").equals(s(r, "user")));
    }

    int likeCount(long recId) {
        int n = 0;
        for (String l : likes) if (l.endsWith("|" + recId)) n++;
        return n;
    }

    JsonObject recordingJson(JsonObject r, JsonObject viewer) {
        JsonObject o = new JsonObject();
        long id = r.get("id").getAsLong();
        JsonObject song = songs.get(r.get("song").getAsLong());
        o.addProperty("id", id);
        for (String k : new String[]{"record_video", "record_audio", "preview_img", "preview_photo", "preview_video", "created", "description", "code"})
            o.addProperty(k, s(r, k));
        o.addProperty("share_url", s(settings, "share_url") + s(r, "code"));
        o.addProperty("duration", r.get("duration").getAsDouble());
        o.addProperty("init_preview", r.get("init_preview").getAsDouble());
        o.addProperty("time_begin", r.has("time_begin") ? r.get("time_begin").getAsDouble() : 0.0);
        for (String k : new String[]{"views", "shares", "part_song", "type_record"}) o.addProperty(k, n(r, k));
        o.addProperty("likes", likeCount(id));
        o.addProperty("is_like", viewer != null && likes.contains(s(viewer, "id") + "|" + id));
        o.addProperty("is_private", b(r, "is_private"));
        o.addProperty("is_processing", b(r, "is_processing"));
        JsonObject so = new JsonObject();
        so.addProperty("id", song.get("id").getAsLong());
        so.addProperty("name", s(song, "name"));
        so.addProperty("artist_name", artistName(song));
        o.add("song", so);
        o.add("profile", profileJson(users.get(s(r, "user")), viewer));
        JsonObject duetOf = r.has("duet_of") ? recordings.get(r.get("duet_of").getAsLong()) : null;
        if (duetOf != null && users.containsKey(s(duetOf, "user")))
            o.add("profile_duet", profileJson(users.get(s(duetOf, "user")), viewer));
        return o;
    }

    JsonArray recordingsJson(List<JsonObject> recs, JsonObject viewer) {
        JsonArray a = new JsonArray();
        for (JsonObject r : recs) a.add(recordingJson(r, viewer));
        return a;
    }

    /** Newest first, then the most liked. */
    List<JsonObject> visibleRecordings(Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : recordings.values()) if (visible(r) && test.test(r)) out.add(r);
        out.sort((a, c) -> s(c, "created").compareTo(s(a, "created")));
        return out;
    }

    JsonObject recordingByCode(String code) {
        for (JsonObject r : recordings.values()) if (s(r, "code").equalsIgnoreCase(code)) return r;
        return null;
    }

    /** Hashtags of public recordings, with the seed's own list, and how many recordings carry each. */
    Map<String, Integer> hashtagCounts() {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String h : hashtags) counts.put(h.toLowerCase(), 0);
        for (JsonObject r : recordings.values()) {
            if (!visible(r)) continue;
            Set<String> seen = new HashSet<>();
            for (String w : s(r, "description").split("[^#\\p{L}\\p{N}_]+"))
                if (w.length() > 1 && w.startsWith("#") && seen.add(w.toLowerCase()))
                    counts.merge(w.toLowerCase(), 1, Integer::sum);
        }
        return counts;
    }

    static JsonObject hashtagJson(String tag, int count) {
        JsonObject o = new JsonObject();
        o.addProperty("hashtag", tag);
        o.addProperty("num_records", count);
        return o;
    }

    // ---- notifications

    void event(String action, String actor, String target, Long record) {
        if (actor.equals(target) && !action.equals("sing")) return;
        JsonObject ev = new JsonObject();
        ev.addProperty("id", nextId++);
        ev.addProperty("action", action);
        ev.addProperty("actor", actor);
        ev.addProperty("target", target);
        if (record != null) ev.addProperty("record", record);
        events.add(ev);
    }

    /** Takes back an event (an unlike, an unfollow). */
    void unevent(String action, String actor, String target, Long record) {
        events.removeIf(ev -> s(ev, "action").equals(action) && s(ev, "actor").equals(actor) && s(ev, "target").equals(target)
                && (record == null || (ev.has("record") && ev.get("record").getAsLong() == record)));
    }

    /** Type 2: what others did to the viewer. Type 1: what the people the viewer follows did. */
    List<JsonObject> notifications(JsonObject viewer, int type) {
        String me = s(viewer, "id");
        List<String> followed = following(me);
        List<JsonObject> out = new ArrayList<>();
        for (int i = events.size() - 1; i >= 0; i--) {
            JsonObject ev = events.get(i);
            String actor = s(ev, "actor"), target = s(ev, "target");
            JsonObject rec = ev.has("record") ? recordings.get(ev.get("record").getAsLong()) : null;
            if (actor.equals(me) || !users.containsKey(actor) || !users.containsKey(target)) continue;
            if (ev.has("record") && (rec == null || !canSee(rec, viewer))) continue;
            boolean mine = target.equals(me);
            if (type == 2 ? !mine : (mine || !followed.contains(actor))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", ev.get("id").getAsLong());
            o.addProperty("action", s(ev, "action"));
            o.addProperty("type_notification", String.valueOf(type));
            o.add("user_action", profileJson(users.get(actor), viewer));
            o.add("user_profile", profileJson(users.get(target), viewer));
            if (rec != null) o.add("record", recordingJson(rec, viewer));
            out.add(o);
        }
        return out;
    }
}

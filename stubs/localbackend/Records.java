// Stands in for the backend's recordings area (api.example, api3.example, videos.singalong.example,
// media.example) and Cloudinary's upload API: recordings, feeds, likes and counts, uploaded media,
// the sync offset, and the processing state written to Firestore records-production/<id>.
package localbackend;

import com.google.gson.JsonObject;

import java.io.File;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static localbackend.BackendServer.fail;
import static localbackend.BackendServer.json;
import static localbackend.BackendServer.ok;
import static localbackend.Db.s;

final class Records {
    /** Bytes per second of 16-bit stereo 44.1 kHz audio: the unit of the offset rule. */
    private static final double BYTES_PER_SECOND = 176400.0;

    private final BackendServer srv;
    private final Db db;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, byte[]> chunks = new HashMap<>();

    Records(BackendServer srv) {
        this.srv = srv;
        this.db = srv.db;
    }

    void routes() {
        srv.on("v1", "GET", "feed", true, r -> feed(r, rec -> !db.blacklist.contains(s(r.user, "id") + "|" + id(rec)), false));
        srv.on("v1", "POST", "record/blacklist", true, this::blacklist);
        srv.on("v1", "GET", "record", true, r -> ok("data", db.recordingsJson(db.recordingsOf(s(r.user, "id"), false), r.user)));
        srv.on("v1", "POST", "record", true, this::create);
        srv.on("v1", "PUT", "record", true, r -> own(r, "record_id", rec -> rec.addProperty("saved", true)));
        srv.on("v1", "DELETE", "record", true, this::delete);
        srv.on("v1", "POST", "record/update", true, r -> own(r, "record_id", rec -> {
            rec.addProperty("is_private", !r.b("is_public"));
            rec.addProperty("saved", true);
        }));
        srv.on("v1", "POST", "record/like", true, this::like);
        srv.on("v1", "POST", "record/addshare", true, r -> count(r, "shares"));
        srv.on("v1", "POST", "record/addview", true, r -> count(r, "views"));
        srv.on("v1", "GET", "record/top", true, this::top);
        srv.on("v1", "POST", "record/user", true, this::userRecordings);
        srv.on("v1", "GET", "record/song", true, r -> feed(r, rec -> rec.get("song").getAsLong() == r.l("s") && Db.n(rec, "type_record") == 2, true));
        srv.on("v1", "GET", "record/songsearch", true, r -> feed(r, rec -> rec.get("song").getAsLong() == r.l("song"), true));
        srv.on("v1", "GET", "record/hashtagsearch", true, r -> feed(r, rec -> hasTag(rec, r.p("hashtag", "")), true));
        srv.on("v1", "GET", "record/{id}/complete", true, r -> one(r, db.recordings.get(r.l("id"))));
        srv.on("v1", "GET", "record/{id}/info", true, r -> one(r, db.recordings.get(r.l("id"))));
        srv.on("v1", "GET", "record/{code}", true, r -> one(r, db.recordingByCode(r.p("code"))));
        srv.on("api3", "PUT", "record/update", true, this::updateDetails);
        srv.on("vid", "POST", "record/files", true, this::files);
        srv.on("media", "POST", "record/offset", false, this::offset);
        srv.on("cloudinary", "POST", "v1_1/{cloud}/{resource}/upload", false, this::cloudinary);
    }

    private static long id(JsonObject rec) {
        return rec.get("id").getAsLong();
    }

    private static boolean hasTag(JsonObject rec, String tag) {
        String t = "#" + tag.replaceFirst("^#", "").toLowerCase();
        for (String w : s(rec, "description").toLowerCase().split("[^#\\p{L}\\p{N}_]+")) if (w.equals(t)) return true;
        return false;
    }

    private Object feed(BackendServer.Req r, Predicate<JsonObject> test, boolean withTotal) {
        List<JsonObject> all = db.visibleRecordings(test);
        int size = r.i("size", 10);
        JsonObject data = new JsonObject();
        data.addProperty("pages", Db.pages(all.size(), size));
        if (withTotal) data.addProperty("total", all.size());
        data.add("records", db.recordingsJson(Db.page(all, size, r.i("page", 1)), r.user));
        return ok("data", data);
    }

    private Object one(BackendServer.Req r, JsonObject rec) {
        if (rec == null || !Db.canSee(rec, r.user)) return fail(404, "Recording not found");
        return ok("data", db.recordingJson(rec, r.user));
    }

    private interface Change {
        void apply(JsonObject rec);
    }

    /** Applies a change to one of the caller's own recordings. */
    private Object own(BackendServer.Req r, String key, Change change) {
        JsonObject rec = db.recordings.get(r.l(key));
        if (rec == null) return fail(404, "Recording not found");
        if (!s(rec, "user").equals(s(r.user, "id"))) return fail(403, "Not your recording");
        change.apply(rec);
        return ok("data", db.recordingJson(rec, r.user));
    }

    private Object blacklist(BackendServer.Req r) {
        if (!db.recordings.containsKey(r.l("record_id"))) return fail(404, "Recording not found");
        db.blacklist.add(s(r.user, "id") + "|" + r.l("record_id"));
        return ok(null, null);
    }

    private String newCode() {
        String abc = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789", code;
        do {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 6; i++) b.append(abc.charAt(random.nextInt(abc.length())));
            code = b.toString();
        } while (db.recordingByCode(code) != null);
        return code;
    }

    private Object create(BackendServer.Req r) {
        JsonObject song = db.songs.get(r.l("song_id"));
        int type = r.i("type_record", 1);
        if (song == null) return fail(404, "Song not found");
        if (type < 1 || type > 3) return fail(400, "type_record must be 1, 2 or 3");
        JsonObject duo = db.recordings.get(r.l("record_id_duo"));
        if (type == 3 && (duo == null || Db.n(duo, "type_record") != 2 || !Db.visible(duo) || duo.get("song").getAsLong() != id(song)))
            return fail(400, "record_id_duo must be an open duet of this song");
        JsonObject rec = new JsonObject();
        long id = db.nextId++;
        rec.addProperty("id", id);
        rec.addProperty("code", newCode());
        rec.addProperty("user", s(r.user, "id"));
        rec.addProperty("song", id(song));
        rec.addProperty("type_record", type);
        rec.addProperty("part_song", r.i("part_song", 0));
        if (type == 3) rec.addProperty("duet_of", id(duo));
        for (String k : new String[]{"volume_song", "volume_voice", "type_effect", "offset"}) rec.addProperty(k, r.p(k, ""));
        for (String k : new String[]{"description", "record_video", "record_audio", "preview_photo", "preview_video"}) rec.addProperty(k, "");
        rec.addProperty("preview_img", s(db.settings, "default_preview"));
        rec.addProperty("is_private", true);
        rec.addProperty("saved", false);
        rec.addProperty("is_processing", true);
        rec.addProperty("views", 0);
        rec.addProperty("shares", 0);
        rec.addProperty("created", Db.now());
        rec.addProperty("duration", 0.0);
        rec.addProperty("init_preview", 0.0);
        db.recordings.put(id, rec);
        processing(id, true, false);
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        data.addProperty("share_url", s(db.settings, "share_url") + s(rec, "code"));
        return ok("data", data);
    }

    private Object delete(BackendServer.Req r) {
        Object answer = own(r, "record_id", rec -> { });
        if (answer instanceof JsonObject) {
            long id = r.l("record_id");
            db.recordings.remove(id);
            db.likes.removeIf(l -> l.endsWith("|" + id));
            return ok(null, null);
        }
        return answer;
    }

    private Object like(BackendServer.Req r) {
        JsonObject rec = db.recordings.get(r.l("record"));
        if (rec == null || !Db.canSee(rec, r.user)) return fail(404, "Recording not found");
        String me = s(r.user, "id"), pair = me + "|" + id(rec);
        if (r.b("like")) {
            if (db.likes.add(pair)) db.event("like", me, s(rec, "user"), id(rec));
        } else {
            if (db.likes.remove(pair)) db.unevent("like", me, s(rec, "user"), id(rec));
        }
        JsonObject data = new JsonObject();
        data.addProperty("likes", db.likeCount(id(rec)));
        data.addProperty("is_like", db.likes.contains(pair));
        return ok("data", data);
    }

    private Object count(BackendServer.Req r, String key) {
        JsonObject rec = db.recordings.get(r.l("record_id"));
        if (rec == null || !Db.canSee(rec, r.user)) return fail(404, "Recording not found");
        rec.addProperty(key, Db.n(rec, key) + 1);
        return ok("data", Db.n(rec, key));
    }

    private Object top(BackendServer.Req r) {
        List<JsonObject> all = db.visibleRecordings(rec -> true);
        all.sort((a, b) -> db.likeCount(id(b)) != db.likeCount(id(a)) ? db.likeCount(id(b)) - db.likeCount(id(a))
                : Db.n(b, "views") - Db.n(a, "views"));
        return ok("data", db.recordingsJson(Db.page(all, 10, 1), r.user));
    }

    private Object userRecordings(BackendServer.Req r) {
        String user = r.p("user", "");
        if (!db.users.containsKey(user)) return fail(404, "User not found");
        return ok("data", db.recordingsJson(db.recordingsOf(user, !user.equals(s(r.user, "id"))), r.user));
    }

    private Object updateDetails(BackendServer.Req r) {
        BackendServer.Part photo = r.files.get("preview_photo");
        return own(r, "record_id", rec -> {
            if (r.p("description") != null) rec.addProperty("description", r.p("description"));
            if (photo != null) rec.addProperty("preview_photo", srv.store("preview-" + id(rec) + "-" + photo.filename, photo));
        });
    }

    /** records-production/<id> while processing waits for the media, or when it failed. */
    private void processing(long id, boolean waiting, boolean error) {
        Map<String, Object> doc = new HashMap<>();
        doc.put("is_processing", waiting);
        doc.put("error", error);
        doc.put("percentage", 0.0);
        srv.firestore("records-production/" + id, doc);
    }

    /** The recording's media arrived: it is processed, and records-production/<id> says so. */
    private void processed(JsonObject rec, String url, boolean video) {
        rec.addProperty(video ? "record_video" : "record_audio", url);
        if (video) rec.addProperty("preview_video", url);
        rec.addProperty("is_processing", false);
        Map<String, Object> doc = new HashMap<>();
        doc.put("is_processing", false);
        doc.put("error", false);
        doc.put("percentage", 100.0);
        doc.put("video_url", s(rec, "record_video"));
        srv.firestore("records-production/" + id(rec), doc);
    }

    private Object files(BackendServer.Req r) {
        BackendServer.Part video = r.files.get("video"), audio = r.files.get("audio");
        String videoUrl = r.p("video_url", "");
        if (video == null && audio == null && videoUrl.isEmpty()) return fail(400, "video, audio or video_url required");
        return own(r, "record_id", rec -> {
            if (audio != null) processed(rec, srv.store("record-" + id(rec) + "-" + audio.filename, audio), false);
            if (video != null) processed(rec, srv.store("record-" + id(rec) + "-" + video.filename, video), true);
            else if (!videoUrl.isEmpty()) processed(rec, videoUrl, true);
        });
    }

    /** Size in bytes of a media URL this server serves (seed files or uploads), or -1. */
    private long mediaSize(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        if (url.contains("/uploads/")) return db.uploads.containsKey(name) ? db.uploads.get(name).data.length : -1;
        File f = new File(new File(db.dir, "media"), name);
        return url.contains("/files/") && f.isFile() ? f.length() : -1;
    }

    /**
     * The offset rule: 0.0 when the recorded audio and the song's track have the same size, else
     * their size difference read as seconds of 16-bit stereo 44.1 kHz audio, kept within ±1 s and
     * rounded to milliseconds. The track is the "song" file part, or the aac (else mp3) of song id "song".
     */
    private Object offset(BackendServer.Req r) {
        BackendServer.Part audio = r.files.get("audio"), songFile = r.files.get("song");
        if (audio == null) return fail(400, "audio required");
        long track;
        if (songFile != null) {
            track = songFile.data.length;
        } else {
            JsonObject song = db.songs.get(r.l("song"));
            if (song == null) return fail(404, "Song not found");
            track = mediaSize(s(song, "aac").isEmpty() ? s(song, "mp3") : s(song, "aac"));
            if (track < 0) return fail(404, "The song has no track here");
        }
        double seconds = Math.max(-1.0, Math.min(1.0, (audio.data.length - track) / BYTES_PER_SECOND));
        return ok("data", Math.round(seconds * 1000) / 1000.0);
    }

    private Object cloudinary(BackendServer.Req r) {
        BackendServer.Part file = r.files.get("file");
        if (file == null) return fail(400, "Missing required parameter - file");
        String folder = r.p("folder", ""), publicId = r.p("public_id", "");
        if (publicId.isEmpty()) publicId = file.filename.replaceFirst("\\.[^.]*$", "");
        if (!folder.isEmpty() && !publicId.startsWith(folder)) publicId = (folder.endsWith("/") ? folder : folder + "/") + publicId;
        byte[] data = file.data;
        Matcher range = Pattern.compile("bytes (\\d+)-(\\d+)/(\\d+)").matcher(r.headers.getOrDefault("content-range", ""));
        if (range.matches()) {
            String key = r.headers.getOrDefault("x-unique-upload-id", publicId);
            byte[] before = chunks.getOrDefault(key, new byte[0]);
            data = new byte[before.length + file.data.length];
            System.arraycopy(before, 0, data, 0, before.length);
            System.arraycopy(file.data, 0, data, before.length, file.data.length);
            if (Long.parseLong(range.group(2)) + 1 < Long.parseLong(range.group(3))) {
                chunks.put(key, data);
                JsonObject partial = new JsonObject();
                partial.addProperty("public_id", publicId);
                partial.addProperty("done", false);
                return json(200, partial);
            }
            chunks.remove(key);
        }
        String type = r.vars.getOrDefault("resource", "video");
        String format = file.filename.contains(".") ? file.filename.substring(file.filename.lastIndexOf('.') + 1).toLowerCase()
                : type.equals("image") ? "jpg" : type.equals("video") ? "mp4" : "bin";
        String url = srv.store(publicId.replace('/', '_') + "." + format, new BackendServer.Part(file.filename, file.type, data));
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject o = new JsonObject();
        o.addProperty("public_id", publicId);
        o.addProperty("version", System.currentTimeMillis() / 1000);
        o.addProperty("resource_type", type);
        o.addProperty("type", "upload");
        o.addProperty("format", format);
        o.addProperty("bytes", data.length);
        o.addProperty("created_at", iso.format(new Date()));
        o.addProperty("original_filename", file.filename.replaceFirst("\\.[^.]*$", ""));
        o.addProperty("url", url);
        // In this stub, url and secure_url are the same address returned by srv.store, whereas
        // Cloudinary returns an http url and a separate https secure_url.
        o.addProperty("secure_url", url);
        Matcher m = Pattern.compile("records/prod/(\\d+)").matcher(publicId);
        if (m.find()) {
            JsonObject rec = db.recordings.get(Long.parseLong(m.group(1)));
            if (rec != null) processed(rec, url, true);
            else processing(Long.parseLong(m.group(1)), false, true);
        }
        return json(200, o);
    }
}

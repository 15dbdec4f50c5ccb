// Stands in for the app's own servers (api.example, api.service.example, media.example, api3.example,
// videos.singalong.example) and Cloudinary's upload API, none of which exist here. Requests arrive
// rewritten by com.cylatro.helper.LocalBackend: this host, the original path, the original host in Host.
package localbackend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves loopback HTTP requests: parse turns each exchange into a Req, choosing its area from a
 * path prefix or the Host header and filling query, form, JSON or multipart fields. Paths under
 * /files/ and /uploads/ then go to file, which serves media with single byte ranges. Everything
 * else goes to dispatch, which finds a route registered through on by Accounts, Catalog or Records
 * and resolves a "token ..." Authorization header to a user. It runs the handler while holding the
 * db lock, and sends the JsonObject a handler returns with status 200.
 */
public class BackendServer {

    /** One uploaded file (multipart part or stored upload). */
    static final class Part {
        final String filename, type;
        final byte[] data;

        Part(String filename, String type, byte[] data) {
            this.filename = filename;
            this.type = type;
            this.data = data;
        }
    }

    static final class Req {
        String method, host, area, path;
        final Map<String, String> vars = new HashMap<>(), query = new HashMap<>(), form = new HashMap<>(), headers = new HashMap<>();
        final Map<String, Part> files = new HashMap<>();
        JsonObject json, user;

        String p(String key) {
            String v = form.get(key);
            if (v == null) v = query.get(key);
            return v == null ? vars.get(key) : v;
        }

        String p(String key, String def) {
            String v = p(key);
            return v == null ? def : v;
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(p(key).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }

        long l(String key) {
            try {
                return Long.parseLong(p(key).trim());
            } catch (RuntimeException e) {
                return -1;
            }
        }

        boolean b(String key) {
            String v = p(key, "");
            return v.equalsIgnoreCase("true") || v.equals("1");
        }
    }

    static final class Res {
        final int status;
        final byte[] body;
        final String type;
        final Map<String, String> headers = new HashMap<>();

        Res(int status, byte[] body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }
    }

    interface Handler {
        Object on(Req r) throws Exception;
    }

    private static final class Route {
        final String area, method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final boolean auth;
        final Handler handler;

        Route(String area, String method, String path, boolean auth, Handler handler) {
            this.area = area;
            this.method = method;
            this.auth = auth;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
            StringBuffer re = new StringBuffer();
            while (m.find()) {
                names.add(m.group(1));
                m.appendReplacement(re, "([^/]+)");
            }
            m.appendTail(re);
            pattern = Pattern.compile(re.toString());
        }
    }

    final Db db;
    final boolean firebase;
    private final HttpServer http;
    private final ExecutorService pool;
    private final List<Route> routes = new ArrayList<>();
    private String baseUrl;

    private BackendServer(int port, boolean firebase) throws IOException {
        this.firebase = firebase;
        db = new Db(new File(System.getProperty("backend.dir", "stubs/localbackend")));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-backend");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        new Accounts(this).routes();
        new Catalog(this).routes();
        new Records(this).routes();
    }

    /** Starts the server on port (0: any free port), and seeds the Firestore and Realtime Database stand-ins. */
    public static BackendServer start(int port) throws IOException {
        return start(port, true);
    }

    static BackendServer start(int port, boolean firebase) throws IOException {
        BackendServer s = new BackendServer(port, firebase);
        s.http.start();
        s.baseUrl = "http://127.0.0.1:" + s.http.getAddress().getPort();
        if (firebase) FirebaseSeed.seed(s.db.firestore, s.db.rtdb);
        return s;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Runs the server alone (no Android there, so no Firestore seeding): port from args, default 8089. */
    public static void main(String[] args) throws Exception {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089, false);
        System.out.println("Local backend on " + s.getBaseUrl());
        Thread.currentThread().join();
    }

    void on(String area, String method, String path, boolean auth, Handler h) {
        routes.add(new Route(area, method, path, auth, h));
    }

    /** Writes a Firestore document when running inside the app. */
    void firestore(String path, Map<String, Object> doc) {
        if (firebase) FirebaseSeed.set(path, doc);
    }

    String store(String filename, Part part) {
        String name = db.nextId++ + "-" + filename.replaceAll("[^A-Za-z0-9._-]", "_");
        db.uploads.put(name, part);
        return baseUrl + "/uploads/" + name;
    }

    // ---- responses

    static Res json(int status, JsonObject o) {
        return new Res(status, o.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    static Res fail(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("message", message);
        o.addProperty("detail", message);
        return json(status, o);
    }

    static JsonObject ok(String key, Object value) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        if (key != null) {
            if (value instanceof JsonElement) o.add(key, (JsonElement) value);
            else if (value instanceof Number) o.addProperty(key, (Number) value);
            else if (value instanceof Boolean) o.addProperty(key, (Boolean) value);
            else o.addProperty(key, String.valueOf(value));
        }
        return o;
    }

    // ---- request handling

    private void handle(HttpExchange ex) throws IOException {
        Res res;
        try {
            Req r = parse(ex);
            res = r.area.equals("files") ? file(r) : dispatch(r);
        } catch (Exception e) {
            res = fail(500, String.valueOf(e));
        }
        res.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        ex.getResponseHeaders().set("Content-Type", res.type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(res.status, head || res.body.length == 0 ? -1 : res.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) out.write(res.body);
        }
    }

    private Res dispatch(Req r) throws Exception {
        synchronized (db) {
            boolean pathFound = false;
            for (Route route : routes) {
                if (!route.area.equals(r.area)) continue;
                Matcher m = route.pattern.matcher(r.path);
                if (!m.matches()) continue;
                pathFound = true;
                if (!route.method.equals(r.method)) continue;
                for (int i = 0; i < route.names.size(); i++) r.vars.put(route.names.get(i), m.group(i + 1));
                String auth = r.headers.getOrDefault("authorization", "");
                r.user = auth.startsWith("token ") ? db.byToken(auth.substring(6).trim()) : null;
                if (route.auth && r.user == null) return fail(401, "Invalid token.");
                Object out = route.handler.on(r);
                return out instanceof Res ? (Res) out : json(200, (JsonObject) out);
            }
            return pathFound ? fail(405, "Method not allowed") : fail(404, "Not found: " + r.host + "/" + r.path);
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.get(0)));
        r.host = r.headers.getOrDefault("host", "").replaceAll(":\\d+$", "").toLowerCase();
        String path = ex.getRequestURI().getRawPath();
        form(ex.getRequestURI().getRawQuery(), r.query);
        String[] prefix = {"/files/", "files", "/uploads/", "files", "/v1_1/", "cloudinary"};
        for (int i = 0; i < prefix.length && r.area == null; i += 2)
            if (path.startsWith(prefix[i])) {
                r.area = prefix[i + 1];
                r.path = path.substring(1);
            }
        if (r.area == null) {
            String host = r.host.equals("api.service.example") ? "rf" : r.host.equals("media.example") ? "media"
                    : r.host.equals("api3.example") ? "api3" : r.host.equals("videos.singalong.example") ? "vid" : "api";
            String version = path.startsWith("/v1/") ? "v1" : path.startsWith("/v2/") ? "v2" : "";
            r.area = host.equals("api") ? version : version.isEmpty() ? "" : host;
            r.path = path.length() > 4 ? URLDecoder.decode(path.substring(4), "UTF-8") : "";
            if (r.path.endsWith("/")) r.path = r.path.substring(0, r.path.length() - 1);
        }
        byte[] body = read(ex.getRequestBody());
        String type = r.headers.getOrDefault("content-type", "");
        if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) multipart(body, m.group(1), r);
        } else if (type.startsWith("application/json") && body.length > 0) {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) {
                r.json = e.getAsJsonObject();
                r.json.entrySet().forEach(en -> {
                    if (en.getValue().isJsonPrimitive()) r.form.put(en.getKey(), en.getValue().getAsString());
                });
            }
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), r.form);
        }
        return r;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void form(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name"), filename = attr(head, "filename");
            Matcher ct = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(head);
            if (name != null) {
                if (filename != null) r.files.put(name, new Part(filename, ct.find() ? ct.group(1).trim() : "", data));
                else r.form.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- media: seed files from media/ (/files/<name>) and uploads (/uploads/<name>), with byte ranges

    private Res file(Req r) throws IOException {
        if (!r.method.equals("GET") && !r.method.equals("HEAD")) return fail(405, "Method not allowed");
        String name = r.path.substring(r.path.indexOf('/') + 1);
        byte[] data;
        String type;
        if (r.path.startsWith("uploads/")) {
            Part p;
            synchronized (db) {
                p = db.uploads.get(name);
            }
            if (p == null) return fail(404, "No such file");
            data = p.data;
            type = p.type.isEmpty() ? mime(name) : p.type;
        } else {
            File f = new File(new File(db.dir, "media"), name);
            if (!name.matches("[A-Za-z0-9._-]+") || !f.isFile()) return fail(404, "No such file");
            data = Files.readAllBytes(f.toPath());
            type = mime(name);
        }
        Matcher m = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(r.headers.getOrDefault("range", ""));
        if (m.matches() && data.length > 0 && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            int from = m.group(1).isEmpty() ? Math.max(0, data.length - Integer.parseInt(m.group(2))) : Integer.parseInt(m.group(1));
            int to = m.group(1).isEmpty() || m.group(2).isEmpty() ? data.length - 1 : Math.min(data.length - 1, Integer.parseInt(m.group(2)));
            if (from >= data.length || from > to) return fail(416, "Range not satisfiable");
            Res res = new Res(206, Arrays.copyOfRange(data, from, to + 1), type);
            res.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
            res.headers.put("Accept-Ranges", "bytes");
            return res;
        }
        Res res = new Res(200, data, type);
        res.headers.put("Accept-Ranges", "bytes");
        return res;
    }

    static String mime(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "mp3": return "audio/mpeg";
            case "aac": return "audio/aac";
            case "m4a": return "audio/mp4";
            case "mp4": return "video/mp4";
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            case "lrc": case "txt": return "text/plain; charset=utf-8";
            default: return "application/octet-stream";
        }
    }
}

// Stands in for the backend's accounts area: sign-in (email, Facebook, phone), accounts, start-up
// checks, profiles and follows, notifications, premium plans and purchases, stickers and TV sessions.
package localbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static localbackend.BackendServer.fail;
import static localbackend.BackendServer.json;
import static localbackend.BackendServer.ok;
import static localbackend.Db.array;
import static localbackend.Db.s;

final class Accounts {
    private final BackendServer srv;
    private final Db db;
    private final SecureRandom random = new SecureRandom();

    Accounts(BackendServer srv) {
        this.srv = srv;
        this.db = srv.db;
    }

    void routes() {
        srv.on("v1", "POST", "user/login", false, this::login);
        srv.on("v1", "POST", "user/login/phone", false, this::loginPhone);
        srv.on("v1", "POST", "user/create", false, this::create);
        srv.on("v1", "POST", "user/recover", false, this::recover);
        srv.on("v1", "POST", "sms/send", false, this::sms);
        srv.on("v1", "GET", "country", false, this::country);
        srv.on("v1", "POST", "version", false, this::version);
        srv.on("v1", "GET", "user/premium", true, r -> ok("data", flag("premium", Db.b(r.user, "premium"))));
        srv.on("v1", "GET", "user/{id}/concert", true, this::concerts);
        srv.on("v1", "GET", "user_profile", true, r -> ok("data", db.profileJson(r.user, r.user)));
        srv.on("v1", "POST", "user_profile", true, this::lookup);
        srv.on("v1", "POST", "user_profile/update", true, this::update);
        srv.on("v1", "POST", "user_profile/photo", true, this::photo);
        srv.on("v1", "POST", "user_profile/check", true, this::check);
        srv.on("v1", "GET", "user_profile/top", true, r -> top(r, false));
        srv.on("v1", "GET", "user_profile/followed/top", true, r -> top(r, true));
        srv.on("v1", "POST", "user_profile/follow", true, this::follow);
        srv.on("v1", "GET", "user_profile/followers", true, r -> users(r, db.followers(s(r.user, "id"))));
        srv.on("v1", "DELETE", "user_profile/followers", true, this::removeFollower);
        srv.on("v1", "GET", "user_profile/following", true, r -> users(r, db.following(s(r.user, "id"))));
        srv.on("v1", "GET", "notifications", true, this::notificationTabs);
        srv.on("v1", "GET", "notifications/{type}/list", true, this::notifications);
        srv.on("v1", "GET", "premium/plans/country/{cc}", false, this::plans);
        srv.on("v1", "POST", "purchase", true, this::purchase);
        srv.on("v1", "POST", "purchase/huawei", true, this::purchase);
        srv.on("v1", "GET", "stickers", true, r -> ok("data", array(db.stickers)));
        srv.on("v1", "POST", "sessions/qr/devices", true, this::connectTv);
        srv.on("v1", "POST", "sessions/close", true, this::closeTv);
        srv.on("rf", "POST", "user/check", false, this::checkEmail);
        srv.on("rf", "GET", "user_profile/popup", false, r -> ok("data", array(db.popups)));
    }

    private static JsonObject flag(String key, boolean value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    /** The answer the login screens read as a refused sign-in: HTTP 200, success false, the error code. */
    private static JsonObject refused(String code) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("error_code", code);
        o.addProperty("message", code);
        return o;
    }

    private JsonObject newUser(BackendServer.Req r, String email, String password) {
        JsonObject u = new JsonObject();
        String id = db.newUserId();
        u.addProperty("id", id);
        u.addProperty("email", email);
        u.addProperty("password", password);
        u.addProperty("token", Db.newToken());
        for (String k : new String[]{"fb_id", "phone", "first_name", "last_name", "user_name", "sex", "description", "img",
                "background", "facebook_link", "instagram_link"})
            u.addProperty(k, "");
        u.addProperty("country", country(r).get("data").getAsString());
        u.addProperty("premium", false);
        u.addProperty("is_verify", false);
        db.users.put(id, u);
        return u;
    }

    private JsonObject signedIn(BackendServer.Req r, JsonObject u, boolean created) {
        for (String k : new String[]{"reg_id", "model_name", "brand", "os", "platform"})
            if (r.p(k) != null) u.addProperty(k, r.p(k));
        JsonObject o = ok("data", db.userJson(u));
        o.addProperty("created", created);
        return o;
    }

    private Object login(BackendServer.Req r) {
        String email = r.p("email", "").trim(), fb = r.p("fb_id", "").trim();
        if (!fb.isEmpty()) {
            JsonObject u = db.find(x -> fb.equals(s(x, "fb_id")));
            boolean created = false;
            if (u == null) {
                if (email.isEmpty()) return refused("login_fb_error_mail");
                u = db.byEmail(email);
                if (u == null) {
                    u = newUser(r, email, "");
                    u.addProperty("first_name", r.p("first_name", ""));
                    u.addProperty("last_name", r.p("last_name", ""));
                    created = true;
                }
                u.addProperty("fb_id", fb);
            }
            return signedIn(r, u, created);
        }
        JsonObject u = db.byEmail(email);
        if (u == null) return refused("user_not_found");
        if (s(u, "password").isEmpty() || !s(u, "password").equals(r.p("password", ""))) return refused("wrong_password");
        return signedIn(r, u, false);
    }

    private Object loginPhone(BackendServer.Req r) {
        String phone = r.p("phone", "").trim();
        if (phone.isEmpty()) return fail(400, "phone is required");
        String code = r.p("code");
        if (code != null && !code.equals(db.smsCodes.get(phone))) return fail(403, "Wrong code");
        JsonObject u = db.find(x -> phone.equals(s(x, "phone")));
        boolean created = u == null;
        if (created) {
            u = newUser(r, "", "");
            u.addProperty("phone", phone);
        }
        return json(created ? 201 : 200, signedIn(r, u, created));
    }

    private Object create(BackendServer.Req r) {
        String email = r.p("email", "").trim(), password = r.p("password", "");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail200("El correo no es valido");
        if (password.length() < 6) return fail200("La contrasena debe tener al menos 6 caracteres");
        if (db.byEmail(email) != null) return fail200("El correo ya esta registrado");
        return signedIn(r, newUser(r, email, password), true);
    }

    private static JsonObject fail200(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("message", message);
        return o;
    }

    private Object recover(BackendServer.Req r) {
        JsonObject u = db.byEmail(r.p("email", "").trim());
        if (u == null) return fail200("El correo no esta registrado");
        JsonObject mail = new JsonObject();
        mail.addProperty("to", s(u, "email"));
        mail.addProperty("reset_code", Db.newToken());
        db.outbox.add(mail);
        return ok("message", "Te enviamos un correo para recuperar tu contrasena");
    }

    private Object sms(BackendServer.Req r) {
        String phone = r.p("phone", "").trim();
        if (!phone.matches("\\+?\\d{6,15}")) return fail(400, "Invalid phone number");
        String code = String.format("%04d", random.nextInt(10000));
        db.smsCodes.put(phone, code);
        JsonObject msg = new JsonObject();
        msg.addProperty("to", phone);
        msg.addProperty("code", code);
        db.outbox.add(msg);
        JsonObject data = new JsonObject();
        data.addProperty("code", code);
        return ok("data", data);
    }

    private JsonObject country(BackendServer.Req r) {
        String cc = r.headers.getOrDefault("country", "").trim().toUpperCase();
        return ok("data", cc.matches("[A-Z]{2}") ? cc : s(db.settings, "country"));
    }

    private Object version(BackendServer.Req r) {
        JsonElement min = db.settings.getAsJsonObject("min_app_version").get(r.p("platform", "android"));
        int minimum = min == null ? 0 : min.getAsInt();
        JsonObject o = ok("force_update", r.i("app_version", 0) < minimum);
        o.addProperty("min_version", minimum);
        return o;
    }

    private Object concerts(BackendServer.Req r) {
        JsonObject u = db.users.get(r.p("id"));
        return ok("data", u != null && u.has("concerts") ? u.get("concerts") : new JsonArray());
    }

    private JsonObject userNamed(String name) {
        String bare = name.startsWith("@") ? name.substring(1) : name;
        return bare.isEmpty() ? null : db.find(x -> s(x, "user_name").replaceFirst("^@", "").equalsIgnoreCase(bare));
    }

    private Object lookup(BackendServer.Req r) {
        JsonObject u = r.p("user_id") != null ? db.users.get(r.p("user_id")) : userNamed(r.p("user_name", ""));
        return u == null ? fail(404, "User not found") : ok("data", db.profileJson(u, r.user));
    }

    private Object update(BackendServer.Req r) {
        String userName = r.p("user_name");
        if (userName != null) {
            JsonObject other = userNamed(userName);
            if (userName.replaceFirst("^@", "").length() < 2) return fail(400, "Invalid user name");
            if (other != null && other != r.user) return fail(409, "User name taken");
            r.user.addProperty("user_name", userName);
        }
        String name = r.p("name");
        if (name != null) {
            String[] parts = name.trim().split("\\s+", 2);
            r.user.addProperty("first_name", parts[0]);
            r.user.addProperty("last_name", parts.length > 1 ? parts[1] : "");
        }
        if (r.p("description") != null) r.user.addProperty("description", r.p("description"));
        return ok("data", db.profileJson(r.user, r.user));
    }

    private Object photo(BackendServer.Req r) {
        if (r.files.isEmpty()) return fail(400, "photo or background required");
        String[][] fields = {{"photo", "img"}, {"background", "background"}};
        for (String[] f : fields) {
            BackendServer.Part p = r.files.get(f[0]);
            if (p != null) r.user.addProperty(f[1], srv.store(s(r.user, "id") + "-" + f[0] + "-" + p.filename, p));
        }
        return ok("data", db.profileJson(r.user, r.user));
    }

    private Object check(BackendServer.Req r) {
        String name = r.p("user_name", "").trim();
        JsonObject other = userNamed(name);
        boolean valid = name.replaceFirst("^@", "").matches("[A-Za-z0-9._]{2,30}");
        JsonObject o = new JsonObject();
        o.addProperty("success", valid && (other == null || other == r.user));
        return o;
    }

    private Object top(BackendServer.Req r, boolean byFollowers) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject u : db.users.values())
            if (byFollowers ? !db.followers(s(u, "id")).isEmpty() : !db.recordingsOf(s(u, "id"), true).isEmpty()) all.add(u);
        all.sort(Comparator.comparingInt((JsonObject u) -> byFollowers ? db.followers(s(u, "id")).size() : score(u)).reversed());
        JsonArray a = new JsonArray();
        for (JsonObject u : Db.page(all, 10, 1)) a.add(db.profileJson(u, r.user));
        return ok("data", a);
    }

    /** A singer's score: the likes, then the views, of their public recordings. */
    private int score(JsonObject u) {
        int score = 0;
        for (JsonObject rec : db.recordingsOf(s(u, "id"), true))
            score += db.likeCount(rec.get("id").getAsLong()) * 1000 + Db.n(rec, "views");
        return score;
    }

    private Object follow(BackendServer.Req r) {
        String me = s(r.user, "id"), other = r.p("user", "");
        if (!db.users.containsKey(other)) return fail(404, "User not found");
        if (other.equals(me)) return fail(400, "You cannot follow yourself");
        if (r.b("follow")) {
            if (db.follows.add(me + ">" + other)) db.event("follow", me, other, null);
        } else {
            if (db.follows.remove(me + ">" + other)) db.unevent("follow", me, other, null);
        }
        return ok("data", db.profileJson(db.users.get(other), r.user));
    }

    private Object removeFollower(BackendServer.Req r) {
        String follower = r.p("user", "");
        if (!db.follows.remove(follower + ">" + s(r.user, "id"))) return fail(404, "Not a follower");
        return ok(null, null);
    }

    private Object users(BackendServer.Req r, List<String> ids) {
        int size = r.i("size", 10);
        JsonArray a = new JsonArray();
        for (String id : Db.page(ids, size, r.i("page", 1))) a.add(db.profileJson(db.users.get(id), r.user));
        JsonObject data = new JsonObject();
        data.addProperty("pages", Db.pages(ids.size(), size));
        data.add("users", a);
        return ok("data", data);
    }

    private JsonObject tab(BackendServer.Req r, int type, int page) {
        List<JsonObject> all = db.notifications(r.user, type);
        int size = r.i("size", 10);
        JsonObject o = new JsonObject();
        o.addProperty("pages", Db.pages(all.size(), size));
        o.add("notifications", array(Db.page(all, size, page)));
        return o;
    }

    private Object notificationTabs(BackendServer.Req r) {
        JsonObject data = new JsonObject();
        data.add("notifications_type_1", tab(r, 1, 1));
        data.add("notifications_type_2", tab(r, 2, 1));
        return ok("data", data);
    }

    private Object notifications(BackendServer.Req r) {
        int type = r.i("type", 0);
        if (type != 1 && type != 2) return fail(404, "Unknown notification type");
        return ok("data", tab(r, type, r.i("page", 1)));
    }

    private List<JsonObject> plansFor(String cc) {
        List<JsonObject> out = new ArrayList<>();
        for (String c : new String[]{cc, "NN"}) {
            for (JsonObject p : db.plans)
                for (JsonElement e : p.getAsJsonArray("countries")) if (e.getAsString().equals(c)) out.add(p);
            if (!out.isEmpty()) break;
        }
        return out;
    }

    private Object plans(BackendServer.Req r) {
        List<JsonObject> plans = plansFor(r.p("cc", "").toUpperCase());
        if (plans.isEmpty()) return fail200("No hay planes disponibles");
        JsonArray a = new JsonArray();
        for (JsonObject p : plans) {
            JsonObject o = p.deepCopy();
            o.remove("countries");
            a.add(o);
        }
        return ok("data", a);
    }

    /** A purchase counts when its token is there and its subscription is the plan_google_id of the plan it names. */
    private Object purchase(BackendServer.Req r) {
        JsonObject plan = null;
        for (JsonObject p : db.plans) if (s(p, "id").equals(r.p("plan_id", ""))) plan = p;
        if (plan == null) return fail(400, "Unknown plan");
        if (!s(plan, "plan_google_id").equals(r.p("subscription_id", ""))) return fail(400, "Subscription does not match the plan");
        if (r.p("purchase_token", "").isEmpty()) return fail(400, "purchase_token is required");
        JsonObject purchase = new JsonObject();
        for (String k : new String[]{"purchase_token", "order_id", "subscription_id", "plan_id", "country"})
            purchase.addProperty(k, r.p(k, ""));
        purchase.addProperty("user", s(r.user, "id"));
        db.purchases.add(purchase);
        r.user.addProperty("premium", true);
        return ok("data", flag("premium", true));
    }

    private JsonObject session(String key, String value) {
        for (JsonObject t : db.tvSessions) if (s(t, key).equals(value)) return t;
        return null;
    }

    private Object connectTv(BackendServer.Req r) {
        JsonObject t = session("code", r.p("code", "").trim());
        if (t == null) return fail200("El codigo no es valido");
        if (!t.has("devices")) t.add("devices", new JsonArray());
        JsonObject device = new JsonObject();
        device.addProperty("device_id", r.p("device_id", ""));
        device.addProperty("user", s(r.user, "id"));
        t.getAsJsonArray("devices").add(device);
        JsonObject data = new JsonObject();
        data.addProperty("session_token", s(t, "session_token"));
        data.addProperty("is_bar", Db.b(t, "is_bar"));
        data.addProperty("name_bar", s(t, "name_bar"));
        return ok("data", data);
    }

    private Object closeTv(BackendServer.Req r) {
        JsonObject t = session("session_token", r.p("token_session", ""));
        if (t == null) return fail(404, "Unknown session");
        JsonArray devices = t.has("devices") ? t.getAsJsonArray("devices") : new JsonArray();
        for (int i = devices.size() - 1; i >= 0; i--)
            if (s(devices.get(i).getAsJsonObject(), "user").equals(s(r.user, "id"))) devices.remove(i);
        return ok(null, null);
    }

    private Object checkEmail(BackendServer.Req r) {
        String email = r.p("email", "").trim();
        return db.byEmail(email) == null ? fail(404, "Not found.") : ok("data", email);
    }
}

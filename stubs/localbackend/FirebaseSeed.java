// Stands in for the backend's side of Firebase: writes the seed's Firestore documents and Realtime
// Database values, and the documents the backend updates later, through the app's Firebase stand-ins.
package localbackend;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FirebaseSeed {
    private FirebaseSeed() {
    }

    /** JSON to the values Firebase hands back: whole numbers as Long, others as Double, maps and lists. */
    static Object value(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) map.put(en.getKey(), value(en.getValue()));
            return map;
        }
        if (e.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : (JsonArray) e) list.add(value(item));
            return list;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isString()) return p.getAsString();
        double d = p.getAsDouble();
        return p.getAsString().matches("-?\\d+") ? (Object) p.getAsLong() : (Object) d;
    }

    @SuppressWarnings("unchecked")
    static void seed(JsonObject firestore, JsonObject rtdb) {
        for (Map.Entry<String, JsonElement> doc : firestore.entrySet()) set(doc.getKey(), (Map<String, Object>) value(doc.getValue()));
        for (Map.Entry<String, JsonElement> node : rtdb.entrySet())
            FirebaseDatabase.getInstance().getReference().child(node.getKey()).setValue(value(node.getValue()));
    }

    static void set(String path, Map<String, Object> doc) {
        FirebaseFirestore.getInstance().document(path).set(doc);
    }
}

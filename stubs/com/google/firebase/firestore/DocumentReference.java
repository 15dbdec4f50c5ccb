// Stand-in for Firebase Firestore: a document path in the in-process store, with reads, writes
// (set, merge, update), delete and snapshot listeners.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, FirebaseFirestore.normalize(path + "/" + collectionPath));
    }

    public Task<DocumentSnapshot> get() {
        return FirebaseFirestore.completed(firestore.snapshot(this), null);
    }

    public Task<Void> set(Object data) {
        return set(data, null);
    }

    public Task<Void> set(Object data, SetOptions options) {
        @SuppressWarnings("unchecked") Map<String, Object> plain = (Map<String, Object>) ValueMapper.toPlain(data);
        // Options only count as null or non-null here: any non-null value deep-merges every given
        // field, unlike Firestore's mergeFields, which limits the merge to named fields.
        firestore.write(this, old -> merge(options != null ? old : null, plain, true));
        return FirebaseFirestore.completed(null, null);
    }

    /** Sets top-level fields of an existing document: update(field, value, field2, value2, ...). */
    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        Map<String, Object> changes = new LinkedHashMap<>();
        // A dotted name such as "a.b" is stored as a literal top-level key here, whereas
        // Firestore's update treats dots as nested field paths.
        changes.put(field, ValueMapper.toPlain(value));
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
            changes.put((String) moreFieldsAndValues[i], ValueMapper.toPlain(moreFieldsAndValues[i + 1]));
        }
        boolean found = firestore.write(this, old -> old == null ? null : merge(old, changes, false));
        return FirebaseFirestore.completed(null, found ? null
                : new FirebaseFirestoreException("NOT_FOUND: No document to update: " + path));
    }

    public Task<Void> delete() {
        firestore.remove(this);
        return FirebaseFirestore.completed(null, null);
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return firestore.listen(this, listener);
    }

    /** A new map: base (may be null) with changes laid over it, FieldValues applied; deep merges nested maps. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> merge(Map<String, Object> base, Map<String, Object> changes, boolean deep) {
        Map<String, Object> out = base == null ? new LinkedHashMap<>() : new LinkedHashMap<>(base);
        for (Map.Entry<String, Object> e : changes.entrySet()) {
            Object current = out.get(e.getKey());
            Object value = e.getValue();
            if (value instanceof FieldValue) value = ((FieldValue) value).apply(current);
            else if (value instanceof Map) value = merge(deep && current instanceof Map ? (Map<String, Object>) current : null, (Map<String, Object>) value, deep);
            out.put(e.getKey(), value);
        }
        return out;
    }
}

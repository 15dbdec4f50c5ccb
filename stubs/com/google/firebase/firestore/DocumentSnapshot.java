// Stand-in for Firebase Firestore: the contents of one document at one moment (copied from the store).
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final DocumentReference reference;
    private final Map<String, Object> data;

    DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    /** The fields, or null when the document does not exist. */
    public Map<String, Object> getData() {
        return data;
    }

    /** A field by name; dots step into nested maps ("a.b"). */
    public Object get(String field) {
        Map<?, ?> parent = parent(field);
        return parent == null ? null : parent.get(field.substring(field.lastIndexOf('.') + 1));
    }

    public boolean contains(String field) {
        Map<?, ?> parent = parent(field);
        return parent != null && parent.containsKey(field.substring(field.lastIndexOf('.') + 1));
    }

    private Map<?, ?> parent(String field) {
        Object value = data;
        String[] parts = field.split("\\.");
        for (int i = 0; i < parts.length - 1 && value instanceof Map; i++) value = ((Map<?, ?>) value).get(parts[i]);
        return value instanceof Map ? (Map<?, ?>) value : null;
    }

    public String getString(String field) {
        return (String) get(field);
    }

    public Boolean getBoolean(String field) {
        return (Boolean) get(field);
    }

    public Long getLong(String field) {
        Number value = (Number) get(field);
        return value == null ? null : value.longValue();
    }

    public Double getDouble(String field) {
        Number value = (Number) get(field);
        return value == null ? null : value.doubleValue();
    }

    /** The document as an instance of type, or null when it does not exist. */
    public <T> T toObject(Class<T> type) {
        return data == null ? null : ValueMapper.toObject(data, type);
    }

    @Override
    public String toString() {
        return "DocumentSnapshot{key=" + reference.getPath() + ", data=" + data + "}";
    }
}

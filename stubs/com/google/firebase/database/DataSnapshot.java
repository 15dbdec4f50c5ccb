// Stand-in for Firebase Realtime Database: the value at one path at one moment.
package com.google.firebase.database;

import com.google.firebase.firestore.ValueMapper;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** The value converted to type (beans from maps, numbers coerced), or null when absent. */
    public <T> T getValue(Class<T> type) {
        return ValueMapper.toObject(value, type);
    }
}

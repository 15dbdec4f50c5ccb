// Stand-in for Firebase Firestore: write-time field operations (arrayUnion).
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;

public abstract class FieldValue {
    FieldValue() {
    }

    /** The value to store in place of this operation, given the field's current value. */
    abstract Object apply(Object current);

    public static FieldValue arrayUnion(Object... elements) {
        return new FieldValue() {
            @Override
            Object apply(Object current) {
                List<Object> list = current instanceof List ? new ArrayList<>((List<?>) current) : new ArrayList<>();
                for (Object element : elements) {
                    Object plain = ValueMapper.toPlain(element);
                    if (!list.contains(plain)) list.add(plain);
                }
                return list;
            }
        };
    }
}

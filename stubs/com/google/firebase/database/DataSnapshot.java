// Stand-in for Firebase Realtime Database's DataSnapshot (com.google.firebase:firebase-database):
// a copy of one value of the in-memory tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** A String, Long, Double, Boolean or Map of children; null where nothing is stored. */
    public Object getValue() {
        return value;
    }

    /** A new object of the class mapped from the value (through Gson); null where nothing is stored. */
    public <T> T getValue(Class<T> valueType) {
        return value == null ? null
                : FirebaseDatabase.GSON.fromJson(FirebaseDatabase.GSON.toJsonTree(value), valueType);
    }

    public boolean exists() {
        return value != null;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        for (String s : FirebaseDatabase.join("", path).split("/")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(s) : null;
        }
        return new DataSnapshot(node);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Object v : ((Map<?, ?>) value).values()) {
                children.add(new DataSnapshot(v));
            }
        }
        return children;
    }
}

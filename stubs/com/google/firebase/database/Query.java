// Stand-in for Firebase Realtime Database's Query (com.google.firebase:firebase-database):
// reads the in-memory tree of FirebaseDatabase, optionally keeping the children whose named
// child equals a value.
package com.google.firebase.database;

import java.util.Map;
import java.util.TreeMap;

public class Query {
    final String path;
    private final String orderBy;
    private final String equalTo;

    Query(String path, String orderBy, String equalTo) {
        this.path = path;
        this.orderBy = orderBy;
        this.equalTo = equalTo;
    }

    public Query orderByChild(String child) {
        return new Query(path, child, equalTo);
    }

    public Query equalTo(String value) {
        return new Query(path, orderBy, value);
    }

    /** Calls the listener once, now, on the caller's thread. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Object value = FirebaseDatabase.getInstance().read(path);
        if (orderBy != null && equalTo != null) {
            Map<String, Object> matches = new TreeMap<>();
            if (value instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    if (equalTo.equals(new DataSnapshot(e.getValue()).child(orderBy).getValue())) {
                        matches.put((String) e.getKey(), e.getValue());
                    }
                }
            }
            value = matches.isEmpty() ? null : matches;
        }
        listener.onDataChange(new DataSnapshot(value));
    }
}

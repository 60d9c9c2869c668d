// Stand-in for Firebase Realtime Database's DatabaseReference (com.google.firebase:firebase-database):
// a path in the in-memory tree of FirebaseDatabase.
package com.google.firebase.database;

public class DatabaseReference extends Query {

    DatabaseReference(String path) {
        super(path, null, null);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(FirebaseDatabase.join(this.path, path));
    }

    /** A child under a new unique key; later keys sort after earlier ones. */
    public DatabaseReference push() {
        return child(FirebaseDatabase.getInstance().nextKey());
    }

    /** The last segment of the path; null for the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** Stores a String, number, Boolean, Map or an object mapped by its fields; null removes. */
    public void setValue(Object value) {
        FirebaseDatabase.getInstance().write(path, value);
    }

    /** Called now with the current value, then after every change at, above or below this path. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.getInstance().listen(path, listener);
        return listener;
    }
}

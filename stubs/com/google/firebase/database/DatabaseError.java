// Stand-in for Firebase Realtime Database's DatabaseError (com.google.firebase:firebase-database).
// The in-memory stand-in never cancels a listener, so it makes none of these.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public Exception toException() {
        return new Exception(message);
    }
}

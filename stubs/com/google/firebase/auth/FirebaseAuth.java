// Stand-in for Firebase Authentication's FirebaseAuth (com.google.firebase:firebase-auth):
// the app only takes the instance; no sign-in service is contacted.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }
}

// Stand-in for Firebase Authentication's PhoneAuthProvider (com.google.firebase:firebase-auth):
// only the callbacks type, which the app declares a field of.
package com.google.firebase.auth;

public class PhoneAuthProvider {

    public abstract static class OnVerificationStateChangedCallbacks {
    }
}

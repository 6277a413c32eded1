// Stand-in for Firebase Auth's FirebaseUser (the real SDK is not served here): a signed-in local user with a uid.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}

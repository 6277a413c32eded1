// Stand-in for Firebase Auth (the real SDK is not served here): the signed-in user comes from the system property handylah.auth.uid.
package com.google.firebase.auth;

public class FirebaseAuth {

    /** Absent: user "local-user"; empty: signed out; anything else: a user with that uid. */
    private static final String UID_PROPERTY = "handylah.auth.uid";
    private static final String DEFAULT_UID = "local-user";
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Reads the property on every call, so changing it takes effect at once. */
    public FirebaseUser getCurrentUser() {
        String uid = System.getProperty(UID_PROPERTY);
        if (uid == null) {
            return new FirebaseUser(DEFAULT_UID);
        }
        if (uid.isEmpty()) {
            return null;
        }
        return new FirebaseUser(uid);
    }
}
